/*
 * Picks the class index for a rule. When the rule covers examples, it takes the class with the
 * largest ratio of rule support to that class's dataset support; when nothing is covered, it takes
 * the class with the most examples in the dataset. Both paths scan with a fold that carries the
 * best index, the best value and the current position.
 */
package cu.edu.cujae.daf.evaluation.selector

import cu.edu.cujae.daf.context.Configuration
import cu.edu.cujae.daf.context.dataset.Dataset

/**
 * Selects the rule class with greater lift value.
 */
class GreaterLiftSelector extends ClassSelector {

  /**
   * @inheritdoc
   */
  override val verboseName: String = "Greater Lift Selector"
  /**
   * @inheritdoc
   */
  override val paramsRequired: Array[String] = Array.empty[String]

  /**
   * @inheritdoc
   */
  override def run(classesSupport: Array[Int],
    covered: List[Int])(implicit dataset: Dataset): Int = {
    if (covered.nonEmpty) {
      // For example, rule supports (3, 4) against class supports (10, 8) give ratios 0.3 and 0.5,
      // so the result is index 1. The strict comparison keeps the earliest index on ties, and if
      // every ratio is 0 the result is 0.
      val (indexOfMaximum, _, _) = classesSupport.foldLeft((0, 0.0, 0))(
        (acum, elem) => {
          val (indexOfMaximum, maximum, index) = acum
          val div = elem.toDouble / dataset.classSupportAt(index)
          if (div > maximum)
            (index, div, index + 1)
          else
            (indexOfMaximum, maximum, index + 1)
        })
      indexOfMaximum
    } else {
      // This fallback ignores classesSupport. If every class support is zero, the result is index
      // 0.
      val (indexOfMaximum, _, _) = dataset.classSupport.foldLeft((0, 0, 0))(
        (acum, elem) => {
          val (indexOfMaximum, maximum, index) = acum
          if (elem > maximum)
            (index, elem, index + 1)
          else
            (indexOfMaximum, maximum, index + 1)
        })
      indexOfMaximum
    }
  }

  /**
   * @inheritdoc
   */
  override def loadConf(configuration: Configuration): Unit = {}
}

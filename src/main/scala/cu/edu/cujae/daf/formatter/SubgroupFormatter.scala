package cu.edu.cujae.daf.formatter

import cu.edu.cujae.daf.context.dataset.Dataset
import cu.edu.cujae.daf.core.{ComponentFactory, ConfigurableComponent, Subgroup}
import cu.edu.cujae.daf.evaluation.metric.Metric
import cu.edu.cujae.daf.exception.NoImplementationException

/**
 * Component to format the showed results by the end of the subgroup discovery process.
 */
trait SubgroupFormatter extends ConfigurableComponent {

  /**
   * Run the formatter to generate the final output of the algorithm.
   *
   * @param population sorted and reduced population of subgroups.
   * @param metrics    objective functions used to evaluate the descriptors.
   * @param dataset    dataset containing the data to mine.
   * @return the population formatted in a string array.
   */
  def run(population: Array[Subgroup], metrics: List[Metric])(implicit dataset: Dataset): Array[String]

}

object SubgroupFormatterFactory extends ComponentFactory {

  override def template(concrete: String): ConfigurableComponent = this (concrete)

  /**
   * Returns the Subgroups Formatter class with the given name.
   *
   * @param concrete Subgroups Formatter name or full class name (if is defined outside the default package).
   * @return the Subgroups Formatter's class.
   */
  @throws(classOf[NoImplementationException])
  def apply(concrete: String): SubgroupFormatter = {
    try {
      // A name containing a dot is taken as a full class name; otherwise it is resolved against
      // the default package, e.g. "StandardRuleFormatter" becomes packageUri +
      // "StandardRuleFormatter".
      val uri = if (concrete contains ".") concrete else packageUri + concrete
      // The class needs a public no-argument constructor. Only ClassNotFoundException is turned
      // into NoImplementationException; other reflection or cast failures propagate unchanged.
      Class.forName(uri).getConstructor().newInstance().asInstanceOf[SubgroupFormatter]
    } catch {
      case _: ClassNotFoundException =>
        val message =
          // The message shows only the simple class name, without its package.
          if (concrete contains ".") concrete.split('.').last + " on the specified package"
          else concrete + " on the default Subgroups Formatter package"
        throw new NoImplementationException("There is no class " + message)
    }
  }

}

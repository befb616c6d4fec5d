package cu.edu.cujae.daf.generator.tuner

import cu.edu.cujae.daf.codification.individual.Individual
import cu.edu.cujae.daf.context.Configuration
import cu.edu.cujae.daf.context.dataset._
import cu.edu.cujae.daf.codification.Gene
import cu.edu.cujae.daf.utils.CompareDouble

/**
  * An individual tuner that adjusts the individuals to the covered examples.
  * If we consider the bounds dom_min and dom_max, the algorithm will adjust
  * all the attributes of the individual with extensional bounds.
  * <ul>
  * <li>All the examples 100% covered that are outside the bounds of the
  * individual will have his upper bound or lower bound extended, in depends on
  * what bound is closer.
  * <li>For the rest of the bounds in the individual, they will be contracted,
  * between the covered examples and the dom_min and dom_max, in depends on what
  * boundary is closer.
  * </ul>
  */
class FixToCov extends IndividualTuner {
  /**
    * The name of this configurable component that can be shown on interfaces.
    */
  override val verboseName: String = "Fix to Covered"

  /**
    * Runs the specific funcionality of this component.
    *
    * @param individual The individual to tune.
    * @param dataset    The dataset used.
    */
  override def run(individual: Individual)(implicit dataset: Dataset): Unit = {
    val covered = individual.covered.map { dataset.instanceAt }
    for ((gene, index) <- individual.chromosome.zipWithIndex) {
      val attrib = dataset.attributeAt(index)
      // Nominal attributes have no ordered bounds to move, so only used numeric genes are
      // adjusted.
      if (gene.used && attrib.attributeType != NOMINAL) {
        if (gene.positiveInterval) {
          // The seed is inverted, with the lower end at the gene's upper bound and the upper end
          // at its lower bound, so covered values pull each end inward.
          val (min, max) = covered.foldLeft[(Double, Double)](gene.upperBound, gene.lowerBound) {
            case ((min, max), elem) =>
              val value = elem.valueAt(index).get
              if (value < min) {
                (value, max)
              } else if (value > max) {
                (min, value)
              } else {
                (min, max)
              }
          }
          gene.lowerBound = min
          gene.upperBound = max
        } else {
          // This is the step that separates a bound from the nearest covered value: one unit for
          // integers and 0.000001 for reals.
          val delta = dataset.attributeAt(index).attributeType match {
            case REAL => 0.000001
            case INTEGER => 1.0
            case _ => 1.0
          }
          //gene is negative
          val (min, max) = covered.foldLeft[(Double, Double)](attrib.lowerBound,
            attrib.upperBound) {
            // Starting from the attribute's domain limits, this keeps the covered value nearest
            // below the gene's lower bound and the one nearest above its upper bound.
            case ((lowLim, upLim), elem) =>
              val value = elem.valueAt(index).get
              if (value > lowLim && value < gene.lowerBound) {
                (value, upLim)
              } else if (value < upLim && value > gene.upperBound) {
                (lowLim, value)
              } else {
                (lowLim, upLim)
              }
          }
          // Delta is added only when a covered value moved the limit, so an untouched bound stays
          // exactly at the domain limit. Example: domain [0,10], gene [3,6], real covered values 2
          // and 8 give bounds 1.999999 and 8.000001.
          gene.lowerBound = if (CompareDouble.equals(min, attrib.lowerBound)) {
            min
          }
          else {
            min - delta
          }
          gene.upperBound = if (CompareDouble.equals(max, attrib.upperBound)) {
            max
          }
          else {
            max + delta
          }
        }
      }
    }
  }

  /**
    * Loads from the conf the variables that this components uses to run.
    *
    * @param configuration The configuration that indicates how to run the algorithm.
    */
  override def loadConf(configuration: Configuration): Unit = {

  }

  /**
    * An array with the name of all the parameters needed to run this component.
    */
  override val paramsRequired: Array[String] = Array()

}

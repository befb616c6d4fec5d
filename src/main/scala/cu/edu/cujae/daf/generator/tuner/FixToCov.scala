package cu.edu.cujae.daf.generator.tuner

import cu.edu.cujae.daf.codification.individual.Individual
import cu.edu.cujae.daf.context.Configuration
import cu.edu.cujae.daf.context.dataset._
import cu.edu.cujae.daf.codification.Gene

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
              // One value may move both ends, as the first covered value does.
              (Math.min(value, min), Math.max(value, max))
          }
          // A rule that covers nothing keeps its bounds rather than take the inverted seed.
          if (covered.nonEmpty) {
            gene.lowerBound = min
            gene.upperBound = max
          }
        } else {
          // This is the step that separates a bound from the nearest covered value: one unit for
          // integers and 0.0001 for reals, above the tolerance with which CompareDouble compares.
          val delta = attrib.attributeType match {
            case REAL => 0.0001
            case INTEGER => 1.0
            case _ => 1.0
          }
          //gene is negative
          val (min, max) = covered.foldLeft[(Double, Double)](Double.NegativeInfinity,
            Double.PositiveInfinity) {
            // Starting beyond the attribute's domain limits, this keeps the covered value nearest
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
          // The excluded interval grows up to the nearest covered values, never over them nor
          // narrower than it was; with no covered value on a side, it reaches the domain limit.
          // Example: domain [0,10], gene [3,6], real covered values 2 and 8 give bounds 2.0001 and
          // 7.9999.
          gene.lowerBound = if (min.isNegInfinity) {
            attrib.lowerBound
          }
          else {
            Math.min(min + delta, gene.lowerBound)
          }
          gene.upperBound = if (max.isPosInfinity) {
            attrib.upperBound
          }
          else {
            Math.max(max - delta, gene.upperBound)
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

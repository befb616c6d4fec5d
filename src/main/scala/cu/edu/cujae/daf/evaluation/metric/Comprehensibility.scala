package cu.edu.cujae.daf.evaluation.metric

import cu.edu.cujae.daf.codification.individual.Individual

/**
  * The Comprehensibility is defined as the inverse of the
  * number of genes used
  */
class Comprehensibility(isObjective: Boolean, ofInterest: Boolean, usage: MetricUsage)
  extends Metric(isObjective, ofInterest, usage) {

  /**
    * Each class that extends this one must provide a nice name
    */
  override val verboseName: String = "Comprehensibility"

  /**
    * Max value to bound
    */
  override val _upperBound: Option[Double] = Some(1)

  /**
    * Min value to bound
    */
  override val _lowerBound: Option[Double] = Some(0)

  /**
    * Very concrete and direct implementation
    *
    * @param individual The individual to work with
    * @return The value of the metric
    */
  override def compute(individual: Individual): Double =
    // Double division: 4 used genes give 0.25 and one gives 1.0, the upper bound; with no used
    // gene the result is Infinity, not an exception.
    1.0 / individual.chromosome.count(g => g.used)
}

/**
  * Static implementation of the Comprehensibility encapsulated on and object for external help
  */
object Comprehensibility extends StaticAccess {

  /**
   * Shared instance: neither objective nor of interest, and maximized.
   */
  override protected val metric: Metric = new Comprehensibility(false, false, Maximize)
}

package cu.edu.cujae.daf.evaluation.metric

import cu.edu.cujae.daf.codification.individual.Individual

/**
  * Allows to calculate the Cos2 metric of an individual
  */
class Cos2(isObjective: Boolean, ofInterest: Boolean, usage: MetricUsage) extends Metric(isObjective, ofInterest, usage) {

  override val verboseName: String = "Precision and Accuracy Balance"
  override val _upperBound: Option[Double] = Some(1)
  override val _lowerBound: Option[Double] = Some(-1)

  /**
    * Computed as the product of the Confidence and the Sensitivity of the individual
    *
    * @param individual The individual to work with
    * @return The value of the metric
    */
  override def compute(implicit individual: Individual): Double =
    // Confidence 0.75 and Sensitivity 0.5 give 0.375; either one being 0 makes the result 0.
    Confidence(individual) * Sensitivity(individual)
}

/**
  * Static implementation of the Cos2 encapsulated on and object for external help
  */
object Cos2 extends StaticAccess {
  /**
   * Shared instance: neither objective nor of interest, and maximized.
   */
  override protected val metric: Metric = new Cos2(false, false, Maximize)
}

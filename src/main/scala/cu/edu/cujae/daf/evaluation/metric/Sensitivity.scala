package cu.edu.cujae.daf.evaluation.metric

import cu.edu.cujae.daf.codification.individual.Individual

/**
  * Implementation of the sensitivity measure, that represents the proportion of positive cases correctly identified
  *
  * @param isObjective guides if metric is to be used in the fitness function
  * @param ofInterest  signals if the metric should be showed as a result
  * @param usage       indicates if the metric should be maximized or minimized
  */
class Sensitivity(isObjective: Boolean,
                  ofInterest: Boolean,
                  usage: MetricUsage)
  extends Metric(isObjective, ofInterest, usage) {

  /**
    * {@inheritdoc}
    */
  override val verboseName: String = "Sensitivity"

  /**
    * Sensitivity upper bound is 1
    */
  override val _upperBound: Option[Double] = Some(1.0)

  /**
    * Sensitivity lower bound is 0
    */
  override val _lowerBound: Option[Double] = Some(0)

  /**
    * { @inheritdoc }
    */
  override def compute(individual: Individual): Double = {
    // With no positive cases the ratio would be 0/0, so 0.0 is returned instead of NaN.
    if (individual.contingencyMatrix.classSupport == 0)
      0.0
    else
      // For example, tp = 30 with classSupport = 40 gives 0.75, always within the declared 0 to 1
      // bounds.
      individual.contingencyMatrix.tp.toDouble / individual.contingencyMatrix.classSupport.toDouble
  }

}

/**
  * Companion object for class[[Sensitivity]]
  */
object Sensitivity extends StaticAccess {
  /**
   * This shared instance is always Maximize, whatever usage a configured Sensitivity has.
   */
  override protected val metric: Metric = new Sensitivity(isObjective = false, ofInterest = false, Maximize)
}

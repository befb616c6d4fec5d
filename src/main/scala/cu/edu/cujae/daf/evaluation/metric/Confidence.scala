package cu.edu.cujae.daf.evaluation.metric

import cu.edu.cujae.daf.codification.individual.Individual

/**
  * Percentage of true positives obtained from the matched examples
  */
class Confidence(isObjective: Boolean, ofInterest: Boolean, usage: MetricUsage)
  extends Metric(isObjective, ofInterest, usage) {
  /**
    * Each class that extends this one must provide a nice name
    */
  override val verboseName: String = "Confidence"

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
  override def compute(individual: Individual): Double = {
    // With zero coverage the Double division would be 0/0 and yield NaN, so it reports 0.0
    // instead.
    if (individual.contingencyMatrix.coverage == 0)
      0.0
    else
      // Converting before dividing keeps the fraction: 3 true positives out of 4 covered examples
      // give 0.75.
      individual.contingencyMatrix.tp.toDouble / individual.contingencyMatrix.coverage.toDouble

  }
}

/**
  * Static implementation of the Confidence encapsulated on and object for external help
  */
object Confidence extends StaticAccess {

  override protected val metric: Metric = new Confidence(false, false, Maximize)
}

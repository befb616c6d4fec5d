package cu.edu.cujae.daf.evaluation.metric

import cu.edu.cujae.daf.codification.individual.Individual

/**
  * Weighted Relative Accuracy Measure.
  *
  * @param isObjective guides if metric is to be used in the fitness function
  * @param ofInterest  signals if the metric should be showed as a result
  * @param usage       indicates if the metric should be maximized or minimized
  */
class WRAcc(isObjective: Boolean,
            ofInterest: Boolean,
            usage: MetricUsage)
  extends Metric(isObjective, ofInterest, usage) {

  /**
    * { @inheritdoc }
    */
  override val verboseName: String = "Weighted Relative Accuracy"

  /**
    * { @inheritdoc }
    */
  override val _upperBound: Option[Double] = None

  /**
    * { @inheritdoc }
    */
  override val _lowerBound: Option[Double] = None

  /**
    * { @inheritdoc }
    */
  override def compute(individual: Individual): Double = {
    // For example, total 100, tp 20, coverage 25 and classSupport 40 give 0.2 - 0.25 * 0.4 = 0.1.
    val cMatrix = individual.contingencyMatrix
    // Holding the total as a Double makes each division below floating point.
    val realTotal: Double = cMatrix.total
    (cMatrix.tp / realTotal) - (cMatrix.coverage / realTotal) * (cMatrix.classSupport / realTotal)
  }

}

/**
  * Companion object for class[[WRAcc]]
  */
object WRAcc extends StaticAccess {
  /**
   * This shared instance is always Maximize. With no bounds declared, its worstValue and bestValue
   * are None.
   */
  override protected val metric: Metric = new WRAcc(false, false, Maximize)
}

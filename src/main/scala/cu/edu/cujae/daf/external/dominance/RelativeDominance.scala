/*
 * Decides Pareto dominance between two individuals, but only when their covered sets overlap at
 * least as much as a configured threshold. Below that threshold it reports no dominance (0).
 * loadConf must run before run to set the threshold from the configuration; until then the
 * threshold holds its default of 0.0. Each objective then compares the two computed metric values,
 * and the wins for each side are counted.
 */
package cu.edu.cujae.daf.external.dominance

import cu.edu.cujae.daf.codification.individual.Individual
import cu.edu.cujae.daf.context.Configuration
import cu.edu.cujae.daf.evaluation.metric.Metric
import cu.edu.cujae.daf.exception.HyperparamNotDefinedException
import cu.edu.cujae.daf.utils.{CompareDouble, Utils}

/**
 * Determines the dominance between two individuals based on the rule overlap
 *
 */
class RelativeDominance(objectives: List[Metric]) extends Dominance(objectives) {
  /**
   * @inheritdoc
   */
  override val verboseName: String = "Relative Dominance"
  /**
   * @inheritdoc
   */
  override val paramsRequired: Array[String] = Array("Dominance Overlap Threshold")

  private var threshold: Double = _

  /**
   * @inheritdoc
   */
  override def run(ind1: Individual, ind2: Individual): Int = {
    val overlap: Double = Utils.overlapRatio(ind1.covered, ind2.covered)
    var bestFirst: Int = 0
    var bestSecond: Int = 0
    // Below the threshold both counters stay at zero, which leads to a result of 0.
    if (CompareDouble.greaterEquals(overlap, threshold))
      objectives.foreach(obj => {
        // The sign of compare tells which individual is better on this objective. A positive value
        // credits the first individual.
        val compare: Int = obj.compare(obj.compute(ind1), obj.compute(ind2))
        compare match {
          case x if x > 0 => bestFirst += 1
          case x if x < 0 => bestSecond += 1
          case _ =>
        }
      })
    // Dominance needs at least one win and no losses. Counts of (2, 0) give 1, (0, 1) give -1, and
    // (1, 1) or (0, 0) give 0.
    if (bestFirst > 0 && bestSecond == 0)
      1
    else if (bestFirst == 0 && bestSecond > 0)
      -1
    else
      0
  }

  /**
   * @inheritdoc
   */
  override def loadConf(configuration: Configuration): Unit = {
    try {
      this.threshold = configuration.params(paramsRequired.head)
    } catch {
      // A missing parameter key becomes a HyperparamNotDefinedException that names the parameter
      // and this criterion.
      case _: NoSuchElementException =>
        throw new HyperparamNotDefinedException(paramsRequired.head + " must be specified in Configuration to use " +
          verboseName + " dominance criteria");
    }
  }
}

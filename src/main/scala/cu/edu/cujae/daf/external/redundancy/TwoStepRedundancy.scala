package cu.edu.cujae.daf.external.redundancy

import cu.edu.cujae.daf.codification.ContingencyMatrix
import cu.edu.cujae.daf.codification.individual.Individual
import cu.edu.cujae.daf.context.Configuration
import cu.edu.cujae.daf.exception.HyperparamNotDefinedException
import cu.edu.cujae.daf.utils.CompareDouble.{greaterEquals, lessEquals}
import cu.edu.cujae.daf.utils.Utils

/**
  * Two-step statistical redundancy criterion: first, the overlap of the examples covered by two
  * [[cu.edu.cujae.daf.codification.individual.Individual Individuals]] is compared with a threshold; if the
  * overlap is significant, the confidence intervals of the odds ratio of both contingency matrices are compared
  * and the individuals are redundant when those intervals intersect
  */
class TwoStepRedundancy extends Redundancy {

  override val verboseName: String = "Two Step Statistical Redundancy"
  override val paramsRequired: Array[String] = Array("Redundancy Overlap Threshold")
  /**
   * Stays 0.0 until loadConf runs. With that value, every pair goes on to the interval test.
   */
  private var threshold: Double = _

  override def run(ind1: Individual, ind2: Individual): Boolean = {
    val overlap: Double = Utils.overlapRatio(ind1.covered, ind2.covered)
    // Below the overlap threshold the pair is never redundant. At or above it, the pair is
    // redundant when the two odds-ratio intervals intersect, meaning one endpoint lies inside the
    // other interval.
    if (greaterEquals(overlap, threshold)) {
      val (low1, up1): (Double, Double) = redundantBands(ind1.contingencyMatrix)
      val (low2, up2): (Double, Double) = redundantBands(ind2.contingencyMatrix)
      (lessEquals(low1, low2) && lessEquals(low2, up1)) ||
        (lessEquals(low1, up2) && lessEquals(up2, up1)) ||
        (lessEquals(low2, low1) && lessEquals(low1, up2)) ||
        (lessEquals(low2, up1) && lessEquals(up1, up2)) }
    else false
  }

  // 95% confidence interval of the odds ratio, with 0.5 added to every cell of the matrix
  private def redundantBands(matrix: ContingencyMatrix): (Double, Double) = {
    import matrix.{fn, fp, tn, tp}
    // Adding 0.5 keeps zero cells from dividing by zero. Example: tp=10, tn=20, fp=4, fn=0 gives
    // 10.5*20.5/(0.5*4.5) ≈ 95.67.
    val (ffn, ffp, ftp, ftn) = (fn + 0.5f, fp + 0.5f, tp + 0.5f, tn + 0.5f)
    val odd: Double = (ftp * ftn) / (ffn * ffp)
    // w is 1.96 times the standard error of the log odds ratio, so the interval is symmetric on
    // the log scale: odd/e^w to odd*e^w.
    val w: Double = 1.96f * math.sqrt((1 / ftp) + (1 / ftn) + (1 / ffp) + (1 / ffn))
    (odd * math.exp(w * -1), odd * math.exp(w))
  }

  override def loadConf(configuration: Configuration): Unit = {
    try {
      threshold = configuration.params(paramsRequired.head)
    } catch {
      // A missing threshold is reported by name instead of as a bare lookup failure.
      case _: NoSuchElementException =>
        throw new HyperparamNotDefinedException(paramsRequired.head +
          " must be specified in Configuration to use " + verboseName + " redundancy criteria")
    }
  }

}

package cu.edu.cujae.daf.generator.mutate

import cu.edu.cujae.daf.codification.individual.Individual
import cu.edu.cujae.daf.context.Configuration
import cu.edu.cujae.daf.context.dataset._
import cu.edu.cujae.daf.exception.HyperparamNotDefinedException
import cu.edu.cujae.daf.randomize.Randomize

/** A variant of Single Gene Mutation that, for a randomly selected numeric gene,
  * moves either its upper or its lower bound, and for a nominal gene picks a random
  * category. The bound movements are limited by the amplitude of the attribute to
  * which the gene belongs, divided by a configurable factor.
  */
class SingleGeneOneTailMutation extends Mutate {
  /** @inheritdoc */
  override val verboseName: String = "Single Gene - One Tail Mutation"
  /** @inheritdoc */
  override val paramsRequired: Array[String] = Array("Att Amplitude Factor")
  /** Amplitude factor used to divide the actual amplitude of attributes */
  private var amplitudeFactor: Double = _

  /** @inheritdoc */
  override def run(individual: Individual)(implicit dataset: Dataset): Unit = {
    // The same index selects both the attribute and the gene, so chromosome order must match
    // attribute order.
    val geneIndex = Randomize.randInt(0, dataset.noClassAtts)
    val attr = dataset.attributeAt(geneIndex)
    val gene = individual.chromosome(geneIndex)
    attr.attributeType match {
      case NOMINAL =>
        val value = Randomize.randInt(0, attr.numValues)
        gene.lowerBound = value
        gene.upperBound = value
      case INTEGER | REAL =>
        val lb = gene.lowerBound
        val ub = gene.upperBound
        // An attribute spanning 100 with factor 4 lets a bound move at most 25. A factor of 0
        // gives Infinity, and the clamping below then limits the move to the attribute bounds.
        val amplitude = attr.amplitude / amplitudeFactor //divide the amplitude by the configured factor
      //move either upper or lower bound randomly
        if (Randomize.randBoolean) {
          val value = if (Randomize.randBoolean) { //pick a value inside the current interval
            // Drawing inside [lb, ub] keeps lowerBound <= upperBound.
            Randomize.randDoubleClosed(lb, ub)
          } else { //displace using the current upper bound
            // Clamped to the attribute's upper bound. With ub 90, amplitude 25 and attribute max
            // 100, the value is drawn from [90, 100].
            Randomize.randDoubleClosed(ub, Math.min(ub + amplitude, attr.upperBound))
          }
          // For INTEGER attributes, toInt truncates the drawn value toward zero.
          gene.upperBound = if (attr.attributeType == REAL) value else value.toInt
        }
        else { //using lower bound
          val value = if (Randomize.randBoolean) { //pick a value inside the current interval
            Randomize.randDoubleClosed(lb, ub)
          } else { //displace using the current lower bound
            Randomize.randDoubleClosed(Math.max(lb - amplitude, attr.lowerBound), lb)
          }
          gene.lowerBound = if (attr.attributeType == REAL) value else value.toInt
        }
    }
    // The sign and used flags are redrawn for every attribute type.
    gene.positiveInterval = Randomize.randBoolean
    gene.used = Randomize.randBoolean
  }

  /** @inheritdoc */
  override def loadConf(configuration: Configuration): Unit = {
    try {
      amplitudeFactor = configuration.params(paramsRequired.head)
    } catch {
      // A missing key from Map.apply is reported as a missing hyperparameter.
      case ex: NoSuchElementException =>
        throw new HyperparamNotDefinedException(paramsRequired.head + " must be specified in Configuration to use " + verboseName + " operator")
    }
  }
}

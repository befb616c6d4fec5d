package cu.edu.cujae.daf.generator

import cu.edu.cujae.daf.codification.ContingencyMatrix
import cu.edu.cujae.daf.codification.individual.Individual
import cu.edu.cujae.daf.context.dataset.Dataset
import cu.edu.cujae.daf.context.{Configuration, ContextDependent}
import cu.edu.cujae.daf.core.ConfigurableComponent
import cu.edu.cujae.daf.evaluation.feasibility.evaluator.Feasibility
import cu.edu.cujae.daf.evaluation.feasibility.operator.FeasibilityOperator
import cu.edu.cujae.daf.evaluation.selector.ClassSelector
import cu.edu.cujae.daf.generator.tuner.IndividualTuner

import scala.collection.mutable.SortedSet

/**
 * Base entity for Init and Sol generators.
 */
trait Generator(
  /** Class selector used by the generator. */
  val classSelector: ClassSelector,

  /** Feasibility evaluator used by the generator. */
  val feasibility: Feasibility,

  /** Feasibility operator used in the repairment of individuals. */
  val feasibilityGranter: FeasibilityOperator,

  /** Local search operators. */
  val tuners: List[IndividualTuner]) extends ContextDependent with ConfigurableComponent {

  /**
   * Counts trials and starts at 0. It is changed only through trials_=.
   */
  private var _trials: Int = 0

  /**
   * The context is stored before any configuration is loaded. The generator and all its components
   * then load from the same configuration.
   */
  override def setContext(dataset: Dataset, configuration: Configuration): Unit = {
    super.setContext(dataset, configuration)
    loadConf(configuration)
    classSelector.loadConf(configuration)
    feasibility.loadConf(configuration)
    feasibilityGranter.loadConf(configuration)
    tuners.foreach(_.loadConf(configuration))
  }

  /**
   * Evaluate the coverage of an individual.
   *
   * @param individual individual to evaluate.
   * @return indexes of the covered instances.
   */
  protected def individualCoverage(individual: Individual): List[Int] = {
    // find covered instances and support
    val (classesSupport, covered) = dataset.individualSupport(individual)
    // The main class is chosen from the per-class support of the covered instances.
    val mainClass = classSelector.run(classesSupport, covered)(dataset)
    // set main class
    individual.mainClass = mainClass
    // set covered instaces
    individual.covered = SortedSet.from(covered)
    // create contingency matrix
    individual.contingencyMatrix = new ContingencyMatrix(covered.size, classesSupport(mainClass),
      dataset.classSupportAt(mainClass), dataset.numInstances)
    // Returns the original list, not the sorted set stored on the individual.
    covered
  }

  /**
   * @return the generator's trials.
   */
  def trials: Int = _trials

  /**
   * Sets the generator's trials.
   *
   * @param newAmount new amount of trials.
   */
  def trials_=(newAmount: Int): Unit = {
    _trials = newAmount
  }
}

package cu.edu.cujae.daf.generator

import cu.edu.cujae.daf.codification.individual.{Individual, IndividualFactory}
import cu.edu.cujae.daf.evaluation.feasibility.evaluator.{Feasibility, FeasibilityFactory}
import cu.edu.cujae.daf.evaluation.feasibility.operator.{FeasibilityOperator, FeasibilityOperatorFactory}
import cu.edu.cujae.daf.evaluation.metric.Metric
import cu.edu.cujae.daf.evaluation.selector.{ClassSelector, ClassSelectorFactory}
import cu.edu.cujae.daf.generator.crossover.{Crossover, CrossoverFactory}
import cu.edu.cujae.daf.generator.initial.{PopulationGenerator, PopulationGeneratorFactory}
import cu.edu.cujae.daf.generator.mutate.{Mutate, MutateFactory}
import cu.edu.cujae.daf.generator.tuner.{IndividualTuner, IndividualTunerFactory}
import cu.edu.cujae.daf.generator.updated.{SolutionGenerator, SolutionGeneratorFactory}

/**
 * Contains specific information to build an Init generator and a Sol generator.
 */
abstract class GeneratorBuilder {

  /** Individual implementation name. */
  val individualType: String

  /** Init generator implementation name. */
  val populationGeneratorType: String

  /** Sol generator implementation name. */
  val solutionGeneratorType: String

  /** Crossover operator implementation name. */
  val crossoverType: String

  /** Mutate operator implementation name. */
  val mutateType: String

  /** Class selector implementation name. */
  val classSelectorType: String

  /** Feasibility implementation name. */
  val feasibilityType: String

  /** Feasibility operator implementation name and order of tuners-feasibility. */
  val feasibilityGranterType: (String, Boolean)

  /** Tuners implementation names. */
  val tunerTypes: List[String]

  /* Components of the builder */

  private lazy val classSelector: ClassSelector = buildClassSelector

  /**
   * These components are lazy so subclass values such as feasibilityType are already set when the
   * factories run. Strict vals here would be initialized before the subclass and would see null.
   * Each is built once and shared by every generator this builder creates.
   */
  private lazy val feasibility: Feasibility = buildFeasibility

  private lazy val feasibilityGranter: FeasibilityOperator = buildFeasibilityGranter

  private lazy val tuners: List[IndividualTuner] = buildTuners

  /**
   * @return a new population generator instance.
   */
  def ensembleInitGen: PopulationGenerator =
    // A new individual is built per call, but the selector, feasibility, granter and tuners are
    // the shared instances.
    PopulationGeneratorFactory(populationGeneratorType, buildIndividual, classSelector, feasibility,
      feasibilityGranter, tuners)

  /**
   * @return a new solution generator instance.
   */
  def ensembleSolGen(objectives: List[Metric]): SolutionGenerator = {
    // Crossover and mutate are built fresh on every call, unlike the shared components.
    val crossover = buildCrossover
    val mutate = buildMutate
    SolutionGeneratorFactory(solutionGeneratorType, classSelector, crossover, mutate, feasibility,
      feasibilityGranter, tuners, objectives)
  }

  /**
   * @return a new individual instance.
   */
  protected def buildIndividual: Individual = IndividualFactory(individualType, null)

  /**
   * @return a new class selector instance.
   */
  protected def buildClassSelector: ClassSelector = ClassSelectorFactory(classSelectorType)

  /**
   * @return a new feasibility instance.
   */
  protected def buildFeasibility: Feasibility = FeasibilityFactory(feasibilityType)

  /**
   * @return a new feasibility granter instance.
   */
  protected def buildFeasibilityGranter: FeasibilityOperator =
    // The Boolean sets the order of tuners and feasibility repair.
    FeasibilityOperatorFactory(feasibilityGranterType._1, feasibilityGranterType._2)

  /**
   * @return a new list of tuners instances.
   */
  protected def buildTuners: List[IndividualTuner] =
    // One tuner is built per name, in list order. Repeated names give separate instances.
    tunerTypes.map(IndividualTunerFactory(_))

  /**
   * @return a new crossover instance.
   */
  protected def buildCrossover: Crossover = CrossoverFactory(crossoverType)

  /**
   * @return a new mutate instance.
   */
  protected def buildMutate: Mutate = MutateFactory(mutateType)
}

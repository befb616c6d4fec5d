package cu.edu.cujae.daf.core

import cu.edu.cujae.daf.evaluation.metric._
import cu.edu.cujae.daf.external.ExtPopUpdaterBuilder
import cu.edu.cujae.daf.formatter.{SubgroupFormatter, SubgroupFormatterFactory}
import cu.edu.cujae.daf.generator.GeneratorBuilder

/**
  * This class is responsible for assembling the different components of the algorithm.
  *
  */
abstract class AlgorithmBuilder {

  /**
    * Types of metrics to be calculated for the final subgroups.
    *
    * @group Setup
    */
  val metricTypes: List[String]

  /**
    * Types of objective metrics for the algorithm and if they are to be reached high or low.
    *
    * @group Setup
    */
  val objectivesTypes: Map[String, Boolean]

  /**
    * Name of the type of formater to be used.
    *
    * @group Setup
    */
  val formatterType: String

  /**
    * The builder for the generator component.
    *
    * @group Setup
    */
  val generatorBuilder: GeneratorBuilder

  /**
    * The builder for the external population updater component.
    *
    * @group Setup
    */
  val updaterBuilder: ExtPopUpdaterBuilder

  /**
    * Assembles an algorithm with the corresponding components.
    *
    * @return the algorithm assembled.
    */
  def ensemble: Algorithm = {
    val metrics = buildMetrics
    // The objectives are the same instances held in the full metrics list, so the solution
    // generator, the updater and the final Algorithm all work on shared metric objects.
    val objectives = metrics.filter(m => m.isObjective)
    val formatter = buildFormatter

    val populationGenerator = generatorBuilder.ensembleInitGen
    // The solution generator and the updater get the same objective list, so both rank solutions
    // by the same criteria.
    val solutionGenerator = generatorBuilder.ensembleSolGen(objectives)
    val updater = updaterBuilder.ensemble(objectives)

    new Algorithm(populationGenerator, solutionGenerator, updater, metrics, formatter)
  }

  /**
    * Builds the metrics.
    *
    * @return the metrics ready to use.
    */
  protected def buildMetrics: List[Metric] = {
    // A name listed both as a metric of interest and as an objective is built only once, with both
    // flags set. distinct keeps first occurrences, so metricTypes come first in their given order,
    // then any objective-only names in the map's iteration order. With the customBuild defaults
    // this gives five metrics: WRAcc, Confidence, Sensitivity, Cos2, Comprehensibility.
    val allMetrics = (metricTypes ++ objectivesTypes.keys).distinct
    for {
      n <- allMetrics
      ofInterest = metricTypes.contains(n)
      objective = objectivesTypes.contains(n)
      // The lookup objectivesTypes(n) runs only once contains has been checked, so it cannot
      // throw. Any metric that is not an objective is given Minimize.
      usage: MetricUsage = if (objective && objectivesTypes(n)) Maximize else Minimize
    } yield MetricFactory(n, objective, ofInterest, usage)
  }

  /**
    * Builds the formatter.
    *
    * @return the formatter ready to use.
    */
  protected def buildFormatter: SubgroupFormatter =
    SubgroupFormatterFactory(formatterType)
}

/**
  * Handy for quick creation of algorithms
  */
object AlgorithmCreator {
  /**
    * Create a customized algorithm based on DINOS
    *
    * @param classSel   class selector component
    * @param feas       feasibility component
    * @param feasGrant  feasibility granter component and if its usage is mandatory
    * @param tuners     list of tuners
    * @param dom        dominance comparator component
    * @param red        redundancy evaluator component
    * @param upd        external population updater component
    * @param metrics    evaluation metrics of interest
    * @param objs       list of objectives and if the algorithm tries to maximize them or not
    * @param ind        individual generator component
    * @param popGen     population generator component
    * @param solGen     solution generator component
    * @param cross      crossover component
    * @param mut        mutate component
    * @param format     formatter component
    * @return customized algorithm
    */
  def customBuild(classSel: String = "GreaterLiftSelector",
                  feas: String = "ActiveRuleFeasibility",
                  feasGrant: (String, Boolean) = ("RandomActivationOperator", false),
                  tuners: List[String] = List("FixToCov"),
                  dom: String = "RelativeDominance",
                  red: String = "TwoStepRedundancy",
                  upd: String = "DinosCriteria",
                  metrics: List[String] = List("WRAcc", "Confidence", "Sensitivity"),
                  objs: Map[String, Boolean] = Map("WRAcc" -> true, "Cos2" -> true, "Comprehensibility" -> true),
                  ind: String = "ExactIndividual",
                  popGen: String = "DinosClassicGenerator",
                  solGen: String = "MoeaDinos",
                  cross: String = "AlternParentsCrossover",
                  mut: String = "SingleGeneOneTailMutation",
                  format: String = "StandardRuleFormatter"): Algorithm = {
    // The overridden vals are set once this anonymous instance is built, and ensemble is called
    // only after that. If ensemble were called from the AlgorithmBuilder constructor, these fields
    // would still be null.
    new AlgorithmBuilder {
      override val metricTypes: List[String] = metrics
      override val objectivesTypes: Map[String, Boolean] = objs
      override val formatterType: String = format

      override val generatorBuilder: GeneratorBuilder = new GeneratorBuilder {
        override val individualType: String = ind
        override val populationGeneratorType: String = popGen
        override val solutionGeneratorType: String = solGen

        override val classSelectorType: String = classSel
        override val feasibilityType: String = feas
        override val feasibilityGranterType: (String, Boolean) = feasGrant
        override val tunerTypes: List[String] = tuners

        override val crossoverType: String = cross
        override val mutateType: String = mut
      }

      override val updaterBuilder: ExtPopUpdaterBuilder = new ExtPopUpdaterBuilder {
        override val updaterType: String = upd
        override val dominanceType: String = dom
        override val redundancyType: String = red
      }
    }.ensemble
  }

  /**
    * The same algorithm proposed in DINOS.
    *
    * @return DINOS algorithm
    */
  def classicDinos: Algorithm = customBuild()

  /**
    * Receive a customized algorithm and returns the required parameters/hyperparameters for its execution.
    *
    * @param classSel   class selector component
    * @param feas       feasibility component
    * @param feasGrant  feasibility granter component
    * @param tuners     list of tuners
    * @param dom        dominance comparator component
    * @param red        redundancy evaluator component
    * @param upd        external population updater component
    * @param popGen     population generator component
    * @param solGet     solution generator component
    * @param mutate     mutate component
    * @param format     formatter component
    * @return list of required parameters
    */
  def requerimentsFor(classSel: String = "GreaterLiftSelector",
                      feas: String = "ActiveRuleFeasibility",
                      feasGrant: String = "RandomActivationOperator",
                      tuners: List[String] = List(),
                      dom: String = "RelativeDominance",
                      red: String = "TwoStepRedundancy",
                      upd: String = "DinosCriteria",
                      popGen: String = "DinosClassicGenerator",
                      solGet: String = "MoeaDinos",
                      mutate: String = "SingleGeneOneTailMutation",
                      format: String = "StandardRuleFormatter"): List[String] = {
    // An empty tuners list adds no parameters.
    val params: List[Iterable[String]] = List(
      cu.edu.cujae.daf.evaluation.selector.ClassSelectorFactory.template(classSel).paramsRequired,
      cu.edu.cujae.daf.evaluation.feasibility.evaluator.FeasibilityFactory.template(feas).paramsRequired,
      cu.edu.cujae.daf.evaluation.feasibility.operator.FeasibilityOperatorFactory.template(feasGrant).paramsRequired,
      tuners.flatMap(x => cu.edu.cujae.daf.generator.tuner.IndividualTunerFactory.template(x).paramsRequired),
      cu.edu.cujae.daf.external.dominance.DominanceFactory.template(dom).paramsRequired,
      cu.edu.cujae.daf.external.redundancy.RedundancyFactory.template(red).paramsRequired,
      cu.edu.cujae.daf.external.updater.ExternalPopUpdaterFactory.template(upd).paramsRequired,
      cu.edu.cujae.daf.generator.initial.PopulationGeneratorFactory.template(popGen).paramsRequired,
      cu.edu.cujae.daf.generator.updated.SolutionGeneratorFactory.template(solGet).paramsRequired,
      cu.edu.cujae.daf.generator.mutate.MutateFactory.template(mutate).paramsRequired,
      SubgroupFormatterFactory.template(format).paramsRequired
    )
    // A parameter needed by several components appears only once. Sorting makes the result
    // independent of the order in which components are listed.
    params.flatten.distinct.sorted
  }
}

package cu.edu.cujae.daf.core

import cu.edu.cujae.daf.context.dataset.Dataset
import cu.edu.cujae.daf.context.{Configuration, ContextDependent}
import cu.edu.cujae.daf.evaluation.metric.{Metric, WRAcc}
import cu.edu.cujae.daf.external.updater.ExternalPopUpdater
import cu.edu.cujae.daf.formatter.SubgroupFormatter
import cu.edu.cujae.daf.generator.initial.PopulationGenerator
import cu.edu.cujae.daf.generator.updated.SolutionGenerator

import scala.collection.mutable

/**
  * Main class of the algorithm.
  *
  * The context has to be set before running the algorithm. Each run keeps going until the maximum
  * number of trials of the configuration is reached.
  *
  * @param populationGenerator algorithm to generate initial individuals for the external population
  * @param solutionGenerator   algorithm to generate new hybrid individuals
  * @param updater             algorithm to be used for updating the external population each execution
  * @param metrics             the metrics used for evaluating the algorithm
  * @param formatter           used for format the subgroups before its retrieval
  */

class Algorithm(val populationGenerator: PopulationGenerator,
                val solutionGenerator: SolutionGenerator,
                val updater: ExternalPopUpdater,
                val metrics: List[Metric],
                val formatter: SubgroupFormatter) extends ContextDependent {

  /**
   * Highest WRAcc comes first, and ties go to the larger covered set. The sorted set uses this
   * ordering for equality, so two subgroups equal on both keys count as duplicates and only one is
   * kept.
   */
  protected implicit val ordering: Ordering[Subgroup] =
    Ordering.by { (i: Subgroup) =>
      WRAcc(i.typePattern)
    }.orElseBy { (i: Subgroup) =>
      i.typePattern.covered.size
    }.reverse

  private var _externalPopulation: mutable.SortedSet[Subgroup] = _

  private var _runMetrics: List[RunMetrics] = _

  private var trials: Int = _

  private var totalTime: Long = _

  override def setContext(dataset: Dataset, configuration: Configuration): Unit = {
    super.setContext(dataset, configuration)
    // All per-run state is reset here, so a new context starts from an empty population with zero
    // trials and time.
    _externalPopulation = mutable.SortedSet.empty[Subgroup]
    _runMetrics = List.empty[RunMetrics]
    trials = 0
    totalTime = 0

    populationGenerator.setContext(dataset, configuration)
    solutionGenerator.setContext(dataset, configuration)
    updater.loadConf(configuration)
  }

  /**
    * Executes the main algorithm loop until a termination condition be met
    */
  def run(): Unit = {
    val requiredPopSize = solutionGenerator.requiredSize

    // Trials from both generators share the configured budget. The loop stops once their total
    // reaches maxTrials.
    while (trials < this.configuration.maxTrials) {
      val start = System.currentTimeMillis()

      val currentPop = populationGenerator.run(currentlyCovered, requiredPopSize)
      trials += populationGenerator.trials

      // The solution generator only receives what the population generator left. For example, with
      // maxTrials 1000 and 40 trials spent so far, it gets 960.
      val newPop = solutionGenerator.run(currentPop, configuration.maxTrials - trials)
      trials += solutionGenerator.trials

      _externalPopulation = updater.run(newPop, _externalPopulation)

      // This is cumulative time across iterations and excludes metric collection.
      totalTime += System.currentTimeMillis() - start

      if (configuration.collectIterations)
        collectIterationMetrics()
    }
  }

  /**
    * At each step of the algorithm, if the configuration requires so,
    * the metrics of interest are stored
    */
  private def collectIterationMetrics(): Unit = {
    val size = _externalPopulation.size

    val toApply = metrics filter (_.ofInterest)

    // Each metric is summed over the whole external population rather than averaged. Size is
    // stored alongside so the sum can be divided later.
    val accums = (toApply map (metric =>
      metric.verboseName -> _externalPopulation.toList.map(i => metric.compute(i.typePattern)).sum
      )).toMap

    _runMetrics = _runMetrics.appended(RunMetrics(accums, size, totalTime))
  }

  /**
    * Instances covered by the individuals in the current external population
    *
    * @return a list containing the index of the instances covered
    */
  private def currentlyCovered: mutable.Set[Int] =
    // This is the union of indices covered by all subgroups, with duplicates collapsed.
    _externalPopulation flatMap (_.allCovered)

  /**
    * Formats the subgroups using the configured formatter.
    *
    * @return the formatted subgroups with the specified metrics
    */
  def retrieveSubgroups: Array[String] =
    formatter.run(this.externalPopulation, metrics.filter(_.ofInterest))(this.dataset)

  /**
    * This method can be used to retrieve the instances covered by each subgroup descriptor in the popultion
    * @return an array of pairs containing in the first place the contingency table and in the second place a mask
    *         marking the instances covered
    *
    * {{{
    *   arr(i)._1(0): tp of the i-th individual
    *   arr(i)._2(j): 1 if j covered by i-th individual, 0 otherwise
    * }}}
    */
  def retrieveCoverage: Array[(Array[Int], Array[Int])] = {
    // There is one entry per descriptor, not per subgroup, and each mask has one slot per dataset
    // instance.
    externalPopulation.flatMap(subg => {
      subg.descriptors.toArray.map(d => {
        val cm = d.contingencyMatrix
        val a: Array[Int] = new Array[Int](dataset.numInstances)

        //would be better to have covered as an array instead of mutable set
        d.covered.foreach(i => a(i) = 1)

        (Array(cm.tp, cm.fp, cm.fn, cm.tn), a)
      })
    })
  }

  def externalPopulation: Array[Subgroup] =
    // The array follows the set ordering, so the best subgroup comes first.
    _externalPopulation.toArray

  def runMetrics: List[RunMetrics] = _runMetrics

}

/*
 * A MOEA/D-style rule generator. loadConf reads the hyperparameters, and setContext uses t, h and
 * numObjs to build the weight vectors and the ideal point, so loadConf's values must be present
 * first. init pairs each individual with a weight vector and its neighbor indices. Each generate
 * pass crosses every slot's individual, with some probability, with a neighbor or a random member,
 * then mutates and repairs the offspring and passes those that are not duplicates to replace. The
 * neighbor field carries the mating choice from generate into replace, and updatedInds feeds
 * mustRestart.
 */
package cu.edu.cujae.daf.generator.updated

import cu.edu.cujae.daf.codification.individual.Individual
import cu.edu.cujae.daf.context.Configuration
import cu.edu.cujae.daf.context.dataset.Dataset
import cu.edu.cujae.daf.evaluation.metric.WRAcc
import cu.edu.cujae.daf.evaluation.selector.ClassSelector
import cu.edu.cujae.daf.exception.HyperparamNotDefinedException
import cu.edu.cujae.daf.generator.crossover.Crossover
import cu.edu.cujae.daf.evaluation.feasibility.evaluator.Feasibility
import cu.edu.cujae.daf.evaluation.feasibility.operator.FeasibilityOperator
import cu.edu.cujae.daf.evaluation.metric.Metric
import cu.edu.cujae.daf.generator.mutate.Mutate
import cu.edu.cujae.daf.generator.tuner.IndividualTuner
import cu.edu.cujae.daf.generator.updated.moea.{UpdatedPopulation, WeightedIndividual, WeightsSet}
import cu.edu.cujae.daf.randomize.Randomize
import cu.edu.cujae.daf.utils.{CompareDouble, Utils}

import java.security.InvalidParameterException
import java.util.NoSuchElementException

/**
 * DINOS version for MOEA/D.
 *
 * @param classSelector Operator to select the column of the class and the target value to be classified
 * @param crossover Crossover operator
 * @param mutate Mutate operator
 * @param feasibility Feasibility analyzer
 * @param feasibilityGranter Feasibility operator
 * @param tuners List of tuners used in the generation process
 */
class MoeaDinos(
                classSelector: ClassSelector,
                crossover: Crossover,
                mutate: Mutate,
                feasibility: Feasibility,
                feasibilityGranter: FeasibilityOperator,
                tuners: List[IndividualTuner],
                override val objectives: List[Metric]
) extends SolutionGenerator(classSelector, crossover, mutate, feasibility, feasibilityGranter, tuners, objectives) with UpdatedPopulation {

  override val verboseName: String = "MOEA-D/DE DINOS"

  override val paramsRequired: Array[String] = Array[String](
    "T",
    "H",
    "Number of Objectives",
    "Crossover Probability",
    "Neighborhood Crossover Probability",
    "Mutation Probability",
    "Max Ind Replace",
    "Min Substitution Percent"
  )

  /**
   * Neighborhood size: the range drawn from in generate and the permutation length in
   * updateNeighbor.
   */
  protected var t: Int = _
  protected var h: Int = _
  protected var numObjs: Int = _

  protected var crossoverProb: Double = _
  protected var neighborCrossProb: Double = _
  protected var mutationProb: Double = _
  protected var maxIndRepl: Int = _
  protected var minRepl: Double = _

  protected var weightsSet: WeightsSet = _
  /**
   * Index of the parent whose neighborhood is used for replacement, or -1 after random mating;
   * written in generate and read by replace.
   */
  protected var neighbor: Int = _
  /**
   * Counts the offspring in the last generate call that replaced at least one individual.
   */
  protected var updatedInds: Int = _

  override def setContext(dataset: Dataset, configuration: Configuration): Unit = {
    super.setContext(dataset, configuration)
    prepareZ()
    weightsSet = new WeightsSet(t, h)
    weightsSet.compute(numObjs)
  }

  /**
   * Population size is fixed by the number of weight vectors, so init and generate index slot i
   * against weightsSet entry i.
   */
  override def requiredSize: Int = this.weightsSet.size

  /**
   * Create the current population from a previous one.
   *
   * @param initial Array of individuals.
   */
  override protected def init(initial: Array[Individual]): Unit = {
    val pop: Array[WeightedIndividual] = new Array[WeightedIndividual](initial.length)

    for (i <- initial.indices) {
      pop(i) = WeightedIndividual(initial(i), this.weightsSet.weightAt(i), this.weightsSet.neighborsAt(i))
    }
    populate(pop)
  }

  /**
   * Generate new individuals using selection, crossover and mutation. Update the
   * population based on the new individuals.
   *
   * @return The number of times the objective functions were calculated.
   */
  override protected def generate: Int = {
    var offsprings: List[Individual] = null
    var wrongGenes: Array[Int] = null
    var index: Int = -1

    val popSize: Int = this.requiredSize
    var runTrials = 0
    updatedInds = 0
    for (i <- 0 until popSize) {
      if (Randomize.rand < this.crossoverProb) {
        if (Randomize.rand < this.neighborCrossProb) {
          // Picks one of slot i's neighbors as the mate, so replacement stays local to that
          // neighborhood.
          index = individuals(i).neighbors(Randomize.randInt(0, t))
          this.neighbor = i
        } else {
          index = Randomize.randInt(0, popSize)
          this.neighbor = -1
        }
        // Every offspring in the returned list is processed on its own, so one crossover can cost
        // several evaluations.
        offsprings = crossover.run(individuals(i).individual, individuals(index).individual)
        for (offspring <- offsprings) {
          if (Randomize.rand < this.mutationProb) {
            mutate.run(offspring)(dataset)
          }
          // Counted before the duplicate check, so rejected duplicates still add to the returned
          // evaluation count.
          runTrials += 1
          wrongGenes = feasibility.run(offspring)(dataset)
          // Repair runs when genes are flagged, or on every offspring if the operator is set to
          // always apply.
          if (wrongGenes.nonEmpty || feasibilityGranter.alwaysApply) {
            feasibilityGranter.run(wrongGenes, offspring)(dataset)
          }
          // An offspring whose rule equals one already in the population is dropped without trying
          // replacement.
          if (!this.individuals.exists(ind => ind.individual.equalsRule(offspring))) {
            updatedInds += this.replace(offspring)
          }
        }
      }
    }
    runTrials
  }

  /**
   * If an individual is better than another, it replaces it in the population.
   *
   * @param offspring New candidate
   * @return 1 if there has been at least one replacement, 0 if not.
   */
  override protected def replace(offspring: Individual): Int = {
    // Coverage is computed before WRAcc is read.
    this.individualCoverage(offspring)
    // An offspring with WRAcc ≤ 0 returns 0 and leaves the ideal point untouched.
    if(WRAcc(offspring) > 0){
      this.updateZ(offspring)

      if (this.neighbor != -1) {
        this.updateNeighbor(offspring)
      } else {
        this.updateRandom(offspring)
      }
    }else 0

  }

  protected def updateNeighbor(offspring: Individual): Int = {
    var substitutions: Int = 0
    var index: Int = 0
    val size: Int = this.t
    val shuffled = Utils.randomPermutation(size)

    // Tries the parent's neighbors in random order until maxIndRepl succeed or all t are tried.
    // For example, with maxIndRepl 2 and t 10, at most 2 slots change.
    while ((substitutions < this.maxIndRepl) && (index < size)) {
      if (this.update(offspring, this.individuals(this.neighbor).neighbors(shuffled(index)))) {
        substitutions += 1
      }
      index += 1
    }
    // Reports only whether any replacement happened, not how many.
    if (substitutions > 0) 1 else 0
  }

  protected def updateRandom(offspring: Individual): Int = {
    var substitutions: Int = 0
    var index: Int = 0
    val size: Int = this.requiredSize
    val shuffled = Utils.randomPermutation(size)

    // Same bounded scan as updateNeighbor, but over every slot in the population.
    while ((substitutions < this.maxIndRepl) && (index < size)) {
      if (this.update(offspring, shuffled(index))) {
        substitutions += 1
      }
      index += 1
    }
    if (substitutions > 0) 1 else 0
  }

  protected def update(offspring: Individual, index: Int): Boolean = {
    var current = this.individuals(index)
    // The candidate takes the slot's weights and neighbors, so both sides are scored on the same
    // subproblem.
    val weighted = WeightedIndividual(offspring.concreteIndividual, current.weights, current.neighbors)
    // Only a strictly smaller Tchebycheff value replaces; a tie keeps the current individual.
    if (CompareDouble.less(this.tchebycheffApproach(weighted), this.tchebycheffApproach(current))) {
      //tuning
      tuners.foreach(_.run(weighted.individual)(dataset))
      individuals(index) = weighted
      true
    } else {
      false
    }
  }

  /**
   * minRepl is a percentage. For example, with 100 slots and minRepl 5, fewer than 5 improving
   * offspring in a pass triggers a restart.
   */
  override protected def mustRestart: Boolean = CompareDouble.less(updatedInds, this.requiredSize * this.minRepl / 100)

  /**
   * Create the result array.
   *
   * @return Array with the solutions of the current population.
   */
  override protected def collectResults: Array[Individual] = {
    individuals.map(_.individual)
  }

  override def loadConf(configuration: Configuration): Unit = {
    try {
      t = configuration.params(paramsRequired(0)).toInt
      h = configuration.params(paramsRequired(1)).toInt
      numObjs = configuration.params(paramsRequired(2)).toInt
      // numObjs must equal the number of objectives given to the constructor. The resulting
      // exception is not caught below.
      if(numObjs != objectives.size) throw new InvalidParameterException("Cannot modify already set objectives")
      crossoverProb = configuration.params(paramsRequired(3))
      neighborCrossProb= configuration.params(paramsRequired(4))
      mutationProb = configuration.params(paramsRequired(5))
      maxIndRepl = configuration.params(paramsRequired(6)).toInt
      minRepl = configuration.params(paramsRequired(7))
    } catch {
      // Any missing key becomes one exception that lists every required parameter name.
      case _: NoSuchElementException => throw new HyperparamNotDefinedException(s"The next parameters must be specified in Configuration to use $verboseName solution generator:\n${paramsRequired.mkString("\n")}")
    }
  }

}

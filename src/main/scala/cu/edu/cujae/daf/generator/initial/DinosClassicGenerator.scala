package cu.edu.cujae.daf.generator.initial

import cu.edu.cujae.daf.codification.Gene
import cu.edu.cujae.daf.codification.individual.Individual
import cu.edu.cujae.daf.context._
import cu.edu.cujae.daf.context.dataset._
import cu.edu.cujae.daf.evaluation.feasibility.evaluator.Feasibility
import cu.edu.cujae.daf.evaluation.feasibility.operator.FeasibilityOperator
import cu.edu.cujae.daf.evaluation.metric.WRAcc
import cu.edu.cujae.daf.evaluation.selector.ClassSelector
import cu.edu.cujae.daf.exception.HyperparamNotDefinedException
import cu.edu.cujae.daf.generator.tuner.IndividualTuner
import cu.edu.cujae.daf.randomize.Randomize
import cu.edu.cujae.daf.utils.Utils

import scala.collection.mutable

/** Defines a population generator based on DINOS's original algorithm
  *
  * @param individualPrototype individual template for easy creation
  * @param classSelector       objective class value selection strategy
  * @param feasibility         instance of the Feasibility evaluator
  * @param feasibilityGranter  instance of the FeasibilityOperator
  * @param tuners              tuning strategies to apply once a new individual is created
  */
class DinosClassicGenerator(private[this] val individualPrototype: Individual,
                            private[this] val classSelector: ClassSelector,
                            private[this] val feasibility: Feasibility,
                            private[this] val feasibilityGranter: FeasibilityOperator,
                            private[this] val tuners: List[IndividualTuner])
  extends PopulationGenerator(individualPrototype, classSelector, feasibility, feasibilityGranter, tuners) {

  override val verboseName: String = "DINOS Classic Generator"
  override val paramsRequired: Array[String] = Array("Att Amplitude Factor")

  private var amplitudeFactor: Double = _

  /** Creates an array of new individuals.
    *
    * To create them select a random instance from the training dataset that hasn't been covered by the current
    * population. Then create a random individual that covers it. Check its feasibility and repair it if
    * necessary. Repeat this process until desired amount of individuals is achieved.
    *
    * @param covered current covered examples by previously added individuals
    * @param amount  number of individuals to generate
    * @return new individuals
    */
  override def run(covered: mutable.Set[Int], amount: Int): Array[Individual] = {
    val newPopulation: Array[Individual] = new Array[Individual](amount)
    var notCovered: IndexedSeq[Int] = dataset.instances.indices.diff(covered.toSeq)
    var indIndex: Int = 0
    var indCov: List[Int] = null
    var ind: Individual = null
    var incorrectGenes: Array[Int] = null
    trials = 0
    // The loop ends only when amount individuals have been accepted. trials counts every attempt,
    // rejected ones included.
    while (indIndex < amount) {
      // Once every instance is covered, sampling starts again from the whole dataset.
      if (notCovered.isEmpty)
        notCovered = dataset.instances.indices
      ind = buildIndividual(notCovered(Randomize.randInt(0, notCovered.size))) //possibility of being uncovered
      incorrectGenes = feasibility.run(ind)(dataset)
      if (incorrectGenes.length > 0 || feasibilityGranter.alwaysApply)
        feasibilityGranter.run(incorrectGenes, ind)(dataset)
      trials += 1
      indCov = individualCoverage(ind)
      // An individual is kept only if its WRAcc is positive and no rule already accepted is equal
      // to it.
      if (WRAcc(ind) > 0) {
        //check if there are equal individuals already in the population
        if (!newPopulation.exists(i => ind.equalsRule(i))) {
          newPopulation(indIndex) = ind
          // Instances covered by the accepted individual stop being candidates for seeding later
          // individuals.
          notCovered = notCovered.diff(indCov)
          indIndex += 1
        }
      }
    }
    newPopulation
  }

  /**
    * Generates an individual that covers the instance at the index specified. The individual's attributes may or may
    * not cover the values of the instance for this attributes.
    *
    * @param index position at the train dataset where there's the instance that the individual has to cover
    * @return a new individual
    */
  private def buildIndividual(index: Int): Individual = {
    val instance = dataset.instanceAt(index)
    val chromosome: Array[Gene] = new Array[Gene](dataset.noClassAtts)
    var lb, ub, value: Double = 0.0
    // Between one and all attributes get an interval built around the instance's value. The rest
    // get a random interval.
    val nUsedGenes: Int = Randomize.randIntClosed(1, dataset.noClassAtts)
    val shuffledAttribs: Array[Int] = Utils.randomPermutation(dataset.noClassAtts)

    // attributes that will have intervals that cover the instance values
    for (i <- 0 until nUsedGenes) {
      val currentAttrib: Attribute = dataset.attributeAt(shuffledAttribs(i))
      val positiveInterval: Boolean = Randomize.randBoolean
      // Gives the half-width of the interval. For example, an attribute amplitude of 10 with a
      // factor of 2.5 gives 10 / (2.5 * 4) = 1.0.
      val amplitude: Double = currentAttrib.amplitude / (amplitudeFactor * 4)
      instance.valueAt(currentAttrib.index) match {
        case Some(v) =>
          //if the attribute is not missing
          currentAttrib.attributeType match {
            case NOMINAL =>
              lb = v.toInt
              ub = v.toInt
            case other @ (INTEGER | REAL) =>
              val min: Double = currentAttrib.lowerBound
              val max: Double = currentAttrib.upperBound
              if (positiveInterval) {
                lb = Math.max(v - amplitude, min)
                ub = Math.min(v + amplitude, max)
              } else if ((v - min) > (max - v)) {
                lb = min + amplitude
                ub = min + v - lb
              } else {
                lb = v + amplitude
                ub = v + max - lb
              }

              // Both bounds are truncated toward zero.
              if (other == INTEGER) {
                lb = lb.toInt.toDouble
                ub = ub.toInt.toDouble
              }
          }

          // Genes are stored by attribute index, not by shuffled position. Because the order is a
          // permutation, each slot is filled exactly once.
          chromosome(currentAttrib.index) =
            new Gene(lb, ub, positiveInterval, true)
        // When the value is missing, the gene is built around a random value, and its last flag is
        // false.
        case None =>
          //if the attribute is missing
          currentAttrib.attributeType match {
            case NOMINAL =>
              value = Randomize.randInt(0, currentAttrib.numValues)
              chromosome(currentAttrib.index) =
                new Gene(value, value, positiveInterval, false)
            case INTEGER =>
              value = Randomize.randDoubleClosed(currentAttrib.lowerBound, currentAttrib.upperBound)
              chromosome(currentAttrib.index) =
                new Gene(Math.max(value - amplitude, currentAttrib.lowerBound),
                  Math.min(value + amplitude, currentAttrib.upperBound),
                  positiveInterval,
                  false)
            case REAL =>
              value = Randomize.randDoubleClosed(currentAttrib.lowerBound, currentAttrib.upperBound)
              chromosome(currentAttrib.index) =
                new Gene(Math.max(value - amplitude, currentAttrib.lowerBound),
                  Math.min(value + amplitude, currentAttrib.upperBound),
                  positiveInterval,
                  false)
          }
      }

    }
    // attributes that will have intervals that may or may not cover the instance values
    for (i <- nUsedGenes until dataset.noClassAtts) {
      val currentAttrib: Attribute = dataset.attributeAt(shuffledAttribs(i))
      // The random value does not depend on the instance. For NOMINAL attributes, it is truncated
      // to pick a category.
      value = Randomize.randDoubleClosed(currentAttrib.lowerBound, currentAttrib.upperBound)
      val positiveInterval: Boolean = Randomize.randBoolean

      currentAttrib.attributeType match {
        case NOMINAL =>
          lb = value.toInt
          ub = value.toInt
        case other @ (INTEGER | REAL) =>
          val amplitude: Double = currentAttrib.amplitude / (amplitudeFactor * 4)
          lb = Math.max(value - amplitude, currentAttrib.lowerBound)
          ub = Math.min(value + amplitude, currentAttrib.upperBound)

          if (other == INTEGER) {
            lb = lb.toInt.toDouble
            ub = ub.toInt.toDouble
          }
      }

      chromosome(currentAttrib.index) = new Gene(lb, ub, positiveInterval, false)
    }
    individualPrototype.concreteIndWith(chromosome)
  }

  override def loadConf(configuration: Configuration): Unit = {
    try {
      // Must be called before run, since amplitudeFactor is 0.0 until it is loaded. A missing key
      // becomes HyperparamNotDefinedException.
      amplitudeFactor = configuration.params(paramsRequired.head)
    }
    catch {
      case e: NoSuchElementException =>
        throw new HyperparamNotDefinedException(paramsRequired.head + " must be specified in Configuration to use " +
          this.verboseName + " for initial population creation")
    }
  }
}

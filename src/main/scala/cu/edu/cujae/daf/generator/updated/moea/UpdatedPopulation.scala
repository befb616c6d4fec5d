package cu.edu.cujae.daf.generator.updated.moea

import cu.edu.cujae.daf.codification.individual.Individual
import cu.edu.cujae.daf.evaluation.metric.Metric
import cu.edu.cujae.daf.generator.updated.MoeaDinos
import cu.edu.cujae.daf.utils.CompareDouble

import scala.math.abs

/**
 * Can only be mixed into MoeaDinos, which supplies objectives.
 */
trait UpdatedPopulation {gen: MoeaDinos =>

  /**
    * The [[WeightedIndividual]]s on the population.
    */
  private var _individuals: Array[WeightedIndividual] = _

  /**
    * List of best values found for each [[MoeaDinos.objectives objective]].
    */
  private var z: Array[Double] = _
  /**
    * List of worst values found for each [[MoeaDinos.objectives objective]].
    */
  private var zMin: Array[Double] = _

  /**
    * Fill the [[z]] and [[zMin]].
    */
  def prepareZ(): Unit = {
    // Must run before populate or updateZ, which index into these arrays. A metric without a best
    // or worst value starts at 0.0.
    z = objectives.map{(obj: Metric) => obj.bestValue.getOrElse(0.0)}.toArray
    zMin = objectives.map{(obj: Metric) => obj.worstValue.getOrElse(0.0)}.toArray
  }

  /**
    * Populate the population with `individuals`.
    * @param individuals individuals to load.
    */
  def populate(individuals: Array[WeightedIndividual]): Unit = {
    // Keeps the caller's array itself, so later changes to it affect the population.
    this._individuals = individuals
    individuals.foreach(ind => updateZ(ind.individual))
  }

  /**
    * Update values on [[z]] and [[zMin]] with the given `individual`.
    * @param individual individual to analyze.
    */
  def updateZ(individual: Individual): Unit = {
    var index = 0
    objectives.foreach(obj => {
      val result = obj.compute(individual)
      // A result that improves z is not checked against zMin in the same call.
      if(obj.compare(z(index), result) < 0)
        z(index) = result
      else{
        if(obj.compare(zMin(index), result) > 0)
          zMin(index) = result
      }
      index += 1
    })
  }

  /**
    * Return a value for the special distance.
    * @param ind individual to calculate.
    * @return
    */
  def tchebycheffApproach(ind: WeightedIndividual): Double = {
    var maxDistance = Double.NegativeInfinity
    var i = 0
    objectives.foreach(obj => {
      // Example: weight 0.5, z 1.0, zMin 0.0 and value 0.6 give 0.5 * 0.4 / 1.0 = 0.2. With no
      // objectives the result stays NegativeInfinity.
      val distance = ind.weights(i) * (abs(z(i) - obj.compute(ind.individual)) / abs(z(i) - zMin(i)))
      if(CompareDouble.greater(distance, maxDistance))
        maxDistance = distance
      i += 1
    })
    maxDistance
  }

  /**
    * Return the population.
    * @return
    */
  def individuals: Array[WeightedIndividual] = _individuals
}

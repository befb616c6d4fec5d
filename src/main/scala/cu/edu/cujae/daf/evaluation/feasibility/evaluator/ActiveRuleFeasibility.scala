/*
 * Feasibility check that flags a chromosome with no used gene by returning the positions of all
 * its genes, and returns nothing otherwise.
 */
package cu.edu.cujae.daf.evaluation.feasibility.evaluator

import cu.edu.cujae.daf.codification.individual.Individual
import cu.edu.cujae.daf.context.Configuration
import cu.edu.cujae.daf.context.dataset.Dataset

class ActiveRuleFeasibility extends Feasibility {
  override val verboseName: String = "Active Rule"
  override val paramsRequired: Array[String] = Array()

  // No indices when at least one gene is used, otherwise every gene index
  override def run(individual: Individual)(implicit dataset: Dataset): Array[Int] = {
    if (individual.chromosome.exists(g => g.used))
      Array()
    else
      // For four unused genes this yields Array(0, 1, 2, 3); an empty chromosome also yields an
      // empty array.
      individual.chromosome.indices.toArray
  }

  /**
   * Nothing is read, as paramsRequired is empty.
   */
  override def loadConf(configuration: Configuration): Unit = {
  }
}

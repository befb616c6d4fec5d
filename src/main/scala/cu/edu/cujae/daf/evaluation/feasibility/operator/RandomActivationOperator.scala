package cu.edu.cujae.daf.evaluation.feasibility.operator

import cu.edu.cujae.daf.codification.individual.Individual
import cu.edu.cujae.daf.context.Configuration
import cu.edu.cujae.daf.context.dataset.Dataset
import cu.edu.cujae.daf.randomize.Randomize

/**
  * RandomActivationOperator is the class that acts as the feasibility operators
  * that do nothing for analyzing the relationships between the attributes. It is
  * just suppose to put a random gene in True (the gene used represents one of
  * the antecedent on the rule)
  */
class RandomActivationOperator(val alwaysApply: Boolean) extends FeasibilityOperator {

  /**
    * The name of the operator
    */
  override val verboseName: String = "Random Gene Activation"

  /**
    * Specifies the parameters required for using this operator
    */
  override val paramsRequired: Array[String] = Array[String]()

  /**
    * Fulfills the details of this particular operator with the intention of modifying
    * a test example for deleting the inconsistency of not accomplishing the real dependencies
    * between attributes of the dataset
    *
    * @param affectedGenes This parameter represents the gene the should be modified
    * @param individual    This gene is needed to established some kind of relationships with the individuals
    *                      if they exist, for example the environmental attributes of the predicted individual
    * @param dataset       Implicit since its always the same and doesn't change. In attached the rest of the
    *                      attributes of the consequent
    */
  override def run(affectedGenes: Array[Int], individual: Individual)(implicit dataset: Dataset): Unit = {
    //Selecting a random gene
    val numGenes = individual.chromosome.length
    // The first draw decides everything: if it hits a gene already in use, nothing changes.
    val jump = Randomize.randInt(0, numGenes)
    individual.chromosome(jump).used = true

  }

  //A method for initialize values
  override def loadConf(configuration: Configuration): Unit = {}
}

package cu.edu.cujae.daf.evaluation.feasibility.operator

import cu.edu.cujae.daf.codification.individual.Individual
import cu.edu.cujae.daf.context.dataset.Dataset
import cu.edu.cujae.daf.core.{ComponentFactory, ConfigurableComponent}
import cu.edu.cujae.daf.exception.NoImplementationException

/**
  * This trait is intended to represent the need of having certain logic that
  * could modify an example in such a way that it is feasible for a candidate rule
  * having in account the co-occurrences between attributes and the need of domain knowledge
  */
trait FeasibilityOperator extends ConfigurableComponent {

  /**
   * Set at construction; the factory passes it to the constructor, and template always passes
   * false.
   */
  val alwaysApply: Boolean

  /**
    * Fulfills the details of this particular operator with the intention of modifying
    * a test example for deleting the inconsistency of not accomplishing the real dependencies
    * between attributes of the dataset
    *
    * @param affectedGenes This parameter represents the genes the should be modified
    * @param individual    This gene is needed to established some kind of relationships with the individuals
    *                      if they exist, for example the environmental attributes of the predicted individual
    * @param dataset       Implicit since its always the same and doesn't change. In attached the rest of the
    *                      attributes of the consequent
    */
  def run(affectedGenes: Array[Int], individual: Individual)(implicit dataset: Dataset): Unit
}

object FeasibilityOperatorFactory extends ComponentFactory {

  //The template method
  def template(concrete: String): ConfigurableComponent = this.apply(concrete, alwaysApply = false)

  //The factory method
  @throws[NoImplementationException]
  def apply(concrete: String, alwaysApply: Boolean): FeasibilityOperator = {
    // Only a missing class becomes NoImplementationException; a class without the Boolean
    // constructor, or one that fails inside it, still throws its own reflection exception.
    try {
      val uri = if (concrete.contains(".")) concrete else {
        // A name with no dot is appended directly to packageUri, so it forms a full class name
        // only if packageUri ends with a dot.
        s"$packageUri$concrete"
      }
      // The class needs a constructor taking the alwaysApply flag.
      Class.forName(uri).getDeclaredConstructor(classOf[Boolean])
        .newInstance(alwaysApply: java.lang.Boolean).asInstanceOf[FeasibilityOperator]

    } catch {
      case ex: ClassNotFoundException =>
        val errorMsg = if (concrete.contains(".")) {
          // For "a.b.MyOperator" this reports "MyOperator on the specified package".
          s"${concrete.split('.').last} on the specified package"
        } else {
          s"$concrete on the default Feasibility Operator package"
        }
        throw new NoImplementationException(
          s"There is no class $errorMsg"
        )
    }
  }
}

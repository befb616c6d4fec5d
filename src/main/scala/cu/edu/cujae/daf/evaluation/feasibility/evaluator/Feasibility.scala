package cu.edu.cujae.daf.evaluation.feasibility.evaluator

import cu.edu.cujae.daf.codification.individual.Individual
import cu.edu.cujae.daf.context.dataset.Dataset
import cu.edu.cujae.daf.core.{ComponentFactory, ConfigurableComponent}
import cu.edu.cujae.daf.exception.NoImplementationException

trait Feasibility extends ConfigurableComponent {
  def run(individual: Individual)(implicit dataset: Dataset): Array[Int]
}

object FeasibilityFactory extends ComponentFactory {

  /**
   * Creates a Feasibility Method object of the specified type
   *
   * @param concrete class name of the component to be created
   * @throws NoImplementationException if the class specified doesn't exist
   */
  @throws(classOf[NoImplementationException])
  def apply(concrete: String): Feasibility = {
    try {
      val uri =
        // A name containing a dot is taken as fully qualified; a bare name is prefixed with
        // packageUri.
        if (concrete.contains("."))
          concrete
        else
          packageUri + concrete
      // Needs a public no-argument constructor; only ClassNotFoundException is translated, other
      // reflection errors propagate.
      Class.forName(uri).getConstructor().newInstance().asInstanceOf[Feasibility]
    } catch {
      case e: ClassNotFoundException =>
        val message =
          if (concrete.contains("."))
            // Only the simple class name goes in the message.
            concrete.split('.').last + " on the specified package"
          else
            concrete + " on the default Feasibility package"
        throw NoImplementationException("There is no class " + message)
    }
  }

  override def template(concrete: String): ConfigurableComponent = {
    apply(concrete)
  }
}

package cu.edu.cujae.daf.external.redundancy

import cu.edu.cujae.daf.codification.individual.Individual
import cu.edu.cujae.daf.core.{ComponentFactory, ConfigurableComponent}
import cu.edu.cujae.daf.exception.NoImplementationException

/**
  * Criterium to determine when two [[cu.edu.cujae.daf.codification.individual.Individual Individuals]]
  * are redundant
  */
trait Redundancy extends ConfigurableComponent {

  /**
    * Determine if two [[cu.edu.cujae.daf.codification.individual.Individual Individuals]] are redundant
    * @param ind1 First [[cu.edu.cujae.daf.codification.individual.Individual Individual]]
    * @param ind2 Second [[cu.edu.cujae.daf.codification.individual.Individual Individual]]
    * @return True if there exist redundancy between the [[cu.edu.cujae.daf.codification.individual.Individual Individuals]]
    */
  def run(ind1: Individual, ind2: Individual): Boolean

}

object RedundancyFactory extends ComponentFactory {

  /**
   * Delegates to apply, so template names are resolved the same way, and a missing class raises
   * the same NoImplementationException.
   */
  override def template(concrete: String): ConfigurableComponent = RedundancyFactory(concrete)

  /**
    * Method to create an instance the specified [[Redundancy]]
    * @param concrete Name of the class that implement the criterium. It may be the complete
    *                 package (i.e. cu.edu.cujae.daf.external.redundancy.TwoStepRedundancy) or just
    *                 the class name if it is on the default Redundancy package (in this case
    *                 TwoStepRedundancy)
    */
  @throws[NoImplementationException]
  def apply(concrete: String): Redundancy = {
    try {
      // Any dot makes the name count as fully qualified. A bare name gets packageUri prepended.
      val uri: String = if (concrete.contains(".")) concrete else packageUri + concrete
      // Needs a public no-argument constructor. Only ClassNotFoundException is translated below; a
      // missing constructor or a class that is not a Redundancy propagates as its own exception.
      Class.forName(uri).getConstructor().newInstance().asInstanceOf[Redundancy]
    } catch {
      case _: ClassNotFoundException =>
        val message = if (concrete.contains("."))
          // For example, "a.b.Foo" is reported as "Foo on the specified package".
          concrete.split('.').last + " on the specified package"
        else
          concrete + " on the default Redundancy package"
        throw new NoImplementationException("There is no class " + message)
    }
  }

}

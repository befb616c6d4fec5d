package cu.edu.cujae.daf.generator.tuner

import cu.edu.cujae.daf.codification.individual.Individual
import cu.edu.cujae.daf.context.dataset.Dataset
import cu.edu.cujae.daf.core.{ComponentFactory, ConfigurableComponent}
import cu.edu.cujae.daf.exception.NoImplementationException

/**
  * Classes that instantiates them are algorithms that tunes individuals.
  */
trait IndividualTuner extends ConfigurableComponent {

  /**
    * Runs the specific functionality of this component.
    *
    * @param individual The individual to tune.
    * @param dataset    The dataset used.
    */
  def run(individual: Individual)(implicit dataset: Dataset): Unit

}

/**
  * Factory class that creates subclasses that instantiates the trait IndividualTuner.
  */
object IndividualTunerFactory extends ComponentFactory {

  /**
    * Tries to create a concrete IndividualTuner given his name. It can be also use to
    * create external instances of IndividualTuner given the full name (packages
    * and classname) of the class.
    *
    * @param concrete The string the represent the IndividualTuner to be created.
    * @return A new IndividualTuner inicialized with the default constructor.
    */
  @throws[NoImplementationException]
  def apply(concrete: String) = {
    try {
      // A name with a dot is taken as a fully qualified class name. Otherwise it is resolved
      // inside packageUri.
      val uri = if (concrete.contains(".")) concrete else packageUri + concrete
      // The class must have a public no-argument constructor. A class that is not an
      // IndividualTuner fails the cast with a ClassCastException.
      Class.forName(uri).getConstructor().newInstance().asInstanceOf[IndividualTuner]
    }
    catch {
      // Only a missing class becomes a NoImplementationException. Constructor and cast failures
      // propagate unchanged.
      case _: ClassNotFoundException =>
        val message = if (concrete.contains("."))
          // The message gives only the simple class name, without its package.
          concrete.split('.').last + " on the specified package"
        else
          concrete + " on the default Individuals Tuner package"
        throw new NoImplementationException("There is no class " + message)
    }
  }

  /**
    * Creates a new ConfigurableComponent given his name. It can be also use to
    * create external instances of ConfigurableComponent given the full name (packages
    * and classname) of the class.
    *
    * @param concrete The string the represent the ConfigurableComponent to be created.
    * @return A new ConfigurableComponent inicialized with the default constructor.
    */
  override def template(concrete: String): ConfigurableComponent = IndividualTunerFactory(concrete)

}

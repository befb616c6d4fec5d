package cu.edu.cujae.daf.generator.crossover

import cu.edu.cujae.daf.codification.individual.Individual
import cu.edu.cujae.daf.core.{Component, ComponentFactory}
import cu.edu.cujae.daf.exception.NoImplementationException

/**
  * Defines the base class for a Crossover operator.
  *
  */
trait Crossover extends Component {

  /**
    * Combine the parents genes in different ways to find offsprings that are similar but not equal to them.
    *
    * @param parents[in] the parents selected for the cross
    * @return the descendants created from the information of the parents
    */
  def run(parents: Individual*): List[Individual]
}

object CrossoverFactory extends ComponentFactory {

  override def template(concrete: String): Component = {
    CrossoverFactory.apply(concrete)
  }

  /**
    * Returns a concrete implementation of a Crossover.
    *
    * If only the name of the class is specified, it will try to find it on the default package,
    * otherwise the full name of the class has to be passed.
    *
    * @param concrete name of the class that implements the desired Crossover
    * @return a Crossover
    */
  @throws[NoImplementationException]
  def apply(concrete: String): Crossover = {
    // A name containing a dot is treated as a fully qualified class name; any other name is
    // prefixed with packageUri. Only ClassNotFoundException is turned into
    // NoImplementationException. Other reflection failures, such as a missing constructor or a
    // class that is not a Crossover, propagate unchanged.
    try {
      val uri = if (concrete.contains(".")) concrete
      else packageUri + concrete
      // The class must have a public no-argument constructor.
      Class.forName(uri).getConstructor().newInstance().asInstanceOf[Crossover]
    } catch {
      case e: ClassNotFoundException =>
        val message: String = if (concrete.contains("."))
          // For qualified names, only the simple class name appears in the message.
          concrete.split('.').last + " on the specified package"
        else
          concrete + " on the default Crossover package"
        throw new NoImplementationException("There is no class " + message)
    }
  }
}

package cu.edu.cujae.daf.external.dominance

import cu.edu.cujae.daf.codification.individual.Individual
import cu.edu.cujae.daf.core.{ComponentFactory, ConfigurableComponent}
import cu.edu.cujae.daf.evaluation.metric.Metric
import cu.edu.cujae.daf.exception.NoImplementationException

/**
 * Defines the behaviour of an object that determines the dominance relationship between two individuals.
 *
 * @param objectives The objectives used for multi-objective optimization.
 */
trait Dominance(objectives: List[Metric]) extends ConfigurableComponent {

  /**
   * Determines the dominance relationship between two individual.
   *
   * @param ind1 First individual.
   * @param ind2 Second individual.
   * @return 1 if the first individual dominates, -1 if the second dominates and 0 if there is no dominance.
   */
  def run(ind1: Individual, ind2: Individual): Int
}

/**
 * Factory for Dominance objects.
 */
object DominanceFactory extends ComponentFactory {

  /**
   * @inheritdoc
   */
  override def template(concrete: String): ConfigurableComponent = DominanceFactory(concrete, null)

  /**
   * Creates a Dominance object based on the concrete name of the class provided.
   *
   * @param concrete   The name of the concrete class.
   * @param objectives A list of metrics that represents the objectives to be optimized.
   * @return A Dominance object.
   */
  @throws[NoImplementationException](classOf[NoImplementationException])
  def apply(concrete: String, objectives: List[Metric]): Dominance = {
    // A name containing a dot is taken as fully qualified; otherwise it is looked up inside
    // packageUri.
    val uri: String =
      if (concrete contains ".")
        concrete
      else
        packageUri + concrete
    try {
      // Implementations must declare a constructor taking exactly one List[Metric]. Any other
      // reflection failure is not translated and propagates as is.
      Class.forName(uri).getDeclaredConstructor(classOf[List[Metric]]).newInstance(objectives).asInstanceOf[Dominance]
    } catch {
      // For a qualified name the message reports only the simple class name.
      case _: ClassNotFoundException =>
        val message =
          if (concrete contains ".")
            concrete.split('.').last + " on the specified package"
          else
            concrete + " on the default Dominance package"
        throw new NoImplementationException("There is no class " + message)
    }
  }
}

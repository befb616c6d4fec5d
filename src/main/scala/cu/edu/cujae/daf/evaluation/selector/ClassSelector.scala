package cu.edu.cujae.daf.evaluation.selector

import cu.edu.cujae.daf.context.dataset.Dataset
import cu.edu.cujae.daf.core.{ComponentFactory, ConfigurableComponent}
import cu.edu.cujae.daf.exception.NoImplementationException

/**
 * Defines the behaviour of an object that selects the rule class when more than one is possible.
 */
trait ClassSelector extends ConfigurableComponent {

  /**
   * Selects the index of the best class for a rule according to the covered set.
   *
   * @param classesSupport The support of the rule for each class.
   * @param covered        The set of covered examples.
   * @return The index of the class that is suitable for the rule.
   */
  def run(classesSupport: Array[Int], covered: List[Int])(implicit dataset: Dataset): Int

}

/**
 * Factory for ClassSelector objects.
 */
object ClassSelectorFactory extends ComponentFactory {

  /**
   * @inheritdoc
   */
  override def template(concrete: String): ConfigurableComponent = {
    // Delegates to apply, so an unknown name fails here too.
    ClassSelectorFactory(concrete)
  }

  /**
   * Creates a ClassSelector object based on the concrete class name provided.
   *
   * @param concrete The name of the concrete class.
   * @return A ClassSelector object.
   */
  @throws[NoImplementationException](classOf[NoImplementationException])
  def apply(concrete: String): ClassSelector = {
    // A name containing a dot is used as a fully qualified class name; a bare name is resolved
    // inside packageUri.
    val uri: String =
      if (concrete contains ".")
        concrete
      else
        packageUri + concrete
    try {
      // The class needs a public no-argument constructor. Only a missing class is turned into
      // NoImplementationException; other reflection or cast failures propagate unchanged.
      Class.forName(uri).getConstructor().newInstance().asInstanceOf[ClassSelector]
    } catch {
      case _: ClassNotFoundException =>
        val message =
          if (concrete contains ".")
            concrete.split('.').last + " on the specified package"
          else
            concrete + " on the default Class Selector package"
        throw new NoImplementationException("There is no class " + message)
    }
  }
}

package cu.edu.cujae.daf.generator.mutate

import cu.edu.cujae.daf.codification.individual.Individual
import cu.edu.cujae.daf.context.dataset.Dataset
import cu.edu.cujae.daf.core.{ComponentFactory, ConfigurableComponent}
import cu.edu.cujae.daf.exception.NoImplementationException

/** Trait for implementing a mutation operator
  */
trait Mutate extends ConfigurableComponent {
  /** Executes the mutation
    *
    * @param individual [[Individual]] to mutate
    * @param dataset    the [[Dataset]] of the problem
    */
  def run(individual: Individual)(implicit dataset: Dataset): Unit
}

object MutateFactory extends ComponentFactory {
  /** Generates an object of a subclass of [[Mutate]]
    *
    * @param concrete name of the desired subclass
    */
  @throws(classOf[NoImplementationException])
  def apply(concrete: String): Mutate = try {
    // A dotted name is used as given, and a bare name is prefixed with the default package.
    val uri = if (concrete.contains(".")) concrete
    else packageUri + concrete
    // Requires a public no-argument constructor, since getConstructor sees only public ones.
    Class.forName(uri).getConstructor().newInstance().asInstanceOf[Mutate]
  } catch {
    // Any other reflection failure escapes untranslated.
    case ex: ClassNotFoundException =>
      val message = if (concrete.contains(".")) {
        concrete.split('.').last + " on the specified package"
      }
      else concrete + " on the default Mutate package"
      throw new NoImplementationException("There is no class " + message)
  }

  /** @inheritdoc */
  override def template(concrete: String): ConfigurableComponent = MutateFactory(concrete)
}

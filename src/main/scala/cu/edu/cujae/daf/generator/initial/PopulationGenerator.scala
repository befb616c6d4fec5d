package cu.edu.cujae.daf.generator.initial

import cu.edu.cujae.daf.codification.individual.Individual
import cu.edu.cujae.daf.core.{ComponentFactory, ConfigurableComponent}
import cu.edu.cujae.daf.evaluation.feasibility.evaluator.Feasibility
import cu.edu.cujae.daf.evaluation.feasibility.operator.FeasibilityOperator
import cu.edu.cujae.daf.evaluation.selector.ClassSelector
import cu.edu.cujae.daf.exception.NoImplementationException
import cu.edu.cujae.daf.generator.Generator
import cu.edu.cujae.daf.generator.tuner.IndividualTuner

import scala.collection.mutable

/** Base class for implementing a population generator.
  *
  * @param indPrototype       prototype individual to create others
  * @param classSelector      class selector method for objective based knowledge discovery
  * @param feasibility        feasibility evaluator
  * @param feasibilityGranter granter of feasibility to individuals
  * @param tuners             individual tuners
  */
abstract class PopulationGenerator(val indPrototype: Individual,
                                   classSelector: ClassSelector,
                                   feasibility: Feasibility,
                                   feasibilityGranter: FeasibilityOperator,
                                   tuners: List[IndividualTuner])
  extends Generator(classSelector, feasibility, feasibilityGranter, tuners) {
  /** Generates new individuals
    *
    * @param covered set of instances already covered
    * @param amount  number of individuals to generate
    * @return generated individuals
    */
  def run(covered: mutable.Set[Int], amount: Int): Array[Individual]
}

/**
 * Builds generators by reflection, so a subclass needs a constructor whose parameters match the
 * list below exactly.
 */
object PopulationGeneratorFactory extends ComponentFactory {
  /** Generates an object of a subclass of [[PopulationGenerator]]
    *
    * @param concrete            name of the desired subclass
    * @param individualPrototype prototype individual to create others
    * @param classSelector       class selector method for objective based knowledge discovery
    * @param feasibility         feasibility evaluator
    * @param feasibilityGranter  granter of feasibility to individuals
    * @param tuners              individual tuners
    */
  @throws(classOf[NoImplementationException])
  def apply(concrete: String, individualPrototype: Individual, classSelector: ClassSelector, feasibility: Feasibility, feasibilityGranter: FeasibilityOperator, tuners: List[IndividualTuner]): PopulationGenerator = try {
    // A name containing a dot is taken as fully qualified. Otherwise it is resolved inside the
    // factory's default package.
    val uri = if (concrete.contains(".")) concrete
    else packageUri + concrete
    // The constructor is looked up by exact parameter types in this order. A subclass with any
    // other signature fails with NoSuchMethodException, which is not translated below.
    Class.forName(uri).getDeclaredConstructor(classOf[Individual], classOf[ClassSelector], classOf[Feasibility],
      classOf[FeasibilityOperator], classOf[List[IndividualTuner]])
      .newInstance(individualPrototype, classSelector, feasibility, feasibilityGranter, tuners).asInstanceOf[PopulationGenerator]
  } catch {
    // Only a missing class becomes NoImplementationException. Other reflective failures propagate
    // unchanged.
    case ex: ClassNotFoundException =>
      val message = if (concrete.contains(".")) {
        // For a qualified name, only the simple class name after the last dot is reported.
        concrete.split('.').last + " on the specified package"
      }
      else concrete + " on the default Population Generator package"
      throw new NoImplementationException("There is no class " + message)
  }

  /** @inheritdoc */
  override def template(concrete: String): ConfigurableComponent = PopulationGeneratorFactory(concrete, null, null, null, null, null)
}

package cu.edu.cujae.daf.external.updater

import cu.edu.cujae.daf.codification.individual.Individual
import cu.edu.cujae.daf.context.Configuration
import cu.edu.cujae.daf.core.{ComponentFactory, ConfigurableComponent, Subgroup}
import cu.edu.cujae.daf.exception.NoImplementationException
import cu.edu.cujae.daf.external.dominance.Dominance
import cu.edu.cujae.daf.external.redundancy.Redundancy

import scala.collection.mutable

/**
  * Criteria to add [[cu.edu.cujae.daf.codification.individual.Individual Individual]] to the external
  * population
  * @param dominance Criterium to determine if an [[cu.edu.cujae.daf.codification.individual.Individual Individual]]
  *                  dominate a [[cu.edu.cujae.daf.core.Subgroup Subgroup]]
  * @param redundancy Criterium to determine if an [[cu.edu.cujae.daf.codification.individual.Individual Individual]]
  *                   and a [[cu.edu.cujae.daf.core.Subgroup Subgroup]] are redundant
  */
trait ExternalPopUpdater(dominance: Dominance, redundancy: Redundancy) extends ConfigurableComponent {

  /**
    * Determine which of the new [[cu.edu.cujae.daf.codification.individual.Individual Individuals]] will be
    * added to the external population
    * @param candidates [[cu.edu.cujae.daf.codification.individual.Individual Individuals]] to add to the new
    *                    generation of the external population
    * @param externalPopulation Actual external population
    * @return The new external population
    */
  def run(candidates: Array[Individual], externalPopulation: mutable.SortedSet[Subgroup])
         (implicit ordering: Ordering[Subgroup]): mutable.SortedSet[Subgroup]

  /**
   * Both criteria read the same configuration. A parameter missing for either one makes this call
   * fail.
   */
  override def loadConf(configuration: Configuration): Unit = {
    dominance.loadConf(configuration)
    redundancy.loadConf(configuration)
  }
}

object ExternalPopUpdaterFactory extends ComponentFactory {

  /**
   * The instance is built with null criteria, so loadConf and run cannot be used on it.
   */
  override def template(concrete: String): ConfigurableComponent = ExternalPopUpdaterFactory(concrete, null, null)

  /**
    * Method to create an instance the specified [[ExternalPopUpdater]]
    *
    * @param concrete Name of the class that implements the updater.
    *                 It may be the complete package (i.e. cu.edu.cujae.daf.external.updater.DinosCriteria)
    *                 or just the class name if it is on the default External Population Updater package
    *                 (in this case DinosCriteria)
    * @param dominance Concrete criterium of dominance
    * @param redundancy Concrete criterium of redundancy
    */
  @throws[NoImplementationException]
  def apply(concrete: String, dominance: Dominance, redundancy: Redundancy): ExternalPopUpdater = {
    try {
      // Uses the same name resolution as RedundancyFactory: a dotted name is fully qualified, a
      // bare one gets packageUri prepended.
      val uri: String = if (concrete.contains(".")) concrete else packageUri + concrete
      // The class needs a constructor taking exactly (Dominance, Redundancy). A class without one
      // raises NoSuchMethodException, which is not translated below.
      Class.forName(uri).getDeclaredConstructor(classOf[Dominance], classOf[Redundancy]).newInstance(dominance, redundancy)
        .asInstanceOf[ExternalPopUpdater]
    } catch {
      case _: ClassNotFoundException =>
        val message = if (concrete.contains("."))
          // For example, "a.b.DinosCriteria" is reported as "DinosCriteria on the specified
          // package".
          concrete.split('.').last + " on the specified package"
        else
          concrete + " on the default External Population Updater package"
        throw new NoImplementationException("There is no class " + message)
    }
  }

}

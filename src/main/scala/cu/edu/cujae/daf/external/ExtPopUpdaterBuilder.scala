package cu.edu.cujae.daf.external

import cu.edu.cujae.daf.evaluation.metric.Metric
import cu.edu.cujae.daf.external.dominance.{Dominance, DominanceFactory}
import cu.edu.cujae.daf.external.redundancy.{Redundancy, RedundancyFactory}
import cu.edu.cujae.daf.external.updater.{ExternalPopUpdater, ExternalPopUpdaterFactory}

/**
 * Abstract builder of an external population updater.
 * It allows managing the creation complexity of the updater.
 */
abstract class ExtPopUpdaterBuilder {

  /**
   * The type of external population updater to use.
   */
  val updaterType: String

  /**
   * The type of dominance criterion.
   */
  val dominanceType: String

  /**
   * The type of redundancy criteria.
   */
  val redundancyType: String

  /**
   * Generates the external population updater with the desired parameters.
   *
   * @param objectives The objectives used for multi-objective optimization.
   * @return An external population updater.
   */
  def ensemble(objectives: List[Metric]): ExternalPopUpdater = {
    // Both collaborators are built before the updater because the factory takes them as arguments.
    // Subclasses may override either build step without touching ensemble.
    val dominance: Dominance = buildDominance(objectives)
    val redundancy: Redundancy = buildRedundancy
    // Each call creates fresh dominance, redundancy and updater instances, so nothing is shared
    // between ensembles.
    ExternalPopUpdaterFactory(updaterType, dominance, redundancy)
  }

  /**
   * Constructs the dominance object.
   *
   * @param objectives The objectives used for multi-objective optimization.
   * @return The dominace object.
   */
  protected def buildDominance(objectives: List[Metric]): Dominance =
    // An unknown dominanceType surfaces here as NoImplementationException.
    DominanceFactory(dominanceType, objectives)

  /**
   * Cosntructs the redundancy object.
   *
   * @return The redundancy object.
   */
  protected def buildRedundancy: Redundancy = RedundancyFactory(redundancyType)
}

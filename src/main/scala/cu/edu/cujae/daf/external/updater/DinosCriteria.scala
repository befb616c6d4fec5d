package cu.edu.cujae.daf.external.updater

import cu.edu.cujae.daf.codification.individual.Individual
import cu.edu.cujae.daf.core.Subgroup
import cu.edu.cujae.daf.evaluation.metric.WRAcc
import cu.edu.cujae.daf.external.dominance.Dominance
import cu.edu.cujae.daf.external.redundancy.Redundancy

import scala.collection.mutable

/**
  * Standard criteria used in DINOS algorithm. It states that an [[cu.edu.cujae.daf.codification.individual.Individual Individual]]
  * is added if:
  * <ul>
  *   <li>
  *     there is not an [[cu.edu.cujae.daf.core.Subgroup Subgroup]] in the external population that dominate
  *     it
  *   </li>
  *   <li>
  *     all [[cu.edu.cujae.daf.core.Subgroup Subgroups]] in the external population that are redundant with it,
  *     don't have a greater quality (using WRAcc)
  *   </li>
  * </ul>
  * @param dominance Criterium to determine if an [[cu.edu.cujae.daf.codification.individual.Individual Individual]]
  *                  dominate a [[cu.edu.cujae.daf.core.Subgroup Subgroup]]
  * @param redundancy Criterium to determine if an [[cu.edu.cujae.daf.codification.individual.Individual Individual]]
  *                   and a [[cu.edu.cujae.daf.core.Subgroup Subgroup]] are redundant
  */
class DinosCriteria(dominance: Dominance, redundancy: Redundancy)
  extends ExternalPopUpdater(dominance, redundancy) {

  override val verboseName: String = "DINOS Standard Criteria"
  override val paramsRequired: Array[String] = Array.empty

  override def run(candidates: Array[Individual], externalPopulation: mutable.SortedSet[Subgroup])
         (implicit ordering: Ordering[Subgroup]): mutable.SortedSet[Subgroup] = {
    // The caller's set is never modified. diff builds a new set before += is applied.
    var result: mutable.SortedSet[Subgroup] = externalPopulation
    for (candidate <- candidates) {
      // Reset for each candidate, so removals never carry over between candidates.
      val toRemove: mutable.SortedSet[Subgroup] =  mutable.SortedSet.empty[Subgroup]
      val externalIt = result.iterator
      var add: Boolean = true
      // A positive value means the candidate dominates the subgroup, so the subgroup is marked for
      // removal. A negative value rejects the candidate and stops the scan. Zero changes nothing.
      while (add && externalIt.hasNext) {
        val current: Subgroup = externalIt.next()
        val pattern: Individual = current.typePattern
        val dominanceValue = dominance.run(candidate, pattern)
        if (dominanceValue > 0) toRemove += current
        else if (dominanceValue < 0) add = false
      }
      if (add) {
        // Subgroups already marked as dominated are still tested for redundancy here.
        val toCheck: mutable.SortedSet[Subgroup] = result
          .filter((x: Subgroup) => redundancy.run(candidate, x.typePattern))
        // Only the first redundant subgroup in the set's ordering is compared. A positive result
        // removes every redundant subgroup; otherwise the candidate is dropped.
        if (toCheck.nonEmpty) { if (WRAcc(WRAcc(candidate), WRAcc(toCheck.head.typePattern)) > 0) toRemove ++= toCheck else add = false }
        if (add) {
          result = result.diff(toRemove)
          result += new Subgroup(candidate)
        }
      }
    }
    // Candidates are processed in array order, and each one is checked against subgroups added by
    // earlier ones, so the order changes the outcome.
    result
  }

}

/*
 * Holds individuals in a set sorted by their WRAcc score, giving one representative individual and
 * the union of the integers in their covered sets.
 */
package cu.edu.cujae.daf.core

import cu.edu.cujae.daf.codification.individual.Individual
import cu.edu.cujae.daf.evaluation.metric.WRAcc

import scala.collection.mutable

class Subgroup(firstType: Individual) {
  /**
   * Individuals with equal WRAcc compare as equal, so the set keeps only the first of them.
   */
  implicit val ordering: Ordering[Individual] = Ordering.by(WRAcc(_))

  val descriptors: mutable.SortedSet[Individual] = mutable.SortedSet[Individual](firstType)

  /**
   * The ordering is ascending, so head is the individual with the lowest WRAcc.
   */
  def typePattern: Individual = {
    descriptors.head
  }

  def allCovered: mutable.Set[Int] = {
    descriptors.flatMap(_.covered)
  }
}

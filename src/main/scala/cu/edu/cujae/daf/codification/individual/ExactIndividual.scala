/*
 * Rule individual where each used gene constrains the attribute at its own index, to lie inside
 * its bounds or, for a negative interval, outside them. Copies duplicate the genes but share the
 * coverage set and contingency matrix.
 */
package cu.edu.cujae.daf.codification.individual

import cu.edu.cujae.daf.codification.Gene
import cu.edu.cujae.daf.context.dataset.Instance
import cu.edu.cujae.daf.utils.CompareDouble
import cu.edu.cujae.daf.utils.CompareDouble.{greater, greaterEquals, less, lessEquals}

class ExactIndividual(chromosome: Array[Gene]) extends Individual(chromosome) {
  override val verboseName = "Exact Individual"

  override def covers(instance: Instance): Boolean = {
    // Gene i is checked against attribute i; forall stops at the first gene that rejects the
    // instance.
    this.chromosome.lazyZip(this.chromosome.indices).forall((gene, index) => {
      if (gene.used) {
        instance.valueAt(index) match {
          // A missing value fails a used gene.
          case None => false
          case Some(value) =>
            if (gene.positiveInterval) {
              lessEquals(gene.lowerBound, value) && greaterEquals(gene.upperBound, value)
            } else {
              // Covered only strictly outside: bounds [2, 5] reject 3 and 5 but accept 6.
              greater(gene.lowerBound, value) || less(gene.upperBound, value)
            }
        }
      } else {
        // Unused genes never reject.
        true
      }
    })
  }

  override def equalsRule(individual: Individual): Boolean = {
    if (individual ne null) {
      // lazyZip stops at the shorter chromosome, so extra genes go uncompared.
      this.chromosome.lazyZip(individual.chromosome)
        .forall((g1, g2) => {
          g1.used == g2.used &&
            g1.positiveInterval == g2.positiveInterval &&
            CompareDouble.equals(g1.lowerBound, g2.lowerBound) &&
            CompareDouble.equals(g1.upperBound, g2.upperBound)
        })
    } else {
      false
    }
  }

  override def concreteIndividual: Individual = {
    val clone = new ExactIndividual(this.chromosome.map(gene => gene.clone()))
    clone.mainClass = this.mainClass
    clone.contingencyMatrix = this.contingencyMatrix
    clone.covered = this.covered
    clone
  }

  override def concreteIndWith(chromosome: Array[Gene]): Individual = {
    new ExactIndividual(chromosome)
  }
}

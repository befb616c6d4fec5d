/*
 * Uniform crossover: at each gene position a coin flip sends the first parent's gene to one child
 * and the last parent's gene to the other, so the two children always split both parents between
 * them.
 */
package cu.edu.cujae.daf.generator.crossover

import cu.edu.cujae.daf.codification.Gene
import cu.edu.cujae.daf.codification.individual.Individual
import cu.edu.cujae.daf.randomize.Randomize

class AlternParentsCrossover extends Crossover {
  override val verboseName: String = "Alternate Parents Crossover"

  override def run(parents: Individual*): List[Individual] = {
    // Both children are built through the first parent's concreteIndWith, and its chromosome
    // length sets the gene count.
    val template = parents.head.concreteIndWith _
    val numGenes = parents.head.chromosome.length
    val firstSon = new Array[Gene](numGenes)
    val secondSon = new Array[Gene](numGenes)
    //generate offsprings
    for (i <- 0 until numGenes)
      // Each position gets its own flip, independent of the others.
      if (Randomize.randBoolean) {
        firstSon(i) = parents.head.chromosome(i).clone
        secondSon(i) = parents.last.chromosome(i).clone
      } else {
        firstSon(i) = parents.last.chromosome(i).clone
        secondSon(i) = parents.head.chromosome(i).clone
      }

    List(template(firstSon), template(secondSon))
  }

}

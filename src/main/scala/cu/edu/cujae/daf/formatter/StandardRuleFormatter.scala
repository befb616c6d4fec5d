/*
 * Turns each descriptor of every subgroup into one output line: the used genes become quoted
 * conditions ("attribute [not] equals value" or "in [low; high]") joined by AND, followed by an
 * arrow, the class value, the covered-instance count and each metric's value, comma-separated.
 */
package cu.edu.cujae.daf.formatter

import cu.edu.cujae.daf.context.Configuration
import cu.edu.cujae.daf.context.dataset._
import cu.edu.cujae.daf.core.Subgroup
import cu.edu.cujae.daf.evaluation.metric.Metric

class StandardRuleFormatter extends SubgroupFormatter {

  override def loadConf(configuration: Configuration): Unit = {}

  override val verboseName: String = "Standard Rule Format"

  override val paramsRequired: Array[String] = Array.empty

  override def run(population: Array[Subgroup], metrics: List[Metric])(implicit dataset: Dataset): Array[String] =
    population.flatMap { subgroup =>
      subgroup.descriptors.toArray.map { ind =>
        val builder = new StringBuilder("\"")
        // The fold accumulator is the gene's position, used to look up dataset.attributes, so
        // chromosome order must match attribute order.
        ind.chromosome.foldLeft[Int](0) { case (index, gene) =>
          if (gene.used) {
            val attrib = dataset.attributes(index)
            builder.append(attrib.name + (if (gene.positiveInterval) " " else " not "))
            attrib.attributeType match {
              case NOMINAL =>
                // For nominal attributes the gene's upper bound holds the value index.
                builder.append("equals " + attrib.value(gene.upperBound.toInt) + " ")
              case (INTEGER | REAL) =>
                builder.append("in [" + gene.lowerBound + "; " + gene.upperBound + "] ")
            }
            builder.append("AND ")
          }
          index + 1
        }
        val stringSize = builder.size

        // The last four characters are the trailing "AND ", overwritten by the arrow.
        builder.replace(stringSize - 4, stringSize, "--> ")
        builder.append(dataset.classes.name + "=" + dataset.classes.value(ind.mainClass) + "\" ")
        builder.append("," + ind.covered.size + "," + metrics.map(_.compute(ind)).mkString(",")).toString()
      }
    }
}

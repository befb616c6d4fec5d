/*
 * Runs the algorithm from AlgorithmCreator.classicDinos over a fixed list of datasets, with three
 * repetitions of ten training folds each, and writes rule and coverage files for every fold plus
 * one summary CSV. The metrics of each fold's last run and its elapsed seconds are summed into a
 * repetition map, and then into a dataset map. Both maps start from the same ordered template. The
 * shared results buffer collects the header and one row per dataset, and it is written once after
 * all datasets finish.
 */
package cu.edu.cujae.daf

import cu.edu.cujae.daf.context.Configuration
import cu.edu.cujae.daf.context.dataset.loader.AnnotatedFileLoader
import cu.edu.cujae.daf.core.AlgorithmCreator
import cu.edu.cujae.daf.randomize.Randomize
import cu.edu.cujae.daf.utils.IO

import scala.collection.immutable.ListMap

object MainTest {

  /**
   * Shared between main and datasetPerformance; rows are only appended, so their order follows the
   * datasets list.
   */
  val results: StringBuilder = new StringBuilder

  def main(args: Array[String]): Unit = {

    val datasets = List("appendicitis", "australian", "balance", "bridges", "cleveland", "diabetes", "echo", "german", "glass", "haberman", "heart", "hepatitis", "ion", "iris", "led", "vehicle", "wine")
    val repetitions = 3
    val partitions = 10

    val dinos = AlgorithmCreator.classicDinos
    val configuration = Configuration.loadRawFile("./configs/dinos-classic", '=')

    // A ListMap keeps the header's column order however many metrics there are.
    val template = ListMap("Elapsed Time" -> 0.0) ++
      ListMap.from(dinos.metrics
        .collect { case metric if metric.ofInterest => metric.verboseName -> 0.0 })

    // The header's "Runtime" column lines up with the template's first key, "Elapsed Time",
    // followed by the same metrics in the same filter order.
    results.append("Dataset,Runtime," + dinos.metrics.collect { case metric if metric.ofInterest => metric.verboseName }.mkString(",") + '\n')

    for (datasetName <- datasets) {
      var datasetResults: Map[String, Double] = template
      var totalPatterns = 0
      // Creates the dataset's folder before any fold writes its _rules.csv and _cov.csv files.
      new java.io.File("./results/" + datasetName).mkdirs()

      for (rep <- 1 to repetitions) {
        var repetitionResults: Map[String, Double] = template

        for (part <- 1 to partitions) {
          val expPath = "./results/" + datasetName + "/rep" + rep + "_part" + part

          //Carga la partición de entrenamiento
          val dataset = AnnotatedFileLoader("./datasets/10-fold/" + datasetName + "/" + datasetName + "-10-" + part + "tra.dat")

          //Update random seed
          val seed = scala.util.Random.nextLong
          // A fresh random seed is drawn for every partition, so repetitions of the same fold can
          // differ.
          Randomize.setSeed(seed)

          //Ejecuta algoritmo de entrenamiento
          dinos.setContext(dataset, configuration)
          dinos.run()

          //Resultados del entrenamiento
          val metrics = dinos.runMetrics.last
          // Summed over all 30 runs of the dataset; later used as the divisor for every averaged
          // column.
          totalPatterns += metrics.externalPopSize
          for (record <- metrics.metricsResult)
            // Every key in metricsResult must be a template column, or the map lookup throws.
            repetitionResults = repetitionResults.updated(record._1, repetitionResults(record._1) + record._2)
          // elapsedTime is divided by 1000.0, e.g. 2500 becomes 2.5 in the Runtime column.
          repetitionResults = repetitionResults.updated("Elapsed Time", repetitionResults("Elapsed Time") + metrics.elapsedTime/1000.0)

          //Terminado el fold
          println(s"Finished partition $part of repetition $rep for $datasetName dataset with ${metrics.externalPopSize} subgroups")
          IO.writeFile(expPath + "_rules.csv", dinos.retrieveSubgroups.mkString("\n"))
          IO.writeFile(expPath + "_cov.csv", patternCoverage(dinos.retrieveCoverage))
        }
        for (record <- repetitionResults)
          datasetResults = datasetResults.updated(record._1, datasetResults(record._1) + record._2)
      }
      // Each column total is divided by totalPatterns, the summed subgroup count; if no subgroups
      // were found, the Double division yields NaN or Infinity.
      datasetPerformance(datasetName, datasetResults.map(record => record._1 -> record._2 / totalPatterns))
      // Integer division truncates, e.g. 95 subgroups over 3 × 10 runs print as 3.
      println(s"Finished dataset $datasetName with an average of ${totalPatterns/(repetitions * partitions)} subgroups")
    }
    IO.writeFile("./results/all_datasets.csv", results)
  }

  def datasetPerformance(datasetName: String, values: Map[String, Double]): Unit = {
    // The values keep the template's insertion order, matching the header columns.
    results.append(datasetName + "," + values.values.mkString(",") + '\n')
  }

  def patternCoverage(covData: Array[(Array[Int], Array[Int])]): StringBuilder = {
    val str: StringBuilder = new StringBuilder
    // Each pair becomes one line, e.g. ([1,2],[3]) gives "1,2,3".
    covData map { x => str.append(x._1.mkString(",") + "," + x._2.mkString(",") + '\n')}
    str
  }
}

/*
 * Runs the experiment entry point end to end on generated data and checks the files it writes. It
 * creates ten 40-row training files for each of seventeen dataset names, copies the shipped
 * configuration into configs, and discards console output while MainTest runs. It then checks that
 * each dataset has a non-empty coverage file for three repetitions of ten parts. Finally, each
 * summary row must equal the mean of the last three fields over all of that dataset's rules.
 */
package cu.edu.cujae.daf

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import java.nio.file.{Files, Paths, StandardCopyOption}
import scala.jdk.CollectionConverters._
import scala.util.Random

class MainTestTest {

  private val names = List("appendicitis", "australian", "balance", "bridges", "cleveland", "diabetes", "echo",
    "german", "glass", "haberman", "heart", "hepatitis", "ion", "iris", "led", "vehicle", "wine")

  @Test
  def writesRulesCoverageAndASummaryThatAveragesTheRules(): Unit = {
    val work = Paths.get("").toAbsolutePath
    // Dataset, config and result paths resolve against the working folder, so the test runs only
    // from the experiment folder.
    assertEquals("experiment", work.getFileName.toString, "must run in surefire's working folder")
    val random = new Random(3)
    for (name <- names; k <- 1 to 10)
      TestData.keel(work.resolve(s"datasets/10-fold/$name/$name-10-${k}tra.dat"), TestData.rows(40, random))
    Files.createDirectories(work.resolve("configs"))
    Files.copy(Paths.get(TestData.shippedConfiguration), work.resolve("configs/dinos-classic"),
      StandardCopyOption.REPLACE_EXISTING)

    Console.withOut(java.io.OutputStream.nullOutputStream)(MainTest.main(Array.empty))

    val summary = Files.readAllLines(work.resolve("results/all_datasets.csv")).asScala
    assertEquals("Dataset,Runtime,Weighted Relative Accuracy,Confidence,Sensitivity", summary.head)
    assertEquals(names, summary.tail.map(_.split(",").head).toList)
    for (row <- summary.tail) {
      val name = row.split(",").head
      val rules = for (rep <- 1 to 3; part <- 1 to 10; line <- Files.readAllLines(
        work.resolve(s"results/$name/rep${rep}_part${part}_rules.csv")).asScala) yield line
      for (rep <- 1 to 3; part <- 1 to 10)
        assertTrue(Files.size(work.resolve(s"results/$name/rep${rep}_part${part}_cov.csv")) > 0)
      // Each metric is averaged over the rules of all 30 files pooled together, not as a mean of
      // per-file means.
      val averages = (0 until 3).map(m => rules.map(_.split(",").takeRight(3)(m).toDouble).sum / rules.size)
      assertArrayEquals(averages.toArray, row.split(",").drop(2).map(_.toDouble), 1e-9, name)
    }
  }
}

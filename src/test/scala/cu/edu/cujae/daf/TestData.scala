package cu.edu.cujae.daf

import java.nio.file.{Files, Path}
import scala.util.Random

/**
 * Writes the small labelled files that the tests load. Tests run in surefire's working folder
 * under target/, so the shipped configuration lies two folders up.
 */
object TestData {

  val shippedConfiguration = "../../configs/dinos-classic"

  /**
   * Rows of a real, an integer and a nominal attribute with a yes/no class; about one row in ten
   * has a '?' cell.
   */
  def rows(count: Int, random: Random): Seq[String] =
    for (_ <- 1 to count) yield {
      val size = random.nextInt(1000) / 100.0
      val color = Seq("red", "green", "blue")(random.nextInt(3))
      val label = if ((size > 5 && color != "blue") || random.nextInt(7) == 0) "yes" else "no"
      val cells = Array(size.toString, random.nextInt(51).toString, color)
      if (random.nextInt(10) == 0) cells(random.nextInt(3)) = "?"
      (cells :+ label).mkString(", ")
    }

  /**
   * Writes the rows under a KEEL/ARFF header that declares the attributes of rows.
   */
  def keel(path: Path, rows: Seq[String]): Path = {
    Files.createDirectories(path.getParent)
    Files.writeString(path, "@relation test\n@attribute Size real [0.0, 10.0]\n@attribute Count integer [0, 50]\n" +
      "@attribute Color {red, green, blue}\n@attribute Class {yes, no}\n@inputs Size, Count, Color\n" +
      "@outputs Class\n@data\n" + rows.mkString("\n") + "\n")
  }
}

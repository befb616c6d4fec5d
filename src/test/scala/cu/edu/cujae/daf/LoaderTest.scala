/*
 * Checks that both file loaders turn text into typed attributes, bounds, nominal value lists,
 * per-instance values and class counts. It also checks that the configuration reader parses its
 * key-value file. Each test writes its input into a temporary folder and loads it straight back.
 * The cases cover KEEL and ARFF headers, CSV type inference, missing-cell markers, and the error
 * raised for a row without a class.
 */
package cu.edu.cujae.daf

import cu.edu.cujae.daf.context.Configuration
import cu.edu.cujae.daf.context.dataset._
import cu.edu.cujae.daf.context.dataset.loader.{AnnotatedFileLoader, CsvLoader}
import cu.edu.cujae.daf.exception.MissingClassException
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import java.nio.file.Files

class LoaderTest {

  private val folder = Files.createTempDirectory("loader")

  private def write(name: String, text: String): String =
    Files.writeString(folder.resolve(name), text).toString

  @Test
  def annotatedFileLoaderReadsTypesBoundsAndMissingCells(): Unit = {
    // Rows two, three and four each miss one cell, of a real, an integer and a nominal attribute
    // in turn.
    val path = TestData.keel(folder.resolve("a.dat"),
      Seq("1.5, 3, red, yes", "?, 10, blue, no", "7.25, ?, green, yes", "0.5, 7, ?, no"))
    val dataset = AnnotatedFileLoader(path.toString)
    assertEquals(List(REAL, INTEGER, NOMINAL, NOMINAL), dataset.attributes.map(_.attributeType).toList)
    // Bounds come from the values present, 0.5 to 7.25, not from the header's declared [0.0,
    // 10.0], and the '?' is left out.
    assertEquals((0.5, 7.25), (dataset.attributeAt(0).lowerBound, dataset.attributeAt(0).upperBound))
    assertEquals((3.0, 10.0), (dataset.attributeAt(1).lowerBound, dataset.attributeAt(1).upperBound))
    assertEquals(List("red", "blue", "green"), dataset.attributeAt(2).values.toList)
    // A nominal upper bound is the last value index, so three colours give 2.
    assertEquals(2.0, dataset.attributeAt(2).upperBound)
    // Instance values leave out the class; the missing real becomes None, and blue is stored as
    // its index 1.0.
    assertEquals(List(None, Some(10.0), Some(1.0)), dataset.instanceAt(1).values.toList)
    assertEquals(None, dataset.instanceAt(3).valueAt(2))
    // Class counts follow the declared class order: two yes, then two no.
    assertEquals(List(2, 2), dataset.classSupport.toList)
    assertEquals("no", dataset.classes.value(dataset.instanceAt(3).classValue))
  }

  @Test
  def csvLoaderInfersTypesPastMissingCells(): Unit = {
    // Both '?' and 'null' count as missing, yet Size still comes out REAL and Count INTEGER from
    // the cells that remain.
    val dataset = CsvLoader(write("a.csv", "Size,Count,Color,Class\n?,3,red,yes\n2.5,null,?,no\n0.5,7,blue,no\n"), ",")
    assertEquals(List(REAL, INTEGER, NOMINAL, NOMINAL), dataset.attributes.map(_.attributeType).toList)
    assertEquals((0.5, 2.5), (dataset.attributeAt(0).lowerBound, dataset.attributeAt(0).upperBound))
    // Nominal values keep first-seen order and skip the missing marker.
    assertEquals(List("red", "blue"), dataset.attributeAt(2).values.toList)
    assertEquals(List(None, Some(3.0), Some(0.0)), dataset.instanceAt(0).values.toList)
    assertEquals(List(Some(2.5), None, None), dataset.instanceAt(1).values.toList)
  }

  @Test
  def annotatedFileLoaderReadsArffHeaderForms(): Unit = {
    // Header keywords match in either case, '%' lines are skipped, and names may be followed by
    // tabs or several spaces. Cells split on the given '|'.
    val dataset = AnnotatedFileLoader(write("w.arff", "% weather data\n@RELATION w\n% temperature in degrees\n" +
      "@ATTRIBUTE temp\tNUMERIC\n@attribute  outlook   {sunny, rainy}\n@attribute play {yes, no}\n@DATA\n" +
      "20.5|sunny|yes\n18|rainy|no\n31.25|?|yes\n"), "|")
    assertEquals(List("temp", "outlook", "play"), dataset.attributes.map(_.name).toList)
    assertEquals(List(REAL, NOMINAL, NOMINAL), dataset.attributes.map(_.attributeType).toList)
    assertEquals((18.0, 31.25), (dataset.attributeAt(0).lowerBound, dataset.attributeAt(0).upperBound))
    assertEquals(List(Some(20.5), Some(0.0)), dataset.instanceAt(0).values.toList)
  }

  @Test
  def csvLoaderTypesByEveryValueAndKeepsEveryClass(): Unit = {
    // A single 2.5 makes Size REAL even though 1 and 3 are whole. The last column is the class
    // even though its values look numeric, and each of its three values gets one instance.
    val dataset = CsvLoader(write("p.csv", "Size|Count|Class\n1|2|1\n2.5|4|2\n3|?|3\n"), "|")
    assertEquals(List(REAL, INTEGER, NOMINAL), dataset.attributes.map(_.attributeType).toList)
    assertEquals((1.0, 3.0), (dataset.attributeAt(0).lowerBound, dataset.attributeAt(0).upperBound))
    assertEquals(List("1", "2", "3"), dataset.classes.values.toList)
    assertEquals(List(1, 1, 1), dataset.classSupport.toList)
  }

  @Test
  def missingIndicatorsMatchInAnyCase(): Unit = {
    // The marker set belongs to CsvLoader as a whole, so the finally block restores 'null' and '?'
    // even when an assertion fails.
    CsvLoader.useForMissing("NA")
    try {
      val dataset = CsvLoader(write("na.csv", "Size,Class\n1.5,yes\nNA,no\n0.5,no\n"), ",")
      assertEquals(None, dataset.instanceAt(1).valueAt(0))
      // The NA row is left out of the bounds, so 1.5 stays the upper bound.
      assertEquals(1.5, dataset.attributeAt(0).upperBound)
    } finally CsvLoader.useForMissing("null", "?")
  }

  @Test
  def aRowWithoutClassIsRefused(): Unit = {
    // The second row's class is '?', and the message must name that row by its zero-based index 1.
    val path = TestData.keel(folder.resolve("b.dat"), Seq("1.5, 3, red, yes", "2.5, 4, red, ?"))
    val error = assertThrows(classOf[MissingClassException], () => AnnotatedFileLoader(path.toString))
    assertTrue(error.getMessage.contains("index 1"))
  }

  @Test
  def configurationReadsBudgetFlagAndHyperparameters(): Unit = {
    // Entries split on ':'. Max Trials and Collect fill their own fields, and Collect 0 reads as
    // false. The remaining keys become Double hyperparameters.
    val configuration = Configuration.loadRawFile(write("conf", "Max Trials : 300\nCollect : 0\nT : 4\nH : 3\n"), ':')
    assertEquals(Configuration(300, false, Map("T" -> 4.0, "H" -> 3.0)), configuration)
  }
}

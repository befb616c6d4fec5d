package cu.edu.cujae.daf.context.dataset.loader

import cu.edu.cujae.daf.context.dataset.{Attribute, Instance}

import scala.collection.mutable.ArrayBuffer

/**
 * Represents an entity capable of loading a dataset.
 */
trait DatasetLoader {

  /**
   * Contains the strings that are taken to be missing values.
   */
  val missing: ArrayBuffer[String] = ArrayBuffer[String]("null", "?")

  /**
   * Extracts the attributes from a dataset's file.
   *
   * @param source the text on the file where the dataset is being held. Must not be `null`
   * @return an array with all the attributes of the dataset
   */
  protected def readAttributes(source: Seq[String]): Array[Attribute]

  /**
   * Extracts the possible values of each attribute of the dataset.
   *
   * @param file           the data contained in the dataset's file. Must not be `null`.
   * @return the possible values of the data set's attributes
   */
  protected def readPossibleValues(file: Seq[Array[String]]): Array[ArrayBuffer[String]]

  /**
   * Read the instances of the dataset.
   *
   * @param file       the data contained in the dataset's file. Must not be `null`.
   * @param attributes the metadata of the dataset's attributes. Must not be `null`.
   * @return an array with the dataset's instances and one with the absolute frequency
   *         of each one of the decision classes
   */
  protected def readInstances(file: Seq[Array[String]], attributes: Array[Attribute]): (Array[Instance], Array[Int])

  /**
   * Allows to set a personalized indicator of a missing value.
   *
   * @param missingIndicator the indicator of a missing value. Many indicators may be
   *                         provided. The standard missing indicators will be overwritten.
   *                         It won't have any effect if it is an empty sequence or `null`.
   */
  def useForMissing(missingIndicator: String*): Unit = {
    missingIndicator match {
      case mis: Seq[String] if mis.nonEmpty =>
        // The given indicators replace the current ones rather than extend them. A call with no
        // arguments keeps the current ones.
        missing.clear()
        missing ++= mis
      case _ =>
    }
  }

  // an empty value, or one containing any of the indicators, is taken as missing
  extension (ar: ArrayBuffer[String])
    def is(pl: String): Boolean = {
      // Both are lowercased and matched by substring, so "NA" also marks "na". "?" marks any cell
      // containing it, e.g. "a?b".
      if (pl.isEmpty) true
      else ar.exists(m => pl.toLowerCase.contains(m.toLowerCase))
    }

}

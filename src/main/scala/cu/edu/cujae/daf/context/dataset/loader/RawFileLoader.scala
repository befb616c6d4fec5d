package cu.edu.cujae.daf.context.dataset.loader

import cu.edu.cujae.daf.context.dataset.{Attribute, Instance, NOMINAL}
import cu.edu.cujae.daf.exception.MissingClassException

/**
  * Base trait for custom file loaders.
  */
trait RawFileLoader extends DatasetLoader {

  /**
   * The last column is the class attribute. Every earlier column becomes a feature value, and a
   * missing class aborts the whole load.
   */
  @throws[MissingClassException]
  override protected def readInstances(file: Seq[Array[String]], attributes: Array[Attribute]): (Array[Instance], Array[Int]) = {

    /**
      * Handles missing and discrete values in the instances
      */
    def readValue(attributes: Array[Attribute], line: Array[String], values: Array[Option[Double]], j: Int): Unit = {
      val cell = line(j).trim
      values(j) =
        if (missing is cell) None
        else
          Some {
            if (attributes(j).attributeType == NOMINAL) attributes(j).indexOf(cell) else cell.toDouble
          }
    }

    val instances = new Array[Instance](file.length)
    // There is one support counter per class value, indexed by the value's position in the class
    // attribute.
    val classSupp = new Array[Int](attributes.last.numValues)
    val noClassAttribs = attributes.length - 1
    var newIndex = 0

    for (line <- file) {
      val values = new Array[Option[Double]](noClassAttribs)

      var j = 0
      while (j < noClassAttribs) {
        readValue(attributes, line, values, j)
        j += 1
      }

      val ofClass = line.last.trim
      if (missing is ofClass)
        // newIndex equals the line's position in the file, so the message points at the offending
        // row.
        throw MissingClassException(f"Instance at index $newIndex has no class value")

      val classValue = attributes.last.indexOf(ofClass)
      instances(newIndex) = Instance(values, classValue, newIndex)
      newIndex += 1

      classSupp(classValue) += 1
    }

    (instances, classSupp)
  }

  /**
    * Loads a dataset file into an in-memory representation to be used by the algorithm.
    *
    * @param path      the path of the dataset file
    * @param delimiter the cell delimiter
    * @return
    */
  def apply(path: String, delimiter: String = ","): cu.edu.cujae.daf.context.dataset.Dataset
}

package cu.edu.cujae.daf.context.dataset.loader

import cu.edu.cujae.daf.context.dataset._
import cu.edu.cujae.daf.utils.IO

import java.util.regex.Pattern

import scala.collection.mutable.ArrayBuffer

/**
 * Aims at loading datasets from CSV and plain-text files (any file that represents a table).
 * Every single row of the table represents an instance.
 * It is taken as granted that each column is a feature of the instances.
 */
object CsvLoader extends RawFileLoader {

  // the separator being used in the current file
  private var separator: String = ""

  /**
   * @inheritdoc
   * @param path      the path where the dataset file is located. Must not be `null`
   * @param delimiter the delimiter used in the file, in this case the default value is `","`.
   *                  This, however, can be changed if the file instances use another delimiter.
   * @return a dataset
   */
  override def apply(path: String, delimiter: String = ","): Dataset = {
    // this variable is set in order to make it accessible to other methods
    separator = delimiter
    val file = IO.readFile(path)
    val attributes = readAttributes(file)
    // tail drops the header row, which readAttributes uses only for names.
    val (instances, classSupport) = readInstances(file.tail.map(x => x.split(Pattern.quote(delimiter))), attributes)
    new Dataset(attributes, instances, classSupport)
  }

  /**
   * @inheritdoc
   * @param source the text on the file where the dataset is being held. Must not be `null`
   * @return an array with all the attributes of the dataset
   */
  override protected def readAttributes(source: Seq[String]): Array[Attribute] = {
    val file = source.map(_.split(Pattern.quote(separator)))
    val header = file.head
    val dimensionality = header.length
    // The last column is the class. The loop below fills only the other columns.
    val noClassAttributes = dimensionality - 1
    val attributes = new Array[Attribute](dimensionality)
    val possibleValues = readPossibleValues(file.tail)
    for (i <- 0 until noClassAttributes)
      attributes(i) = {
        // Slot 0 tells a numeric column from a nominal one; a numeric column is INTEGER only if
        // every value in it is.
        val typeCheck = possibleValues(i)(0)
        if (isReal(typeCheck))
          Attribute(header(i), if (file.tail.forall(line => (missing is line(i).trim) || isInteger(line(i).trim))) INTEGER else REAL,
            _lowerBound = possibleValues(i)(0).toDouble,
            _upperBound = possibleValues(i)(1).toDouble, _index = i)
        else
          Attribute(header(i), NOMINAL,
            possibleValues(i).toArray,
            _upperBound = (possibleValues(i).length - 1).toDouble, _index = i)
      }
    //the class attribute is always categorical, so each distinct value is kept even when numeric
    val classValues = file.tail.map(_(noClassAttributes).trim).filterNot(missing is _).distinct
    val ofClass = Attribute(header(noClassAttributes), NOMINAL,
      classValues.toArray,
      _upperBound = (classValues.length - 1).toDouble, _index = noClassAttributes)
    attributes.update(noClassAttributes, ofClass)
    attributes
  }

  /**
   * @inheritdoc
   * @param file the data contained in the dataset's file
   * @return the possible of the data set's attributes
   */
  override protected def readPossibleValues(file: Seq[Array[String]]): Array[ArrayBuffer[String]] = {
    // The column count comes from the first data row, not from the header.
    val dimensions = file.head.length
    val possibleValues = Array.fill(dimensions)(new ArrayBuffer[String](2))
    for {
      line <- file
      i <- 0 until dimensions
    } {
      val cell = line(i).trim
      // Empty cells and cells containing a missing indicator add nothing to the ranges or value
      // lists.
      if (!(missing is cell)) {
        val possibleForDim = possibleValues(i)
        try {
          // A cell that parses as a number updates the min/max pair. One that does not is added
          // once as a distinct nominal value.
          val current = cell.toDouble
          if (possibleForDim.isEmpty)
            possibleValues(i).addOne(cell)
          else if (possibleForDim.size == 1) {
            if (possibleForDim(0).toDouble > current) {
              possibleValues(i).addOne(possibleForDim(0))
              possibleValues(i)(0) = cell
            } else possibleValues(i).addOne(cell)
          } else if (current < possibleForDim(0).toDouble)
            possibleValues(i)(0) = cell
          else if (current > possibleForDim(1).toDouble)
            possibleValues(i)(1) = cell
        } catch {
          case e: NumberFormatException =>
            if (!possibleForDim.contains(cell)) possibleValues(i).addOne(cell)
        }
      }
    }
    possibleValues
  }

  /**
   * Checks if a String represents an integer.
   *
   * @param s the string to be checked
   * @return `true` if the given String contains an integer
   */
  def isInteger(s: String): Boolean = {
    try {
      s.toInt
      !s.contains(".")
    } catch {
      case e: NumberFormatException => false
    }
  }

  /**
   * Checks if a String represents a real number.
   *
   * @param s the string to be checked
   * @return `true` if the given String contains a real number
   */
  def isReal(s: String): Boolean = {
    try {
      // Java's double parsing also accepts strings such as "NaN" and "Infinity".
      s.toDouble
      true
    } catch {
      case e: NumberFormatException => false
    }
  }
}

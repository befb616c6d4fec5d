package cu.edu.cujae.daf.context.dataset.loader

import cu.edu.cujae.daf.context.dataset._
import cu.edu.cujae.daf.utils.IO

import java.util.regex.Pattern

import scala.annotation.tailrec
import scala.collection.mutable.ArrayBuffer

/**
 * Aims at loading datasets from files specified in
 * [[https://www.cs.waikato.ac.nz/%7eml/weka/arff.html]].
 *
 * Therefore, the file must be annotated (attributes must be named, their
 * data type indicated, etcetera). Files of this type
 * are commonly used withing the WEKA system. Note the files processed with
 * this loader may have any extension (not necessarily *.arff).
 */
object AnnotatedFileLoader extends RawFileLoader {

  // the separator being used in the current file
  private var separator: String = ""
  // name and type of each attribute, as declared in the file's header
  private var definitions: IndexedSeq[(String, AttributeType)] = _

  /**
   * @inheritdoc
   * @param path      the path where the dataset [[java.io.File]] is located. Must not be `null`
   * @param delimiter the delimiter used in the file, in this case the default value is `","`.
   *                  This, however, can be changed if the file instances use another delimiter.
   * @return a dataset
   */
  override def apply(path: String, delimiter: String = ","): Dataset = {
    separator = delimiter
    val file = IO.readFile(path)
    val attributes = readAttributes(file)
    // data is filled in by readAttributes, so this call must come after it.
    val (instances, classSupport) = readInstances(data, attributes)
    new Dataset(attributes, instances, classSupport)
  }

  // the rows of the instances, split by the separator
  private var data: Seq[Array[String]] = _

  /**
   * @inheritdoc
   * @param file the file that contains the dataset. Must not be `null`
   * @return an array with all the attributes of the dataset
   */
  override protected def readAttributes(file: Seq[String]): Array[Attribute] = {

    //finds the definition of each attribute and its type
    @tailrec
    def recAttrInfo(file: Seq[String]): Seq[String] = {
      // Header lines contain "@", are blank or are "%" comments. The first other line ends the
      // header and starts the instances. If no such line exists, the recursion runs out and head
      // throws.
      if (file.head.contains("@") || file.head.isEmpty || file.head.startsWith("%")) {
        val current = file.head
        if (current.toLowerCase.startsWith("@attribute")) {
          // Splits on runs of white space, so the name is the second token and the type the third.
          val split = current.split("\\s+")
          val name = split(1).trim
          val typeIndic = split(2).trim
          // A brace marks a nominal list, and numeric or any type containing "real" is REAL. Every
          // other type becomes INTEGER.
          val atType = if (typeIndic.startsWith("{")) NOMINAL
          else if (typeIndic.toLowerCase.contains("real") || typeIndic.equalsIgnoreCase("numeric")) REAL
          else INTEGER

          definitions = definitions.appended((name, atType))
        }
        recAttrInfo(file.tail)
      } else file
    }

    // The object is shared between loads, so definitions from a previous file are cleared here.
    definitions = IndexedSeq.empty[(String, AttributeType)]
    //only the instances are left in the returned lines
    val instances = recAttrInfo(file)
    data = instances.map(x => x.split(Pattern.quote(separator)))
    val attributes = new Array[Attribute](definitions.size)
    val possibleValues = readPossibleValues(data)
    for (i <- attributes.indices) {
      val currentDef = definitions(i)
      attributes(i) = currentDef._2 match {
        case REAL | INTEGER =>
          // Slot 0 holds the column's minimum and slot 1 its maximum, as collected by
          // readPossibleValues.
          Attribute(currentDef._1, currentDef._2,
            _lowerBound = possibleValues(i)(0).toDouble,
            _upperBound = possibleValues(i)(1).toDouble, _index = i)
        case NOMINAL =>
          Attribute(currentDef._1, currentDef._2,
            possibleValues(i).toArray,
            _upperBound = (possibleValues(i).length - 1).toDouble, _index = i)
      }
    }
    attributes
  }

  /**
   * @inheritdoc
   * @param file the data contained in the dataset's file
   * @return the possible of the data set's attributes
   */
  override protected def readPossibleValues(file: Seq[Array[String]]): Array[ArrayBuffer[String]] = {
    val dimensions = definitions.size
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
        definitions(i)._2 match {
          case NOMINAL =>
            if (!possibleForDim.contains(cell)) {
              possibleValues(i).addOne(cell)
            }
          case INTEGER | REAL =>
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
        }
      }
    }
    possibleValues
  }
}

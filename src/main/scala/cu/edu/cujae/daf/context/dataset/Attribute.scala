package cu.edu.cujae.daf.context.dataset

/**
  * Represents an attribute (a column) of the dataset.
  *
  * @param name          name of the attribute
  * @param attributeType type of the attribute
  * @param values        the values of a nominal attribute; a value is stored as its index here
  * @param _lowerBound   the smallest value; 0 for a nominal attribute
  * @param _upperBound   the greatest value; the last value index for a nominal attribute
  * @param _index        position of the attribute in the dataset
  */
class Attribute(val name: String,
                val attributeType: AttributeType,
                val values: Array[String] = Array.empty[String],
                private val _lowerBound: Double = 0.0,
                private val _upperBound: Double,
                private val _index: Int) {

  def value(index: Int): String = values(index)

  /**
   * Gives -1 for a value that the attribute doesn't hold.
   */
  def indexOf(value: String): Int = values.indexOf(value)

  def numValues: Int = values.length

  def lowerBound: Double = _lowerBound

  def upperBound: Double = _upperBound

  def amplitude: Double = upperBound - lowerBound

  def index: Int = _index
}

package cu.edu.cujae.daf.context.dataset

/**
  * Represents an instance of the dataset.
  *
  * @param values
  * Values of the instance.
  * @param classValue
  * Class of the instance.
  * @param index
  * Represents the row where is the instance in the dataset.
  */
case class Instance(values: Array[Option[Double]], classValue: Int, index: Int) {
  /**
   * This parameter hides the field index, so it means a column position here.
   */
  def valueAt(index: Int): Option[Double] = values(index)

  def numValues: Int = values.length

  override def toString: String = {
    val result: StringBuilder = new StringBuilder("[")

    // Needs at least one value, because last throws on an empty array.
    for (value <- values.init) {
      result.append(value).append(", ")
    }

    result.append(values.last)
    result.append("]")

    result.toString
  }
}

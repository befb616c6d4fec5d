package cu.edu.cujae.daf.context.dataset

import cu.edu.cujae.daf.codification.individual.Individual

/**
  * Represents the dataset and provides a set of functions to use it.
  *
  * @param _attributes
  * An array of the attributes of the dataset.
  * @param _instances
  * An array with the instances of the dataset.
  * @param _classSupport
  * An array with the number of instances per each class.
  */
class Dataset(private val _attributes: Array[Attribute], private val _instances: Array[Instance], private val _classSupport: Array[Int]) {
  def attributeAt(index: Int): Attribute = _attributes(index)

  def attributes: Array[Attribute] = _attributes

  /**
   * The class attribute is always the last one, so 5 attributes give class index 4.
   */
  def classIndex: Int = attributes.length - 1

  def classSupportAt(pos: Int): Int = _classSupport(pos)

  def classSupport: Array[Int] = _classSupport

  def instanceAt(pos: Int): Instance = _instances(pos)

  def instances: Array[Instance] = _instances

  /**
   * Every instance's classValue must be below this, or the count arrays throw.
   */
  def numClasses: Int = attributes.last.numValues

  def numInstances: Int = _instances.length

  def numAttributes: Int = _attributes.length

  def noClassAtts: Int = _attributes.length - 1

  def classes: Attribute = _attributes.last

  /**
   * Returns per-class counts plus covered row indexes, kept in instance order.
   */
  def individualSupport(individual: Individual): (Array[Int], List[Int]) = {
    val classesSupport = new Array[Int](numClasses)
    var covered = List.empty[Int]

    for (ins <- instances) {
      if (individual.covers(ins)) {
        classesSupport(ins.classValue) += 1
        covered = covered.appended(ins.index)
      }
    }
    (classesSupport, covered)
  }

  def getClassSupport(instanceIndexes: Array[Int]): Array[Int] = {
    val classSupport = new Array[Int](numClasses)

    // Indexes are row positions: a repeated index is counted twice, and an out-of-range index
    // throws.
    instanceIndexes.foreach(index => classSupport(_instances(index).classValue) += 1)
    classSupport
  }

  override def toString: String = {
    val builder = new StringBuilder()

    builder.append {
      attributes.map(at => at.name + " (" + at.attributeType.toString + ")").mkString(",") + "\n"
    }

    for (ins <- instances) {
      // Values print with their Option wrapper, then the class label looked up by classValue.
      builder.append(ins.values.mkString(",") + "," + attributes.last.values(ins.classValue) + "\n")
    }
    builder.toString
  }
}

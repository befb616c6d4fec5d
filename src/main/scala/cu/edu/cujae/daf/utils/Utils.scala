package cu.edu.cujae.daf.utils

import cu.edu.cujae.daf.randomize.Randomize

import scala.collection.mutable

object Utils {
  /**
   * Generates a random permutation with the values ranging from [0, size)
   * The random permutation is computed swapping pairs of values in different positions.
   *
   * @param size the range of the values to generate
   * @return an Array[Int] with the computed permutation
   */
  def randomPermutation(size: Int): Array[Int] = {
    val index: Array[Int] = new Array[Int](size)

    // Starts as the identity, and only swaps follow, so the result is always a permutation.
    for (i <- 0 until size) {
      index(i) = i
    }

    var temp: Int = 0
    var j: Int = 0
    for (i <- 0 until size) {
      j = Randomize.randInt(0, size)
      temp = index(i)
      index(i) = index(j)
      index(j) = temp
    }

    index
  }

  /**
   * Computes num * log2(num), taking 0 for values close to zero.
   *
   * @param num
   * @return
   */
  def log2(num: Double): Double = if (num > -0.000001 && num < 0.000001) 0 else num * (Math.log(num) / Math.log(2))

  /**
   * Swap the values of indexes i and j.
   *
   * @param array array of integer values
   * @param i     index
   * @param j     index
   */
  def swap(array: Array[Int], i: Int, j: Int): Unit = {
    val aux: Int = array(j)
    array(j) = array(i)
    array(i) = aux
  }

  /**
   * Computes the overlap ratio of two sets.
   *
   * @param cov1 a scala.collection.mutable.Set[Int]
   * @param cov2 a scala.collection.mutable.Set[Int]
   * @return a Double value, the overlap ratio between cov1 and cov2
   */
  def overlapRatio(cov1: mutable.Set[Int], cov2: mutable.Set[Int]): Double = {
    // Double, so the divisions below are not integer divisions.
    val intersection: Double = cov1.intersect(cov2).size

    // For example, {1,2} and {2,3,4} give max(1/2, 1/3) = 0.5; an empty set gives NaN.
    math.max(intersection / cov1.size, intersection / cov2.size)
  }
}

/*
 * Builds an evenly spaced lattice of three-component weight vectors that each sum to 1, and
 * records for each vector the indexes of its nearest other vectors. The constructor only allocates
 * the arrays, so compute must run before weightAt or neighborsAt. compute fills the weights first,
 * because the neighbor step ranks the pairwise distances between them.
 */
package cu.edu.cujae.daf.generator.updated.moea

import cu.edu.cujae.daf.utils.CompareDouble._
import cu.edu.cujae.daf.utils.Utils._

// Evenly spread weight vectors for three objectives (lattice with step 1/H),
// each one paired with the indexes of its closest weight vectors.
class WeightsSet(private val _neighborhoodSize: Int, private val H: Int) {
  /**
   * Counts the triples (i, j, H-i-j) with nonnegative parts; for H = 2 this gives 3*4/2 = 6
   * vectors.
   */
  private val _size: Int = ((H + 1) * (H + 2)) / 2
  private val _weights: Array[Array[Double]] = new Array[Array[Double]](_size)
  private val _neighborWeights: Array[Array[Int]] = new Array[Array[Int]](_size)

  def compute(numObjectives: Int): Unit = {
    computeWeights(numObjectives)
    computeWeightsNeighbors()
  }

  private def computeWeights(numObjectives: Int): Unit = {
    val v: Double = H.toDouble
    var c = 0

    for (i <- 0 to H) {
      val size: Int = H - i
      for (j <- 0 to size) {
        // Components are multiples of 1/H that sum to 1; for H = 2 the order is (0,0,1),
        // (0,0.5,0.5), (0,1,0), (0.5,0,0.5), (0.5,0.5,0), (1,0,0).
        _weights(c) = Array(i / v, j / v, (v - i - j) / v)
        c += 1
      }
    }
  }

  private def computeWeightsNeighbors(): Unit = {
    val distance: Array[Array[Double]] = computeEuclidean()

    for (i <- 0 until size) {
      _neighborWeights(i) = closestVector(distance(i), i)
    }
  }

  private def closestVector(dist: Array[Double], vector: Int): Array[Int] = {
    val vectorSize: Int = dist.length
    val index: Array[Int] = Array.range(0, vectorSize)

    // bubble sort of the indexes by ascending distance
    for (i <- 1 until vectorSize) {
      val currSize: Int = vectorSize - i
      for (j <- 0 until currSize) {
        // The strict epsilon comparison never swaps near-equal distances, so ties keep the lower
        // index first.
        if (less(dist(index(j + 1)), dist(index(j)))) {
          swap(index, j, j + 1)
        }
      }
    }

    val closest: Array[Int] = new Array[Int](_neighborhoodSize)

    var i = 0
    var j = 0
    // Skips the vector's own index, whose distance is 0; _neighborhoodSize must not exceed size -
    // 1, or j runs past the array.
    while (i < _neighborhoodSize) {
      if (index(j) != vector) {
        closest(i) = index(j)
        i += 1
      }

      j += 1
    }

    closest
  }

  private def computeEuclidean(): Array[Array[Double]] = {
    val distance: Array[Array[Double]] = Array.ofDim[Double](size, size)
    for (i <- 0 until size) {
      for (j <- i + 1 until size) {
        val currentDist: Double = computeDistance(_weights(i), _weights(j))
        distance(i)(j) = currentDist
        distance(j)(i) = currentDist
      }
    }

    distance
  }

  private def computeDistance(weightsA: Array[Double], weightsB: Array[Double]): Double = {
    var sum: Double = 0.0
    val size: Int = weightsA.length
    for (i <- 0 until size) {
      // No square root is taken; the squared distance gives the same ranking.
      sum += Math.pow(weightsA(i) - weightsB(i), 2)
    }

    sum
  }

  def weightAt(index: Int): Array[Double] = _weights(index)

  def neighborsAt(index: Int): Array[Int] = _neighborWeights(index)

  def size: Int = _size
}

package cu.edu.cujae.daf.utils

object CompareDouble {
  /**
   * Values closer than 1e-5 count as equal; less and greater need a gap above it, so less(1.0,
   * 1.000005) is false.
   */
  private val EPSILON: Double = 0.00001

  /**
   * @return a equals b
   */
  def equals(a: Double, b: Double): Boolean = a == b || Math.abs(a - b) < EPSILON

  /**
   * @return a greater than b
   */
  def greater(a: Double, b: Double): Boolean = a - b > EPSILON

  /**
   * @return a less than b
   */
  def less(a: Double, b: Double): Boolean = b - a > EPSILON

  /**
   * @return a greater than or equals b
   */
  def greaterEquals(a: Double, b: Double): Boolean = equals(a, b) || greater(a, b)

  /**
   * @return a less than or equals b
   */
  def lessEquals(a: Double, b: Double): Boolean = equals(a, b) || less(a, b)
}

package cu.edu.cujae.daf.randomize

import scala.util.Random

/**
 * The random source shared by every component, so that one seed repeats a whole run.
 */
object Randomize {

  private val random: Random = new Random()

  def setSeed(seed: Long): Unit = random.setSeed(seed)

  /**
   * @return a Double in [0, 1)
   */
  def rand: Double = random.nextDouble()

  def randBoolean: Boolean = random.nextBoolean()

  /**
   * @return an Int in [low, high), so it can index an array of high - low elements
   */
  def randInt(low: Int, high: Int): Int = low + random.nextInt(high - low)

  /**
   * @return an Int in [low, high]
   */
  def randIntClosed(low: Int, high: Int): Int = randInt(low, high + 1)

  /**
   * @return a Double between low and high; equal bounds give that value
   */
  def randDoubleClosed(low: Double, high: Double): Double = low + random.nextDouble() * (high - low)
}

/*
 * Mutable interval gene holding lower and upper bounds, a positive-interval flag and a used flag;
 * clone builds a new gene from all four fields.
 */
package cu.edu.cujae.daf.codification

class Gene(private var _lowerBound: Double,
           private var _upperBound: Double,
           private var _positive: Boolean,
           private var _used: Boolean) {
  /**
   * Interval width, e.g. bounds 2.0 and 5.5 give 3.5; negative when the lower bound exceeds the
   * upper.
   */
  def amplitude: Double = upperBound - lowerBound

  override def clone(): Gene = {
    new Gene(_lowerBound, _upperBound, _positive, _used)
  }

  def lowerBound: Double = _lowerBound

  def lowerBound_=(lb: Double): Unit = _lowerBound = lb

  def upperBound: Double = _upperBound

  def upperBound_=(ub: Double): Unit = _upperBound = ub

  def positiveInterval: Boolean = _positive

  def positiveInterval_=(pi: Boolean): Unit = _positive = pi

  def used: Boolean = _used

  def used_=(us: Boolean): Unit = _used = us
}

package cu.edu.cujae.daf.evaluation.metric

import cu.edu.cujae.daf.codification.individual.Individual
import cu.edu.cujae.daf.core.{Component, ComponentFactory}
import cu.edu.cujae.daf.exception.NoImplementationException
import cu.edu.cujae.daf.utils.CompareDouble

/**
  * Abstract class Metric.
  * To add a new Metric to the library it is required to add the file in the metrics package
  *
  * @param isObjective signals if the metric is used in the fitness function
  * @param ofInterest  signals if the metric should be showed as a result
  * @param usage       indicates if the metric should be maximized or minimized
  */
abstract class Metric(
                       val isObjective: Boolean,
                       val ofInterest: Boolean,
                       val usage: MetricUsage)
  extends Component {

  /**
    * Indicates the maximum value that the metric can have. None if there is no limit
    */
  protected val _upperBound: Option[Double]

  /**
    * Indicates the minimum value that the metric can have. None if there is no limit
    */
  protected val _lowerBound: Option[Double]

  /**
    * Makes the necessary calculation to assess the metric in the specified individual
    *
    * @param individual individual to be assessed
    * @return assessment of the individual's metric
    */
  def compute(individual: Individual): Double

  /**
    * Compares two metrics, taking into consideration what is considered an improvement of the metric.
    * If the result is negative then the first argument is worse than the second and vice versa
    *
    * @param res1 first metric result
    * @param res2 second metric result
    * @return -1 if the first argument is worst, 0 if equals, 1 otherwise
    */
  def compare(res1: Double, res2: Double): Int = {
    // Equality is settled first, so the match below only sees values that differ; both
    // fall-through cases then mean the first argument is worse.
    if (CompareDouble.equals(res1, res2))
      0
    else
      this.usage match {
        // Lower is better here. For example, compare(0.2, 0.5) gives 1, while the same call under
        // Maximize gives -1.
        case Minimize if CompareDouble.greater(res2, res1) => 1
        case Maximize if CompareDouble.greater(res1, res2) => 1
        case _ => -1
      }
  }

  /**
   * Under Minimize the worst reachable value is the upper bound. Metrics without that bound give
   * None.
   */
  def worstValue: Option[Double] = this.usage match {
    case Minimize => _upperBound
    case Maximize => _lowerBound
  }

  def bestValue: Option[Double] = this.usage match {
    case Minimize => _lowerBound
    case Maximize => _upperBound
  }

}

/**
  * The companion object is used to dynamically create a new component defined by the user
  * This object can create an instance taking only the name of the class that should be created
  * A plain class name is looked up in this package; a name containing dots is used as given
  */
object MetricFactory extends ComponentFactory {

  /**
   * The flags and usage here are placeholders, since the template only needs an instance of the
   * named class.
   */
  override def template(concrete: String): Component = apply(concrete, false, false, Maximize)

  /**
    * Creates a metric element passing as parameter the name of the class
    *
    * @param concrete    class's name of the metric to be created
    * @param isObjective determines if the metric is going to be optimized for the fitness function
    * @param ofInterest  signals if the metric should be showed as a result
    * @param usage       indicates if the metric should be maximized or minimized
    * @return the created metric
    */
  @throws(classOf[NoImplementationException])
  def apply(concrete: String, isObjective: Boolean, ofInterest: Boolean, usage: MetricUsage): Metric = try {
    // A dotted name is taken as a full class path; a plain name gets packageUri prepended.
    val uri = if (concrete.contains(".")) concrete else packageUri + concrete
    // The class must declare a (Boolean, Boolean, MetricUsage) constructor. A missing constructor
    // or a failure inside it is not converted below.
    Class.forName(uri)
      .getDeclaredConstructor(classOf[Boolean], classOf[Boolean], classOf[MetricUsage])
      .newInstance(isObjective: java.lang.Boolean, ofInterest: java.lang.Boolean, usage).asInstanceOf[Metric]
  } catch {
    // Only an unknown class name becomes a NoImplementationException; other reflection errors
    // propagate unchanged.
    case e: ClassNotFoundException =>
      // Only the last segment of a dotted name goes into the message.
      val message = if (concrete.contains("."))
        concrete.split('.').last + " on the specified package"
      else
        concrete + " on the default Metrics package"
      throw new NoImplementationException("There is no class " + message)
  }

}

/**
  * This abstract class allows to create objects that provide static access to the metric's functions
  */
abstract class StaticAccess {
  /**
    * Metric used for the calculations
    */
  protected val metric: Metric

  /**
    * Calculates the value for the metric in the current individual
    *
    * @param ind individual to be assessed
    * @return assessment of the individual's metric
    */
  def apply(ind: Individual): Double = metric.compute(ind)

  /**
    * Compares two metrics, taking into consideration what is considered an improvement of the metric.
    * If the result is negative then the first argument is worse than the second and vice versa
    *
    * @param res1 first metric result
    * @param res2 second metric result
    * @return -1 if the first argument is worst, 0 if equals, 1 otherwise
    */
  def apply(res1: Double, res2: Double): Double = metric.compare(res1, res2)
}

/**
  * Used to notify if the metric in question should be maximized or minimized
  */
sealed trait MetricUsage

/**
 * Lower values are improvements; compare, worstValue and bestValue all branch on this.
 */
case object Minimize extends MetricUsage

case object Maximize extends MetricUsage

package cu.edu.cujae.daf.generator.updated

import cu.edu.cujae.daf.codification.individual.Individual
import cu.edu.cujae.daf.context.dataset.Dataset
import cu.edu.cujae.daf.context.Configuration
import cu.edu.cujae.daf.core.{ComponentFactory, ConfigurableComponent}
import cu.edu.cujae.daf.evaluation.feasibility.evaluator.Feasibility
import cu.edu.cujae.daf.evaluation.feasibility.operator.FeasibilityOperator
import cu.edu.cujae.daf.evaluation.metric.Metric
import cu.edu.cujae.daf.evaluation.selector.ClassSelector
import cu.edu.cujae.daf.exception.NoImplementationException
import cu.edu.cujae.daf.generator.tuner.IndividualTuner
import cu.edu.cujae.daf.generator.Generator
import cu.edu.cujae.daf.generator.crossover.Crossover
import cu.edu.cujae.daf.generator.mutate.Mutate

/**
  * An evolutive generator of [[Individual]]s.
  *
  * To create concrete implementations, see [[SolutionGeneratorFactory]].
  *
  * To see how to create extensions of this class,
  * see [[cu.edu.cujae.daf.generator.updated.MoeaDinos MoeaDinos]].
  *
  * @see [[cu.edu.cujae.daf.generator.updated.MoeaDinos MoeaDinos]]
  * @see [[SolutionGeneratorFactory]]
  *
  * @param classSelector object to separate data class from the rest of the dataset.
  * @param crossover object with a method of crossover of [[Individual]]s.
  * @param mutate object with a mutation timeable method for [[Individual]]s.
  * @param tuners objects with methods of improvement for [[Individual]]s.
  * @param objectives [[Metric]]s to be optimized.
  */
abstract class SolutionGenerator(classSelector: ClassSelector,
                                 val crossover: Crossover,
                                 val mutate: Mutate,
                                 feasibility: Feasibility,
                                 feasibilityGranter: FeasibilityOperator,
                                 tuners: List[IndividualTuner],
                                 val objectives: List[Metric])
  extends Generator(classSelector, feasibility, feasibilityGranter, tuners) {

  /**
    * Set [[Dataset]] and [[Configuration]] with `dataset` and `configuration`
    *
    * @see [[Dataset]]
    * @see [[Configuration]]
    * @param dataset dataset to use.
    * @param configuration configurations to use.
    */
  override def setContext(dataset: Dataset, configuration: Configuration): Unit = {
    // The base context is set first; mutate then loads its own settings from the same
    // configuration.
    super.setContext(dataset, configuration)

    //load configuration for mutate
    mutate.loadConf(configuration)
  }

  /**
    * Execute all the generator proccess.
    * @param initial initial [[Individual]]s.
    * @param maxTrials max evaluations to be executed.
    * @return result of the running for analysis.
    */
  def run(initial: Array[Individual], maxTrials: Int): Array[Individual] = {
    // init must run before the first generate so each run starts from the given individuals.
    init(initial)

    // The first generation always runs, even when maxTrials is zero or negative. The loop then
    // stops on a restart or once the evaluation count reaches maxTrials. The last generation can
    // overshoot: with maxTrials 100 and 95 trials so far, a generation of 10 evaluations ends at
    // 105.
    trials = generate
    while(!mustRestart && trials < maxTrials)
      trials = trials + generate

    collectResults
  }

  /**
    * The size of the [[Individual]]s array to be returned by the generator.
    * @return a integer indicating the size.
    */
  def requiredSize: Int

  /**
    * Start the discovery of [[Individual]]s in each evolutionary process.
    * @param initial initial [[Individual]]s to guide the evolution.
    */
  protected def init(initial: Array[Individual]): Unit

  /**
    * Make all the generation proccess.
    * @return number of new evaluations executed.
    */
  protected def generate: Int

  /**
    * Compute the space search starting at `son`, and replace one current [[Individual]] with it.
    * @param son a new [[Individual]].
    * @return number of new evaluations executed.
    */
  protected def replace(son: Individual): Int

  /**
    * Return `true` if the evolutives proccess must restart, `false` otherwise.
    * @return
    */
  protected def mustRestart: Boolean

  /**
    * Choose the results of the generator among all the [[Individual]]s discovered.
    * @return an array of with the best [[Individual]]s discovered by the Generator.
    */
  protected def collectResults: Array[Individual]
}

/**
  * A basic factory for [[SolutionGenerator]]. To create a custom [[SolutionGenerator]] follow this steps:
  *
  *  - Create your own SolutionGenerator class extending [[SolutionGenerator]]
  *  - In the companion object of your class extend this [[SolutionGeneratorFactory]]
  *  - Override <tt>val packageUri = "path.to.your.package"</tt>
  *  - Create an implicit of your factory in a upper scope
  *    {{{ implicit val yourFactory = new YourGeneratorFactory() }}}
  *  - Import your generator and rear about <tt>DAF Dependency Injection</tt>
  *
  * @see [[ComponentFactory]]
  * @see [[SolutionGenerator]]
  */
object SolutionGeneratorFactory extends ComponentFactory {

  /**
   * Every component is null, so the returned instance can serve only as a template.
   */
  override def template(concrete: String): ConfigurableComponent =
    SolutionGeneratorFactory(concrete, null, null, null, null, null, null, null)

  @throws(classOf[NoImplementationException])
  def apply(concrete: String,
            selector: ClassSelector, crossover: Crossover, mutate: Mutate, feasibility: Feasibility,
            feasibilityGranter: FeasibilityOperator, tuners: List[IndividualTuner],
            objectives: List[Metric]): SolutionGenerator =

    try {
      // A name containing a dot is taken as fully qualified. Otherwise packageUri is prefixed as
      // is, so it must already end with the package separator.
      val uri = (if (concrete contains ".") "" else packageUri) + concrete
      // The lookup uses erased classes, so the List parameters match any List. The concrete class
      // must declare a constructor with exactly these seven parameter types, in this order.
      // Reflection failures other than a missing class are not caught here.
      Class.forName(uri)
           .getDeclaredConstructor(classOf[ClassSelector], classOf[Crossover],
                                  classOf[Mutate], classOf[Feasibility],
                                  classOf[FeasibilityOperator], classOf[List[IndividualTuner]],
                                  classOf[List[Metric]])
           .newInstance(selector, crossover, mutate, feasibility, feasibilityGranter,
                        tuners, objectives)
           .asInstanceOf[SolutionGenerator]
    }
    catch {
      // Only a missing class is translated into NoImplementationException. For a qualified name
      // only the simple name is reported: "a.b.Foo" becomes "Foo on the specified package".
      case e: ClassNotFoundException =>
        val message =
          if(concrete contains ".")
            concrete.split('.').last + " on the specified package"
          else
            concrete + " on the default Solutions Generator package"
        throw new NoImplementationException(s"There is no class $message")
    }
}

package cu.edu.cujae.daf.core

import cu.edu.cujae.daf.context.Configuration
import cu.edu.cujae.daf.exception.HyperparamNotDefinedException

/**
  * Specific components (operators) that must be configurable from the admin perspective.
  */
trait ConfigurableComponent extends Component {

  /** Parameters required for this component to work. */
  val paramsRequired: Array[String]

  /**
    * Load a configuration with the required parameters for the component.
    *
    * @param configuration configuration class.
    */
  @throws[HyperparamNotDefinedException](classOf[HyperparamNotDefinedException])
  def loadConf(configuration: Configuration): Unit
}

package cu.edu.cujae.daf.context

import cu.edu.cujae.daf.context.dataset.Dataset

/**
 * An entity that works on a dataset under a configuration, both given through setContext.
 */
trait ContextDependent {

  private var _dataset: Dataset = _

  private var _configuration: Configuration = _

  /**
   * Keeps the dataset and the configuration to be used from now on.
   *
   * @param dataset       the dataset to work on
   * @param configuration the configuration to work with
   */
  def setContext(dataset: Dataset, configuration: Configuration): Unit = {
    _dataset = dataset
    _configuration = configuration
  }

  def dataset: Dataset = _dataset

  def configuration: Configuration = _configuration
}

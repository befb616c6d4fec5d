package cu.edu.cujae.daf.exception

/**
 * Used when a concrete algorithm has a hyperparameter that is not defined.
 *
 * @param message The error message.
 */
class HyperparamNotDefinedException(message: String) extends Exception(message)

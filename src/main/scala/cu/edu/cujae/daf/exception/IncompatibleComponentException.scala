package cu.edu.cujae.daf.exception

/**
 * Used when a concrete class that is in conflict with other components.
 *
 * @param message The error message.
 */
class IncompatibleComponentException(message: String) extends Exception(message)

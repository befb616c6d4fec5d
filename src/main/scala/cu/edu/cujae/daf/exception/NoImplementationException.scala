package cu.edu.cujae.daf.exception

/**
 * Used when a concrete class that is suppose to exists, does not in fact exists.
 *
 * @param message The error message.
 */
class NoImplementationException(message: String) extends Exception(message)

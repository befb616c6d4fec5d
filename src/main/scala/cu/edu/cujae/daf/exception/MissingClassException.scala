package cu.edu.cujae.daf.exception

/**
 * Used when the class is missing.
 *
 * @param message The error message.
 */
class MissingClassException(message: String) extends Exception(message)

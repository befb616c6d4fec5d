/*
 * Singleton AttributeType with no members of its own; as a case object, its toString yields REAL.
 */
package cu.edu.cujae.daf.context.dataset

case object REAL extends AttributeType

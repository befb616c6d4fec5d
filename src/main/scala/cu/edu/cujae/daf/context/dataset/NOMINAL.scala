/*
 * Singleton AttributeType with no members of its own; as a case object, its toString yields
 * NOMINAL.
 */
package cu.edu.cujae.daf.context.dataset

case object NOMINAL extends AttributeType

/*
 * Singleton AttributeType with no members of its own; as a case object, its toString yields
 * INTEGER.
 */
package cu.edu.cujae.daf.context.dataset

case object INTEGER extends AttributeType

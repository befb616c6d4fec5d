package cu.edu.cujae.daf.context.dataset

/**
  * Generic representation for the value of an attribute type.
  */
trait AttributeType

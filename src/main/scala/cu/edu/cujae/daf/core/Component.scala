package cu.edu.cujae.daf.core

/**
  * Trait that all the components of the algorithm must extend.
  *
  * @groupname Setup Setup Members
  * @groupname Parameters Parameter Members
  */
trait Component {
  /**
    * The name of this component.
    *
    * @group Parameters
    */
  val verboseName: String
}

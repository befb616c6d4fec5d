package cu.edu.cujae.daf.codification.individual

import cu.edu.cujae.daf.codification.{ContingencyMatrix, Gene}
import cu.edu.cujae.daf.context.dataset.Instance
import cu.edu.cujae.daf.core.{Component, ComponentFactory}
import cu.edu.cujae.daf.exception.NoImplementationException

import scala.collection.mutable

/**
 * Clase abstracta que representa a un individuo. Los diferentes alelos son representados usando el mismo
 * arreglo de genes.
 *
 * @param _chromosome arreglo de genes
 */
abstract class Individual(private val _chromosome: Array[Gene]) extends Component {

  /**
   * Conjunto de indices de las instancias ejemplo cubiertas por el individuo.
   */
  private var _covered: mutable.Set[Int] = _

  /**
   * Matrix de contingencia del individuo.
   */
  private var _contingencyMatrix: ContingencyMatrix = _

  /**
   * Clase mayoritaria del conjunto de ejemplos cubiertos por el individuo.
   */
  private var _mainClass: Int = Int.MaxValue

  /**
   * Determina si la instancia 'instance' es cubierta por el individuo.
   *
   * @param instance instancia a comprobar
   * @return si la instancia es cubierta o no por el individuo
   */
  def covers(instance: Instance): Boolean

  /**
   * Dado un individuo comprueba si es igual a él mediante el operador ==.
   *
   * @param individual individuo a comprobar
   * @return si son o no iguales
   */
  def equalsRule(individual: Individual): Boolean

  /**
   * Devuelve una instancia concreta de Individual a partir de su clase padre Individual.
   *
   * @return Individual
   */
  def concreteIndividual: Individual

  /**
   * Devuelve una instancia concreta de Individual a partir de su clase padre Individual con el array de genes indicado.
   *
   * @param chromosome arreglo de genes
   * @return Individual
   */
  def concreteIndWith(chromosome: Array[Gene]): Individual

  /**
   * Devuelve el cromosoma del individuo.
   *
   * @return arreglo de genes
   */
  def chromosome: Array[Gene] = _chromosome

  def gene(index: Int): Gene = _chromosome(index)

  def covered: mutable.Set[Int] = _covered

  def covered_=(indices: mutable.Set[Int]): Unit = _covered = indices

  /**
   * Throws NullPointerException unless covered was assigned first, since the set starts as null.
   */
  def cover(index: Int): Unit = _covered.addOne(index)

  def contingencyMatrix: ContingencyMatrix = _contingencyMatrix

  def contingencyMatrix_=(matrix: ContingencyMatrix): Unit = _contingencyMatrix = matrix

  /**
   * Returns Int.MaxValue until a class is assigned.
   */
  def mainClass: Int = _mainClass

  def mainClass_=(newClass: Int): Unit = _mainClass = newClass

}

object IndividualFactory extends ComponentFactory {

  /**
   * The template has a null chromosome, so any method reading its genes throws on it.
   */
  override def template(concrete: String): Component = apply(concrete, null)

  /**
   * Devuelve un individuo cuya implementación concreta es 'concrete' y tiene como cromosoma el arreglo de
   * genes 'chromosome'.
   *
   * @param concrete   nombre de la clase concreta de individuo.
   * @param chromosome arreglo de genes
   * @return instancia de un individuo
   */
  @throws(classOf[NoImplementationException])
  def apply(concrete: String, chromosome: Array[Gene]): Individual = {
    try {
      // A name containing a dot is taken as fully qualified; otherwise it is resolved against
      // packageUri.
      val uri: String = if (concrete.contains(".")) concrete else packageUri + concrete
      // The concrete class must declare a constructor taking exactly Array[Gene]. Only
      // ClassNotFoundException is translated, so a missing constructor or a failure inside it
      // propagates unchanged.
      Class.forName(uri).getDeclaredConstructor(classOf[Array[Gene]]).newInstance(chromosome).asInstanceOf[Individual]
    } catch {
      case _: ClassNotFoundException =>
        // Qualified names report only the simple class name, for example a.b.Foo gives Foo.
        val message = if (concrete.contains(".")) s"${concrete.split('.').last} on the specified package"
        else s"$concrete on the default Individual package"
        throw new NoImplementationException(s"There is no class $message")
    }
  }
}

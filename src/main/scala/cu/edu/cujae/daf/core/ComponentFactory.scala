/*
 * Lists the components in the implementing factory's package by scanning its class files, building
 * each through template and mapping class name to verboseName.
 */
package cu.edu.cujae.daf
package core

import java.io.File
import scala.collection.mutable

/**
 * Trait ComponentFactory
 *
 * Trait for the components factories
 */
trait ComponentFactory {
  // package location
  val packageUri: String = s"${this.getClass.getPackageName}."

  // abstract method for template creation
  def template(concrete: String): Component

  def existing: mutable.Map[String, String] = {
    val classes = mutable.Map.empty[String, String]
    val packageDir = new File(Thread.currentThread.getContextClassLoader
      .getResource(packageUri.replace(".", "/")).getFile)
    for (item <- packageDir.listFiles((_, name) => name.endsWith(".class"))) {
      try {
        // Drops the six-character ".class" suffix, so "Foo.class" becomes "Foo".
        val className = item.getName.dropRight(6)
        val instance: Component = template(className)
        classes.addOne(className, instance.verboseName)
      } catch {
        // Any class that template cannot build is left out of the map.
        case _: Exception => {}
      }
    }
    classes
  }
}

/*
 * Parses key-separator-value lines into a Configuration, reading the first two values as trial
 * count and collection flag, the rest as named parameters.
 */
package cu.edu.cujae.daf.context

import cu.edu.cujae.daf.utils.IO

case class Configuration(maxTrials: Int, collectIterations: Boolean, params: Map[String,Double]) {
}

object Configuration {

  def loadRawFile(path: String, separator: Char = '='): Configuration = {
    val params = (for {
      line <- IO.readFile(path)
      x = line.split(s"\\s*$separator\\s*")
    } yield x(0).trim -> x(1).toDouble).splitAt(2)
    // The first two keys are ignored; a second value of 1 enables collection.
    Configuration(
      params._1.head._2.toInt,
      params._1.last._2.toInt == 1,
      params._2.toMap
    )
  }
}

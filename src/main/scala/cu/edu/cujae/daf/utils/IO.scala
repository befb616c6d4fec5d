package cu.edu.cujae.daf.utils

import java.io.{BufferedWriter, FileWriter}
import scala.io.BufferedSource
import scala.util.{Failure, Success, Using}

object IO {
  /**
   * Read non empty records from a file.
   *
   * @param path file path
   * @return a List of String records
   */
  def readFile(path: String): List[String] = {
    val res = Using(scala.io.Source.fromFile(path)) {
      // The lines are copied into a List before Using closes the source; a lazy iterator would be
      // read after close.
      (reader: BufferedSource) => reader.getLines().filter(s => s.nonEmpty).toList
    }
    // Rethrows the original read or close error to the caller.
    res match {
      case Success(list) => list
      case Failure(exception) => throw exception
    }
  }

  /**
   * Write to a file, overwrite existing files.
   *
   * @param file     file path
   * @param contents file contents
   */
  def writeFile(file: String, contents: Any): Unit = {
    // Plain FileWriter truncates an existing file and uses the platform default charset.
    val res = Using(new BufferedWriter(new FileWriter(file))) {
      writer =>
        writer.write(contents.toString)
        writer.flush()
    }

    res match {
      case Failure(exception) => throw exception
      case Success(_) =>
    }
  }

  /**
   * Add to a file, does not overwrite existing files.
   *
   * @param file     file path
   * @param contents file contents
   */
  def addToFile(file: String, contents: Any): Unit = {
    // The true flag appends and creates the file when it is missing.
    val res = Using(new BufferedWriter(new FileWriter(file, true))) {
      writer =>
        writer.append(contents.toString)
        writer.flush()
    }

    res match {
      case Failure(exception) => throw exception
      case Success(_) =>
    }
  }
}

/*
 * Derives fp, fn and tn from coverage, tp, class support and total.
 */
package cu.edu.cujae.daf.codification

class ContingencyMatrix(val coverage: Int, val tp: Int, val classSupport: Int, val total: Int) {

  val fp: Int = coverage - tp

  val fn: Int = classSupport - tp

  val tn: Int = total - tp - fp - fn
}

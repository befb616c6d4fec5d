/*
 * Immutable record of one run's named metric values, external population size and elapsed time.
 */
package cu.edu.cujae.daf.core

case class RunMetrics(metricsResult: Map[String, Double], externalPopSize: Int, elapsedTime: Long)

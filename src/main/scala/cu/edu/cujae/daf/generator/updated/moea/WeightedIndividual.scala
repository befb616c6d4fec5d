/*
 * Pairs an individual with per-objective weights and neighbor indexes.
 */
package cu.edu.cujae.daf.generator.updated.moea

import cu.edu.cujae.daf.codification.individual.Individual

/**
 * Weights line up by index with the objectives in tchebycheffApproach.
 */
case class WeightedIndividual(individual: Individual, weights: Array[Double], neighbors: Array[Int])

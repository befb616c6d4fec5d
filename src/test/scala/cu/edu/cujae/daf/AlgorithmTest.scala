/*
 * Checks the rule-finding algorithm and its parts against a 60-row labelled file that a fixed seed
 * makes the same on every run, loaded together with the shipped configuration. The end-to-end test
 * seeds Randomize, gives the algorithm its context and runs it. It then compares each reported
 * rule, coverage mask and the last metrics row with what the dataset itself computes for the same
 * pattern. The remaining tests exercise the component factories, their error messages, metric
 * scores and comparisons, the random activation operator and FixToCov on their own.
 */
package cu.edu.cujae.daf

import cu.edu.cujae.daf.codification.{ContingencyMatrix, Gene}
import cu.edu.cujae.daf.codification.individual.ExactIndividual
import cu.edu.cujae.daf.context.Configuration
import cu.edu.cujae.daf.context.dataset.loader.AnnotatedFileLoader
import cu.edu.cujae.daf.context.dataset.NOMINAL
import cu.edu.cujae.daf.core.AlgorithmCreator
import cu.edu.cujae.daf.evaluation.feasibility.evaluator.ActiveRuleFeasibility
import cu.edu.cujae.daf.evaluation.feasibility.operator.RandomActivationOperator
import cu.edu.cujae.daf.evaluation.metric._
import cu.edu.cujae.daf.exception.{HyperparamNotDefinedException, NoImplementationException}
import cu.edu.cujae.daf.external.dominance.DominanceFactory
import cu.edu.cujae.daf.generator.tuner.FixToCov
import cu.edu.cujae.daf.randomize.Randomize
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import java.nio.file.Files
import scala.collection.mutable
import scala.util.Random

class AlgorithmTest {

  /**
   * The seeded Random makes the 60 rows identical each time, and a fresh temporary folder keeps
   * the file apart from other runs.
   */
  private val dataset = AnnotatedFileLoader(TestData.keel(Files.createTempDirectory("algorithm").resolve("a.dat"),
    TestData.rows(60, new Random(5))).toString)

  private val configuration = Configuration.loadRawFile(TestData.shippedConfiguration)

  @Test
  def classicDinosFindsRulesThatCoverWhatTheyReport(): Unit = {
    val dinos = AlgorithmCreator.classicDinos
    // Randomize is one shared source, so seeding it before run makes every draw of the run repeat.
    Randomize.setSeed(11)
    dinos.setContext(dataset, configuration)
    dinos.run()
    val population = dinos.externalPopulation
    assertTrue(population.nonEmpty)
    val rules = dinos.retrieveSubgroups
    val coverage = dinos.retrieveCoverage
    // Pairs each member of the external population, by position, with its printed rule and its
    // (matrix, mask) coverage entry.
    for (((subgroup, rule), (matrix, mask)) <- population.zip(rules).zip(coverage)) {
      val pattern = subgroup.typePattern
      // The quoted rule is a chain of conditions joined by AND, each either an interval or an
      // equality and possibly negated. The class follows the arrow, then come the covered count
      // and three more comma-separated fields.
      assertTrue(rule.matches("\"(\\w+ (not )?(in \\[.+; .+]|equals \\w+) (AND )?)+--> Class=(yes|no)\" ,\\d+(,.+){3}"), rule)
      // Intervals use ';' inside their brackets, so after the quoted rule the first
      // comma-separated field is the covered count.
      assertEquals(pattern.covered.size, rule.split(",")(1).toInt)
      assertEquals(pattern.covered.toList, dataset.individualSupport(pattern)._2, rule)
      // The first two matrix cells must add up to the ones in the mask, and the mask must hold one
      // entry per instance.
      assertEquals(List(matrix(0) + matrix(1), dataset.numInstances), List(mask.sum, mask.length))
    }
    val last = dinos.runMetrics.last
    assertEquals(population.length, last.externalPopSize)
    // The last metrics row holds WRAcc summed over the population, not averaged.
    assertEquals(population.map(s => WRAcc(s.typePattern)).sum, last.metricsResult("Weighted Relative Accuracy"), 1e-9)
    assertEquals(Set("Weighted Relative Accuracy", "Confidence", "Sensitivity"), last.metricsResult.keySet)
  }

  @Test
  def unknownComponentNamesTheirPackage(): Unit = {
    // A bare name is looked up in the default package of its component kind. A dotted name is
    // taken as a full path, and only its last segment appears in the message.
    val plain = assertThrows(classOf[NoImplementationException], () => AlgorithmCreator.customBuild(dom = "Pareto"))
    assertEquals("There is no class Pareto on the default Dominance package", plain.getMessage)
    val dotted = assertThrows(classOf[NoImplementationException], () => AlgorithmCreator.customBuild(mut = "a.b.Flip"))
    assertEquals("There is no class Flip on the specified package", dotted.getMessage)
  }

  @Test
  def missingHyperparameterIsNamed(): Unit = {
    val dinos = AlgorithmCreator.customBuild(metrics = List("Confidence"))
    // Only this key is removed, so the error must name exactly it.
    val partial = configuration.copy(params = configuration.params - "Dominance Overlap Threshold")
    // customBuild succeeded above, so the hyperparameter check happens when the context is set.
    val error = assertThrows(classOf[HyperparamNotDefinedException], () => dinos.setContext(dataset, partial))
    assertTrue(error.getMessage.startsWith("Dominance Overlap Threshold must be specified"))
  }

  @Test
  def requirementsOfTheClassicComponents(): Unit = {
    // The list is compared in order and is alphabetical, so the requirements must come back
    // sorted.
    assertEquals(List("Att Amplitude Factor", "Crossover Probability", "Dominance Overlap Threshold", "H",
      "Max Ind Replace", "Min Substitution Percent", "Mutation Probability", "Neighborhood Crossover Probability",
      "Number of Objectives", "Redundancy Overlap Threshold", "T"), AlgorithmCreator.requerimentsFor(tuners = List("FixToCov")))
  }

  @Test
  def factoriesListTheirComponents(): Unit = {
    // Each short name maps to the display name used as a key in metric results and in summary
    // headers.
    assertEquals(Map("WRAcc" -> "Weighted Relative Accuracy", "Confidence" -> "Confidence", "Sensitivity" -> "Sensitivity",
      "Cos2" -> "Precision and Accuracy Balance", "Comprehensibility" -> "Comprehensibility"), MetricFactory.existing.toMap)
    assertEquals(Map("RelativeDominance" -> "Relative Dominance"), DominanceFactory.existing.toMap)
  }

  @Test
  def metricsScoreAndCompare(): Unit = {
    val rule = new ExactIndividual(Array(new Gene(0, 1, true, true), new Gene(0, 1, true, false), new Gene(0, 0, false, true)))
    rule.contingencyMatrix = new ContingencyMatrix(25, 20, 40, 100)
    assertArrayEquals(Array(0.1, 0.8, 0.5, 0.4, 0.5),
      Array(WRAcc(rule), Confidence(rule), Sensitivity(rule), Cos2(rule), Comprehensibility(rule)), 1e-12)
    // Called with two scores, WRAcc gives 1 when the first is larger and -1 when it is smaller. A
    // gap of 0.000001 counts as a tie and gives 0.
    assertEquals(1.0, WRAcc(0.2, 0.1))
    assertEquals(-1.0, WRAcc(0.1, 0.2))
    assertEquals(0.0, WRAcc(0.1, 0.100001))
    // Under Minimize, comparing 0.2 with the larger 0.5 gives 1, the sign WRAcc gives above when
    // the first score is larger.
    assertEquals(1, MetricFactory("Confidence", false, true, Minimize).compare(0.2, 0.5))
  }

  @Test
  def randomActivationSwitchesOnOneGene(): Unit = {
    // Twenty seeds vary which gene gets picked. Each rule starts with six unused genes, and
    // exactly one must end up used.
    for (seed <- 1 to 20) {
      Randomize.setSeed(seed)
      val rule = new ExactIndividual(Array.fill(6)(new Gene(0, 1, true, false)))
      // The feasibility result, taken on the unchanged rule, is what the operator acts on.
      new RandomActivationOperator(false).run(new ActiveRuleFeasibility().run(rule)(dataset), rule)(dataset)
      assertEquals(1, rule.chromosome.count(_.used))
    }
  }

  @Test
  def fixToCovLeavesARuleThatCoversNothing(): Unit = {
    // Count values in the rows run from 0 to 50, so the 60 to 70 interval lies past all of them.
    val rule = new ExactIndividual(Array(new Gene(2, 3, true, true), new Gene(60, 70, true, true), new Gene(0, 0, true, false)))
    // With an empty covered set, FixToCov must leave the first two bounds exactly as written.
    rule.covered = mutable.SortedSet.empty[Int]
    new FixToCov().run(rule)(dataset)
    assertEquals(List((2.0, 3.0), (60.0, 70.0)), rule.chromosome.take(2).map(g => (g.lowerBound, g.upperBound)).toList)
  }

  @Test
  def fixToCovKeepsWhatARuleCovers(): Unit = {
    // One Random drives the file, the bounds and the genes, so the 3000 rules repeat on every run.
    val random = new Random(9)
    // Real values that lie closer than the step with which FixToCov separates a bound from them.
    val dataset = AnnotatedFileLoader(TestData.keel(Files.createTempDirectory("fix").resolve("a.dat"),
      TestData.rows(60, random).map(_.replaceFirst("^\\d\\.\\d+", (random.nextInt(10) + random.nextInt(3) * 0.00006).toString)))
      .toString)
    // A bound is a value some instance actually holds, shifted by 0, ±0.00001, 0.00003 or 0.005.
    // Many bounds therefore sit on or just beside data values, and a missing cell gives 0.0.
    def bound(index: Int) = dataset.instanceAt(random.nextInt(dataset.numInstances)).valueAt(index)
      .getOrElse(0.0) + Seq(0.0, 0.00001, -0.00001, 0.00003, 0.005)(random.nextInt(5))
    for (_ <- 1 to 3000) {
      val rule = new ExactIndividual(Array.tabulate(dataset.noClassAtts) { index =>
        // A nominal gene uses one value index from 0 to 2 as both bounds.
        val (a, b) = if (dataset.attributeAt(index).attributeType == NOMINAL) {
          val value = random.nextInt(3).toDouble
          (value, value)
        } else (bound(index), bound(index))
        // min and max put the two bounds in order. The flags choose a positive or negated interval
        // and, two times in three, a used gene.
        new Gene(a min b, a max b, random.nextBoolean(), random.nextInt(3) > 0)
      })
      // The support before FixToCov becomes the rule's covered set, and the same support must come
      // back afterwards. The failure message lists every gene's bounds and flags.
      val before = dataset.individualSupport(rule)._2
      rule.covered = mutable.SortedSet.from(before)
      new FixToCov().run(rule)(dataset)
      assertEquals(before, dataset.individualSupport(rule)._2, rule.chromosome.map(g =>
        (g.lowerBound, g.upperBound, g.positiveInterval, g.used)).mkString)
    }
  }
}

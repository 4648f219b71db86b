/*
 * Builds LTS graphs from small .aut texts with Idcm.createGraph and checks a relation between two
 * of them with Idcm.checkRelation, as the controller does. Each test reads the verdict, the
 * message, the failure explanation or the load errors from the returned Result. Two tests run
 * checks back to back to show that one call's explanation or error does not carry into the next
 * Result.
 */
package veltebex.idcmOnline.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import veltebex.idcmOnline.model.ltsComparison.LTS;

import org.bson.types.Binary;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Relation checks on small LTS, built and checked as ProjectController.runRelation does.
 */
class IdcmTest {

  /**
   * The des header gives the initial state, the transition count and the state count; the
   * load-error test below shows this order.
   */
  private static final String A = "des (0, 2, 3)\n(0, a, 1)\n(1, b, 2)\n";
  private static final String B = "des (0, 3, 4)\n(0, a, 1)\n(1, b, 2)\n(0, c, 3)\n";
  private static final String C = "des (0, 1, 2)\n(0, a, 1)\n";
  private static final String D = "des (0, 4, 4)\n(0, a, 1)\n(1, b, 2)\n(0, i, 3)\n(3, a, 1)\n";
  private static final String E = "des (0, 3, 4)\n(0, a, 1)\n(0, c, 2)\n(2, d, 3)\n";
  /**
   * Declares two states but targets state 5, which must be reported as undeclared.
   */
  private static final String U = "des (0, 2, 2)\n(0, a, 1)\n(1, b, 5)\n";
  /**
   * Declares three transitions but lists only two, which must be reported as a count mismatch.
   */
  private static final String W = "des (0, 3, 3)\n(0, a, 1)\n(1, b, 2)\n";

  private static Result check(final String relation, final String name1,
      final String name2) {
    // The first name is the reference graph and the second the one tested, as the messages such as
    // "B conforms A" show.
    return Idcm.checkRelation(relation, graph(name1), graph(name2), false);
  }

  private static LTS graph(final String name) {
    // Any name not matched here, including "D", falls through to D.
    String aut = name.equals("A") ? A : name.equals("B") ? B : name.equals("C") ? C
        : name.equals("E") ? E : name.equals("U") ? U : name.equals("W") ? W : D;
    return Idcm.createGraph(name,
        new Binary(aut.getBytes(StandardCharsets.UTF_8)));
  }

  @ParameterizedTest
  @CsvSource({
      "Conformance, A, B, true, B conforms A",
      "Conformance, A, C, false, C does not conform A",
      "Conformance, C, E, true, E conforms C",
      "Reduction, A, D, true, D reduces A",
      "Reduction, A, B, false, B does not reduce A",
      "Extension, C, A, true, A extends C",
      "Extension, B, A, false, A does not extend B",
      "Increment, A, B, true, B increments A",
      "Increment, B, A, false, A does not increment B",
      "Refinement, A, D, true, D refines A",
      "Refinement, C, A, false, A does not refine C",
      "Substitution, A, D, true, D may substitute A",
      "Substitution, A, B, false, B cannot substitute A",
      "May, A, B, true, B may A",
      "May, B, A, false, A may not B"})
  void checksEachRelation(final String relation, final String lts1,
      final String lts2, final boolean holds, final String message) {
    Result result = check(relation, lts1, lts2);

    // getdiag is the boolean verdict, and getDiagMessage gives its wording, which differs per
    // relation, for example "may substitute" or "cannot substitute".
    assertEquals(holds, result.getdiag());
    assertEquals(message, result.getDiagMessage());
  }

  @Test
  void failureExplanationDoesNotCarryIntoNextCheck() {
    // The failed check runs first, so an explanation kept from it would wrongly show up in the
    // passing check's Result.
    Result failed = check(Constantes.CONF, "A", "C");
    Result held = check(Constantes.CONF, "A", "B");

    assertFalse(failed.getdiag());
    assertTrue(failed.getfailureExplanation().startsWith("Diagnosis:"),
        failed.getfailureExplanation());
    assertTrue(held.getdiag());
    assertEquals("", held.getfailureExplanation());
  }

  @Test
  void unknownRelationIsReportedOnlyForItsOwnCall() {
    Result unknown = check("Bisimulation", "A", "B");
    Result next = check(Constantes.EXT, "A", "B");

    // The unknown-relation error starts with a newline, and no verdict message is produced.
    assertEquals("\n" + Constantes.ERROR_RelationNotFound,
        unknown.getloadErrorMessage());
    assertEquals("", unknown.getDiagMessage());
    assertEquals("", next.getloadErrorMessage());
  }

  @Test
  void loadErrorsOfEitherFileAreHandedToTheResult() {
    Result undeclaredState = check(Constantes.CONF, "A", "U");
    Result tooFewTransitions = check(Constantes.CONF, "W", "A");

    assertTrue(undeclaredState.getloadError());
    // Load errors begin with a newline, then the file name, then one dash-led line per problem.
    assertEquals("\nU:\n- State destination: 5 is not declared in state set\n",
        undeclaredState.getloadErrorMessage());
    assertTrue(tooFewTransitions.getloadError());
    assertEquals("\nW:\n- Number of declared transitions does not fit with LTS definition\n",
        tooFewTransitions.getloadErrorMessage());
  }
}

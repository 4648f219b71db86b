/*
 * Collects the reachable pairs of an NFA A and a DFA B by breadth-first search from their initial
 * states, then tests refusal-tree inclusions over them. Labelled A moves follow B's transition
 * with the same label and are dropped when B has none. Only the pair set pQ is kept, without pair
 * transitions. isFPlusInclusion checks every pair directly, and isShould falls back to a pruning
 * check on a ProductAutomatonP built per pair.
 */
package veltebex.idcmOnline.model.nfa;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class ProductAutomatonS {
	/**
	 * Reachable pairs in discovery order; filled only by constructProductS.
	 */
	ArrayList<NFADFAPairState> pQ;
	NFA AA;
	DFA BB;// DFA of concept Bj: rhs concept Bj.
	private final boolean trace = false;

	public ProductAutomatonS() {
		AA = null;
		BB = null;
		pQ = null;
	}

	public ProductAutomatonS(NFA A, DFA B) {
		this.AA = A;
		this.BB = B;
		pQ = new ArrayList<NFADFAPairState>();
	}

	public void constructProductS(NFA A, DFA B) {
		this.AA = A;
		this.BB = B;
		pQ = new ArrayList<NFADFAPairState>();

		NFADFAPairState firstPair = new NFADFAPairState(AA.initialState,
				BB.initialState);
		pQ.add(firstPair);

		Queue<NFADFAPairState> workingPairSet = new LinkedList<NFADFAPairState>();
		workingPairSet.add(firstPair);

		ArrayList<NFADFAPairState> arlExistedPairs = new ArrayList<NFADFAPairState>();
		ArrayList<DFAState> arlExistedDFAState = new ArrayList<DFAState>();

		arlExistedPairs.add(firstPair);
		arlExistedDFAState.add(BB.initialState);

		NFADFAPairState currentPair = null;

		DFAState currentDFASt = null;
		while (!workingPairSet.isEmpty()) {
			// Remove a pair (s1, s2) from workingSet.
			currentPair = workingPairSet.poll();

			// Find s2'.
			int index = -1;
			for (int i = 0; i < arlExistedPairs.size(); i++) {
				if (arlExistedPairs.get(i).s1 == currentPair.s1
						&& arlExistedPairs.get(i).s2 == currentPair.s2) {
					index = i;
					break;
				}
			}
			assert index >= 0;

			currentDFASt = arlExistedDFAState.get(index);

			for (NFATransition tr : currentPair.s1.transitions) {
				String action = tr.getLabel();

				// Find the next DFA state in B.
				NFAState dstNFASt = tr.getDstState();
				DFAState dstDFASt = null;

				// An epsilon move advances only A: from pair (q0,B0), an epsilon edge q0->q1
				// yields (q1,B0).
				if (!tr.isEpsilon) {
					for (DFATransition dfaTr : currentDFASt.getTransitions()) {
						if (dfaTr.getLabel().compareTo(action) == 0) {
							dstDFASt = dfaTr.getDstState();
							assert (dstDFASt != null);
							break;
						}
					}
				} else {
					dstDFASt = currentDFASt;
				}
				if (dstDFASt != null) {
					boolean found = false;
					// Reference equality on both states keeps each pair once, which ends the
					// search on cycles.
					for (NFADFAPairState pair : arlExistedPairs) {
						if (pair.s1 == dstNFASt && pair.s2 == dstDFASt) {
							found = true;
							break;
						}
					}

					if (!found) {
						NFADFAPairState newPair = new NFADFAPairState(
								dstNFASt, dstDFASt);
						workingPairSet.add(newPair);
						arlExistedPairs.add(newPair);
						arlExistedDFAState.add(dstDFASt);
						pQ.add(newPair);
					}
				}
			} // for all transactions
		}
	}

	public void printStatePairs() {
		System.out.println("State pairs of the product automaton");
		int i = 0;
		for (NFADFAPairState pair : this.pQ) {
			System.out.println("Pair s(" + i++ + ") with p = " + pair.s1.id
					+ " & Q = " + pair.s2.id);
		}
	}

	/**
	 * A pair passes if its NFA state's refusal tree is language-included in at least one DFA of
	 * its DFA state's setRefusalTree. A pair with an empty setRefusalTree fails, and an empty pQ
	 * gives true.
	 */
	public boolean isFPlusInclusion() {
		boolean result = true;
		int i = 0;
		for (NFADFAPairState pair : this.pQ) {
			NFAState nfaSt = pair.s1;
			DFA Ap = nfaSt.refusalTree;
			DFAState dfaSt = pair.s2;
			boolean existApIsSubsetOfB = false;
			for (DFA B : dfaSt.setRefusalTree) {
				if (Ap.isLangugeInclusionOf(B)) {
					existApIsSubsetOfB = true;
					break;
				}
			}
			if (existApIsSubsetOfB == false) {
				result = false;
				break;
			}
		}// for all state pairs
		return result;
	}

	/**
	 * Each pair's refusal tree is paired, without dummy states, with B's sub-automaton rooted at
	 * the pair's DFA state. The first pair whose product fails checkProductiveSubAutomata gives
	 * false. paP is passed to itself because that check reads A from its own object.
	 */
	public boolean isShould() {
		if (isFPlusInclusion())
			return true;

		int i = 0;
		for (NFADFAPairState pair : this.pQ) {
			i++;
			NFAState nfaSt = pair.s1;
			DFA Ap = nfaSt.refusalTree;
			DFAState dfaSt = pair.s2;
			DFA BBQ = BB.getSubAutomatonFromState(dfaSt);
			ProductAutomatonP paP = new ProductAutomatonP();
			paP.constructProductPWithOutDummyState(Ap, BBQ);
			int level = 0;
			if (paP.checkProductiveSubAutomata(paP, level) == false) {
				return false;
			}
		}
		return true;
	}

	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("Product automaton S between NFA AA and DFA BB").append("\n");
		int i = 0;
		for (NFADFAPairState pair : this.pQ) {
			b.append("State Pair no ").append(i).append(" with p = ")
					.append(pair.s1.id);
			b.append(" & Q = ").append(pair.s2.id).append("\n");
			i++;
		}
		return b.toString();
	}

}

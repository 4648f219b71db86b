/*
 * Builds the reachable product of two DFAs A and B by breadth-first search from their initial
 * states, then prunes it. Each pair goes into pQ, and pair transitions link the pairs. An A
 * transition is matched to B's transition with the same label. constructProductP sends unmatched
 * labels to one shared dummy B state, while constructProductPWithOutDummyState drops them.
 * checkProductiveSubAutomata then removes pairs one at a time, and removeDeadTransitions cuts
 * edges that can no longer reach an accepting pair, mutating the shared pair objects in place.
 */
package veltebex.idcmOnline.model.nfa;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

public class ProductAutomatonP {
	/**
	 * Every pair created by the last construct call, in creation order; removals never shrink it,
	 * so it can list pairs no longer reachable from initialPair.
	 */
	ArrayList<DFAPairState> pQ;
	DFA AA;// DFA refusalTree at product state p (NFAPairState).
	DFA BB;// DFA of concept Bj: rhs concept Bj.
	/**
	 * Root for getStates, getAcceptStates and pruning; null means the initial pair itself was
	 * removed.
	 */
	DFAPairState initialPair;
	private final boolean trace = false;

	public ProductAutomatonP() {
		AA = null;
		BB = null;
		pQ = null;
		initialPair = null;
	}
	
	public ProductAutomatonP(DFA A, DFA B) {
		this.AA = A;
		this.BB = B;
		pQ = new ArrayList<DFAPairState>();
		initialPair = null;
	}

	/**
	 * Example: with A0 -a-> A1, A0 -b-> A2 and B0 -a-> B1 only, the pairs are (A0,B0) index 0,
	 * (A1,B1) index 1 and (A2,dummy) index 2, and from (A2,dummy) every A transition stays on the
	 * dummy.
	 */
	public void constructProductP(DFA A, DFA B)
	{
		this.AA = A;
		this.BB = B;
		pQ = new ArrayList<DFAPairState>();

		int indexPair = 0;
		// The fourth argument is copied from the A state's isDump flag, here and for every later
		// pair.
		DFAPairState firstPair = new DFAPairState(AA.initialState, BB.initialState, indexPair++, AA.initialState.isDump);
		pQ.add(firstPair);
		initialPair = firstPair;

		Queue<DFAPairState> workingPairSet = new LinkedList<DFAPairState>();
		workingPairSet.add(firstPair);

		ArrayList<DFAPairState> arlExistedPairs = new ArrayList<DFAPairState>();
		// Parallel to arlExistedPairs: entry i holds the B state of pair i, so the B side is
		// recovered by position.
		ArrayList<DFAState> arlExistedDFAState = new ArrayList<DFAState>();

		arlExistedPairs.add(firstPair);
		arlExistedDFAState.add(BB.initialState);

		DFAPairState currentPair = null;

		DFAState currentDFASt2 = null;
		// Created lazily and reused for every unmatched label in this construction, so unmatched
		// moves to the same A state yield one pair.
		DFAState dummyState = null;
		while (!workingPairSet.isEmpty()) {
			// Remove a pair (s1, s2) from workingSet.
			currentPair = workingPairSet.poll();

			// Find s2'.
			int index = -1;
			// The polled pair was added to arlExistedPairs before it was queued, which the
			// assertion relies on.
			for (int i = 0; i < arlExistedPairs.size(); i++) {
				if (arlExistedPairs.get(i).s1 == currentPair.s1
						&& arlExistedPairs.get(i).s2 == currentPair.s2) {
					index = i;
					break;
				}
			}

			assert index >= 0;

			currentDFASt2 = arlExistedDFAState.get(index);

			for (DFATransition tr : currentPair.s1.transitions) {
				String action = tr.getLabel();

				// Find the next DFA state in B.
				DFAState dstDFASt1 = tr.getDstState();
				DFAState dstDFASt2 = null;

				// The first B transition whose label compares equal is taken; once on the dummy
				// state, the B side stays there whatever the label.
				if (!currentDFASt2.isDummyStar) {
					for (DFATransition dfaTr : currentDFASt2.getTransitions()) {
						if (dfaTr.getLabel().compareTo(action) == 0) {
							dstDFASt2 = dfaTr.getDstState();
							assert (dstDFASt2 != null);
							break;
						}
					}
					if (dstDFASt2 == null) {
						if (dummyState == null) {
							dstDFASt2 = new DFAState();
							dstDFASt2.setId(-1);
							dstDFASt2.setDummyStar(true);
							dummyState = dstDFASt2;
						} else
							dstDFASt2 = dummyState;
					}
				} else
					dstDFASt2 = currentDFASt2;

				boolean found = false;
				DFAPairState nextPair = null;

				// Reference equality on both sides dedupes pairs, so an existing pair only gains a
				// transition and cycles end the search.
				for (DFAPairState pair : arlExistedPairs) {
					if (pair.s1 == dstDFASt1 && pair.s2 == dstDFASt2) {
						nextPair = pair;
						found = true;
						break;
					}
				}

				if (!found) {
					DFAPairState newPair = new DFAPairState(dstDFASt1,
							dstDFASt2, indexPair++, dstDFASt1.isDump);
					DFAPairTransition pairTran = new DFAPairTransition(
							currentPair, newPair, action);
					currentPair.transitions.add(pairTran);
					workingPairSet.add(newPair);
					arlExistedPairs.add(newPair);
					arlExistedDFAState.add(dstDFASt2);
					pQ.add(newPair);
				} // if
				else {
					DFAPairTransition pairTran = new DFAPairTransition(
							currentPair, nextPair, action);
					currentPair.transitions.add(pairTran);
				}
			} // for all transactions
		}

	}
	
	/**
	 * Same search as constructProductP, except an A move that B cannot follow is skipped, so every
	 * pair holds real states of both DFAs.
	 */
	public void constructProductPWithOutDummyState(DFA A, DFA B) {
		this.AA = A;
		this.BB = B;
		pQ = new ArrayList<DFAPairState>();

		int indexPair = 0;
		DFAPairState firstPair = new DFAPairState(AA.initialState,
				BB.initialState, indexPair++, AA.initialState.isDump);
		pQ.add(firstPair);
		this.initialPair = firstPair;

		Queue<DFAPairState> workingPairSet = new LinkedList<DFAPairState>();
		workingPairSet.add(firstPair);

		ArrayList<DFAPairState> arlExistedPairs = new ArrayList<DFAPairState>();
		ArrayList<DFAState> arlExistedDFAState = new ArrayList<DFAState>();

		arlExistedPairs.add(firstPair);
		arlExistedDFAState.add(BB.initialState);

		DFAPairState currentPair = null;

		DFAState currentDFASt2 = null;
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

			currentDFASt2 = arlExistedDFAState.get(index);

			for (DFATransition tr : currentPair.s1.transitions) {
				String action = tr.getLabel();

				// Find the next DFA state in B.
				DFAState dstDFASt1 = tr.getDstState();
				DFAState dstDFASt2 = null;

				for (DFATransition dfaTr : currentDFASt2.getTransitions()) {
					if (dfaTr.getLabel().compareTo(action) == 0) {
						dstDFASt2 = dfaTr.getDstState();
						assert (dstDFASt2 != null);
						break;
					}
				}
				if (dstDFASt2 != null) {

					boolean found = false;
					DFAPairState nextPair = null;

					for (DFAPairState pair : arlExistedPairs) {
						if (pair.s1 == dstDFASt1 && pair.s2 == dstDFASt2) {
							nextPair = pair;
							found = true;
							break;
						}
					}

					if (!found) {
						DFAPairState newPair = new DFAPairState(dstDFASt1,
								dstDFASt2, indexPair++, dstDFASt1.isDump);
						DFAPairTransition pairTran = new DFAPairTransition(
								currentPair, newPair, action);
						currentPair.transitions.add(pairTran);
						workingPairSet.add(newPair);
						arlExistedPairs.add(newPair);
						arlExistedDFAState.add(dstDFASt2);
						pQ.add(newPair);
					} // if
					else {
						DFAPairTransition pairTran = new DFAPairTransition(
								currentPair, nextPair, action);
						currentPair.transitions.add(pairTran);
					}
				}
			} // for all transactions
		}

	}
	
/**
 * Picks a reachable pair <p, Q> whose A sub-automaton from p is language-included in some DFA of
 * Q's setRefusalTree, removes it and recurses. It returns false when no such pair exists, and true
 * once no accepting pair is reachable or the root is gone. A removed non-root pair has no edges
 * and no accept flag, so edges into it are pruned and each call sees fewer reachable pairs. The
 * sub-automaton comes from this.AA, so autP must share A, as in isShould.
 */
public boolean checkProductiveSubAutomata(ProductAutomatonP autP, int level) {
		
		// Must precede hasNoFinalState, which walks from initialPair.
		if (autP.initialPair == null)
			return true;
		
		// Stopping conditions
		if (autP.hasNoFinalState())
			return true;

		// Check if exists a pair <s_p, s_Q> s.t. L(A_{s_p}) \subseteq L(B_{s_Q}).
		boolean bFoundSuitablePair = false;
		DFAPairState foundPair = null;
		for (DFAPairState sp : autP.getStates()) {
			DFAState dfaBBQ = sp.getSecondState();
			for (DFA dfaB : dfaBBQ.setRefusalTree) {
				DFA subAut = this.AA.getSubAutomatonFromState(sp.getFirstState());
				
				if (subAut.isLangugeInclusionOf(dfaB)) {
					
					bFoundSuitablePair = true;
					foundPair = sp;
					break;
				}
			}
			if (bFoundSuitablePair)
				break;
		}
		
		if (!bFoundSuitablePair)
			return false;
		
		// Remove outgoing transactions of <s_p, s_Q>.
		autP.removePairState(foundPair);
		level = level + 1;
		if (level == 5) {
			System.out.println("Debug");
		}
		if (checkProductiveSubAutomata(autP, level))
			return true;
		
		return false;
	}

	/**
	 * Needs a non-null initialPair; the printed pair number is the position in pQ.
	 */
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("\t\tProduct automaton P between DFA Ap and DFA BB").append("\n");
		b.append("\t\tinitial state: ").append(initialPair.id).append("\n");
		int i = 0;
		for (DFAPairState pair : this.pQ) {
			b.append("\t\tState Pair ").append(i).append(" with p = ")
					.append(pair.s1.id);
			b.append(" & Q = ").append(pair.s2.id);
			if (pair.isAccept)
				b.append(" [isFinal]");
			b.append(": \n");
			for (DFAPairTransition t : pair.transitions) {
				b.append("\t\t  ").append(t.toString()).append("\n");
			}
			i++;
		}
		return b.toString();
	}
	
	/**
	 * The result shares AA, BB and the pair objects, and has an empty pQ, so pruning through it
	 * changes this automaton's pairs as well.
	 */
	public ProductAutomatonP getSubAutomatonFromState(DFAPairState initialState) {
		ProductAutomatonP pp = new ProductAutomatonP(this.AA, this.BB);
		pp.setInitialPair(initialState);
		return pp;
	}
	public void setInitialPair(DFAPairState state) {
		this.initialPair = state;
	}
	
	public boolean hasNoFinalState() {
		return this.getAcceptStates().isEmpty();
	}
	
	public boolean isEmpty() {
		if (this.pQ.size() == 0)
			return true;
		return false;
	}
	
	/**
	 * Removing the root empties the automaton without touching any pair; any other pair is cut
	 * off, since with no edges and no accept flag it cannot reach acceptance.
	 */
	public void removePairState(DFAPairState removeState) {
		if (removeState == this.initialPair) {
			this.initialPair = null;
		} else {
			removeState.resetTransitions();
			removeState.setAccept(false);
			this.removeDeadTransitions();
		}
	}

	/**
	 * Filters the set held before resetTransitions, keeping only edges whose target is live.
	 */
	public void removeDeadTransitions() {
		Set<DFAPairState> states = this.getStates();
		Set<DFAPairState> live = this.getLiveStates(states);
		for (DFAPairState s : states) {
			Set<DFAPairTransition> st = s.transitions;
			s.resetTransitions();
			for (DFAPairTransition t : st) {
				if (live.contains(t.dstState)) {
					s.transitions.add(t);
				}
			}
		}
	}

	public Set<DFAPairState> getStates() {
		// Collect all pair states reachable from the initial pair.
		Set<DFAPairState> visited = new HashSet<DFAPairState>();
		LinkedList<DFAPairState> worklist = new LinkedList<DFAPairState>();
		worklist.add(this.initialPair);
		visited.add(this.initialPair);

		while (worklist.size() > 0) {
			DFAPairState s = worklist.removeFirst();
			Collection<DFAPairTransition> tr = s.getTransitions();
			for (DFAPairTransition t : tr) {
				if (!visited.contains(t.dstState)) {
					visited.add(t.dstState);
					worklist.add(t.dstState);
				}
			}
		}
		return visited;
	}

	public Set<DFAPairState> getLiveStates() {
		return getLiveStates(this.getStates());
	}// getLiveStates

	/**
	 * A pair is live if it can reach an accepting pair, found by walking a reverse-edge map
	 * backwards from the accepting pairs. Example: with edges 0->1, 1->2, 0->3 and only 2
	 * accepting, live is {2,1,0}. map.get never misses because the given set, as getStates returns
	 * it, is closed under transitions.
	 */
	private Set<DFAPairState> getLiveStates(Set<DFAPairState> states) {
		HashMap<DFAPairState, Set<DFAPairState>> map = new HashMap<DFAPairState, Set<DFAPairState>>();
		for (DFAPairState s : states) {
			map.put(s, new HashSet<DFAPairState>());
		}
		for (DFAPairState s : states) {
			for (DFAPairTransition t : s.transitions) {
				map.get(t.dstState).add(s);
			}
		}

		Set<DFAPairState> live = new HashSet<DFAPairState>(this.getAcceptStates());
		LinkedList<DFAPairState> worklist = new LinkedList<DFAPairState>(live);
		while (worklist.size() > 0) {
			DFAPairState s = worklist.removeFirst();
			for (DFAPairState p : map.get(s)) {
				if (!live.contains(p)) {
					live.add(p);
					worklist.add(p);
				}
			}
		}
		return live;
	}// getLiveStates

	// find all accept states.
	public Set<DFAPairState> getAcceptStates() {
		HashSet<DFAPairState> accepts = new HashSet<DFAPairState>();
		HashSet<DFAPairState> visited = new HashSet<DFAPairState>();
		LinkedList<DFAPairState> worklist = new LinkedList<DFAPairState>();

		worklist.add(this.initialPair);
		visited.add(this.initialPair);
		while (worklist.size() > 0) {
			DFAPairState s = worklist.removeFirst();
			if (s.isAccept) {
				accepts.add(s);
			}

			for (DFAPairTransition t : s.transitions) {
				if (!visited.contains(t.dstState)) {
					visited.add(t.dstState);
					worklist.add(t.dstState);
				}
			}
		}
		return accepts;
	}
	
}

package veltebex.idcmOnline.model.ltsComparison;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Builds a minimized copy of an LTS by partition refinement. Each block of the final partition
 * becomes one state of this LTS.
 */
public class LTSmin extends LTS{
	
	/* lts à minimiser */
	private LTS lts;

	/**
	 * numBlock numbers partition blocks, numBlockIntersection numbers the throwaway intersection
	 * blocks used to build I, and numCandidates numbers the candidate-state blocks.
	 */
	private int numBlock=0;
	private int numBlockIntersection = 0;
	private int numCandidates=0;
	
	
	/*********************************************************** CONSTRUCTOR ***************************************************************/
	public LTSmin(String name,int initialState, boolean trace)
	{
		/* construction à associer à l'initialisation de LTS*/

		super("min_"+name,initialState,trace);
		this.trace = trace;
		
	}
	
	/****************************************************** Méthodes publiques *********************************************************/

	public void computeLTSmin(LTS ltsAminimiser)
	{
		this.lts = ltsAminimiser;

		/*initialisation du bloc initial de la partition*/
		Block blockInitial = this.initBlock();

		/* initalisation de l'ensemble de splitters   et socké le block initial dans le splitter*/
		ArrayList<Block> partition = new ArrayList<Block>();
		partition.add(blockInitial);
		ArrayList<ArrayList<Block>> splitters = new ArrayList<ArrayList<Block>>();
		splitters.add(partition);
		ArrayList<Block> blockMinimize =minimize(partition,splitters);

		if (trace){

			System.out.println(" ************************* ");
			System.out.println(" BLOCS DE PARTITION FINALE ");
			System.out.println(" ************************* ");
		    for (int i=0;i<blockMinimize.size();i++)
		    	blockMinimize.get(i).printBlock();
		}

		/* creation du LTS minimisé */
		if (blockMinimize != null)
			initMinLTS(blockMinimize);

	}

	
	/********************************* Méthodes privées *****************************************************************/
	
	/* création du block initial composé d'un block de tous les états de LTS */
	
	private Block initBlock()
	{
		// Block 0 starts out holding every state of the LTS to minimize.
		Block bl = new Block(numBlock,lts);
        numBlock++;
        for (int i=0;i<lts.getNbStates();i++)
        {
        	bl.addStates(lts.getStates().get(i));
        }
        return bl;
	}
	
	/* initialisation du LTS final avec les blocs de la derniere partition, creation des états et transitions du LTS */

	private boolean initMinLTS(ArrayList<Block> blockMinimize)
	{
		int val=1;
		int indexState;
		boolean error = false;
		
		// Entry i is the new state number of blockMinimize entry i. Both lists share the same
		// index.
		ArrayList<Integer> listNumNewState = new ArrayList<Integer>();
		
		/* construction de listNumNewState des nouveaux états minimisés*/
		/* le bloc qui contient l'état 0 est affecté au num de l'état initial*/

        for (int i=0;i<blockMinimize.size();i++)
        {
        	// The block that holds original state 0 becomes the initial state. Every other block
        	// gets a fresh state number, counting up from 1.
        	if (blockMinimize.get(i).getlistNumStates().contains(0))
    			indexState = this.initialState;
    		else
    		{
				this.addState(val);
				indexState = val;
				val++;
    		}
        	/* pour chaque bloc de partition finale ajoute un nouvel état à listNumNewState*/
			listNumNewState.add(indexState);

        }
        
        
		if (trace) {
			System.out.println("Correspondance num bloc / num state du nouveau LTS :");
			
		    for (int i=0;i<blockMinimize.size();i++)
		    	System.out.print("("+ blockMinimize.get(i).numBlock +"/ "+listNumNewState.get(i)+")");
			System.out.println();}
		
		
		/* construction des transitions du LTS final par parcours de tous les blocks*/
	    for (int i=0;i<blockMinimize.size() && !error;i++)
	    {
	    	Block bl = blockMinimize.get(i);
			/* un etat par bloc*/

			if (trace) System.out.println("traitement bloc :"+bl.numBlock);
			for (int j=0; j< bl.listNumStates.size();j++)
			{

					/* recherche de l'etat du LTS d'origine a minimiser */

				indexState = bl.listNumStates.get(j);
				State st = lts.searchState(indexState);
				
				if (trace)System.out.println("\ufffdtat observ\ufffd :"+st.name);
				
				for (int k=0; k<st.getTransitions().size();k++)
				{
					
						/* traitement des transitions de ltsmin correspondant au minimisé de st */
					
						Transition t = st.getTransitions().get(k);
						
						if (trace)System.out.println("transition observ\ufffd de l'\ufffdtat :"+t.stateSource+"vers \ufffdtat "+t.stateDest+"sur label "+t.label);
						
						String label = t.getLabel();
						int indexDestination = t.getDest();
			
			
						/* recherche du block auquel appartient l'état Dest */
						
						int numIndexBlock = this.searchBlock(blockMinimize,indexDestination);

						
						if (trace)System.out.println("l'\ufffdtat destination appartient au bloc de rang"+numIndexBlock);
						if (numIndexBlock==-1){
							System.out.println("error on minimised LTS creation: no block found for state num "+indexDestination);
							error=true;
						}
						// Each original transition becomes one transition between the states of
						// its source block and its destination block.
						this.addTransition(listNumNewState.get(i), label, listNumNewState.get(numIndexBlock));
						
				}

			}
	    }

	    if (!error)
	    {
	    this.writeAUT(this.getName());
	    
		if (trace)
		{	this.printInfo();
			lts.printInfo();
		}
	    }
	    // Returns true on error, and in that case no AUT file is written.
	    return error;
	}
	
	
	/* recherche du bloc auquel appartient un état*/

	private int searchBlock(ArrayList<Block> blockMinimize,int indexState)
	{
		// Returns the position in the list, not the block's numBlock. Returns -1 when no block
		// holds the state. The first match wins.
		int num = -1;
		boolean trouve = false;
	    for (int i=0;i<blockMinimize.size()&&!trouve;i++)
	    	if (blockMinimize.get(i).getlistNumStates().contains(indexState))
	    	{
	    		trouve=true;
	    		num=i;
	    	}
	    return num;
	}
	
	
	/* fonction de minimisation par raffinement de partition*/

	private ArrayList<Block> minimize (ArrayList<Block> partition, ArrayList<ArrayList<Block>> splitters)
	{
		boolean error = false;
		/* cas ou il existe encore des splitters à traiter*/
		if (splitters.size()!=0)
		{
		/* recuperation du premier splitter de la liste et suppression de celui ci*/
			ArrayList<Block> splitter=splitters.get(0);
			/*traitement si simple splitter ***************************************************************/
			splitters.remove(0);

			// A single-block splitter splits every block X that meets the predecessors of B into
			// X∩CS and X\CS.
			if (splitter.size()==1)
			{
				Block B = splitter.get(0);
			    if (trace)
			    	{System.out.println("\ntraitement du simpleSplitter : B"+B.getNumBlock());
			    	System.out.print("\ufffdtats de B"+B.getNumBlock() +" :");
					for (int i=0;i<B.getlistNumStates().size();i++)
						System.out.print(B.getlistNumStates().get(i)+" ");

					System.out.println();

					for (int i=0;i<B.getlistStates().size();i++)
						System.out.print(B.getlistStates().get(i).getName()+" ");

					System.out.println();

			    	}

				int indiceAction = -1;

				Set<String> alphabet = lts.getAlphabet();

				Iterator<String> it1 = alphabet.iterator();
			    if (trace)
			    	System.out.println("alphabet : "+alphabet);

		        while (it1.hasNext()) {
					String action = it1.next();
					indiceAction =getRangAction(action);

					if (trace)
						System.out.println("traitement de l'action "+action+" a l'indice: "+indiceAction);

					// calcul des prédécesseurs dans B par l'action action
					Block listCandidateStates = this.candidateStates(B,action);
					// Candidate blocks are numbered 0, -1, -2 and so on, counting down. This keeps
					// them apart from partition blocks, which count up from numBlock.
					numCandidates--;
			        ArrayList<Block> I = new ArrayList<Block>();

			        if (!(listCandidateStates.getlistStates().isEmpty())){
					/* déterminer I = {B' ∈ P |Blocks(CS) ∩ B' ≠ ∅ } : blocs ayant des intersections avec des prédécesseurs dans la partition*/
						// pour chaque bloc de la partition

						for (int i=0;i<partition.size();i++)
						{
							Block block = partition.get(i);

							/* determiner I = {B' ∈ P |Blocks(CS) ∩ B' ≠ ∅ }*/
							ArrayList<State> listIntersection = block.intersection(listCandidateStates,numBlockIntersection).getlistStates();
							// Only the emptiness of the intersection matters here, so each of
							// these intersection blocks uses up a separate number from
							// numBlockIntersection.
							if (!listIntersection.isEmpty() )
								I.add(block);
							numBlockIntersection++;
						}
						if (trace)
						{
							System.out.print("I=");
							for (int i=0;i<I.size();i++)
								System.out.print("B"+I.get(i).getNumBlock()+"  ");
							System.out.println();

						}

					/*partition raffinée P' = {{B'n Blocks(CS), B' \ Blocks(CS)|(B' ∈ I)} ∪ (P \ I))*/

					/* cration des X1 X2 par rapport au blocs X et mise à jours de la partition*/
						for (int i=0;i<I.size();i++)
						{
							Block X=I.get(i);
							Block X1;
							Block X2;
							/*raffinement de partition*/

							X1 = X.intersection(listCandidateStates,numBlock);
							numBlock++;

							X2 = X.complementaire(listCandidateStates, numBlock);
							numBlock++;

							if (trace)
							{
							X1.printBlock();
							X2.printBlock();
							}
							
							
							// This records, for every state of lts, how many transitions on this
							// action lead into B. The compound-splitter step later reads these
							// counts.
							B.updateMapInfo(action,indiceAction);
							if (trace){ System.out.println("apr\ufffds updateMapInfo");
							B.printMapInfo();}
							
							/* s'il existe un nouveau bloc alors mettre à jour la partition*/

							if (X1.getlistStates().size() >0 && X2.getlistStates().size()>0){
								// Block does not override equals, so remove and contains work on
								// object identity. The fresh X1 and X2 are therefore always added.
								partition.remove(X);
								
								if (!partition.contains(X1))
									partition.add(X1);
	
								if (!partition.contains(X2))
									partition.add(X2);

								ArrayList<Block> newsplitter = new ArrayList<Block>();
								newsplitter.add(X);
								newsplitter.add(X1);
								newsplitter.add(X2);
								splitters.add(newsplitter);
					
								if (trace)
										System.out.println("cr\ufffdation du splitter (B"+X.getNumBlock()+", B"+X1.getNumBlock()+", B"+X2.getNumBlock()+")");

					if (trace)
						printresult(partition, splitters);

							}
							else
							{
								// The split produced an empty side, so the two block numbers
								// reserved at lines 273 and 276 are handed back and numbering
								// stays gap-free.
								X1=null;X2=null;
								numBlock--;
								numBlock--;	
							}
						}
			        }
				}
			}
			
			else
			/* cas compound splitter (B,B1,B2) ******************************************************************************************************/
			{
			    if (trace){
			    	System.out.print("\ntraitement du compound splitter : (");
			    	for (int i=0;i<splitter.size()-1;i++)
			    		System.out.print("B"+splitter.get(i).getNumBlock()+",");
			    	System.out.println("B"+splitter.get(splitter.size()-1).getNumBlock()+")");
			    }

			    // An empty splitter is discarded without effect.
			    if (splitter.size()!=0){
			    	
			    /* construction de B, Bi, Bii*/
				Block B=splitter.get(0);
				// On equal sizes min returns the first block and max the second, so Bi and Bii are
				// always two different blocks.
				Block Bi=min(splitter.get(1),splitter.get(2));
				Block Bii=max(splitter.get(1),splitter.get(2));

				int indiceAction = -1;

				Set<String> alphabet = lts.getAlphabet();

				Iterator<String> it1 = alphabet.iterator();


		        while (it1.hasNext()) {
					String action = it1.next();

					indiceAction =getRangAction(action);

					 if (trace)
						 	System.out.println("traitement de l'action "+action+" a l'indice :"+indiceAction);

					/* calcul des predecesseurs CS dans B par l'action action */

					Block listCandidateStates = this.candidateStates(B,action);
					numCandidates--;
			        ArrayList<Block> I = new ArrayList<Block>();

			        if (!(listCandidateStates.getlistStates().isEmpty())){
					/* calcul de I = {B' ∈ P |B' ⊆ Blocks(CS) }*/
					
						for (int i=0;i<partition.size();i++){
							Block block = partition.get(i);
							if (block.isIncluded(listCandidateStates))
								I.add(block);
						}
					}

					if (trace)
					{
						System.out.print("I=");
						for (int i=0;i<I.size();i++)
							System.out.print("B"+I.get(i).getNumBlock()+"  ");
						System.out.println();
					}


					Bi.updateMapInfo(action,indiceAction);
					if(trace)
					{
						System.out.println("UPDATE Bi :");
						Bi.printBlock();
						Bi.printMapInfo();
					}


					/* cration des X1 X2 X3 par rapport au blocs X et mise à jours de la partition*/
					for (int i=0;i<I.size();i++)
					{
						Block X=I.get(i);

						if (trace)
						{
							System.out.print("X={");
							for (int j=0;j<X.getlistNumStates().size();j++)
								System.out.print(X.getlistNumStates().get(j)+"  ");
							System.out.println("}");
						}


						Block X1=null,X2=null,X3=null;
						
						for (int j=0; j<X.getlistStates().size();j++){
							
							State st = X.getlistStates().get(j);
							int indiceState = this.getRangState(st);							

								// cas 1
								if (( Bi.getMapInfo().get(indiceState)).get(indiceAction) == 0){
								    if (trace)System.out.println("****** cas 1 TRUE for computing x1, X2, X3");
									if (X2==null){ X2 = new Block(numBlock,lts);
									numBlock++;}
									X2.addStates(st);
									
									// This relies on B's mapInfo already holding the counts for
									// this action from an earlier updateMapInfo on B.
									int value = (B.getMapInfo().get(indiceState)).get(indiceAction);
									Bii.setToValueMapInfo(indiceState, indiceAction,value);
								}
								/*  la somme des état de Bi occurrences de a est egale a celle de B*/
								else
								{
								    // cas 2
									if ((Bi.getMapInfo().get(indiceState)).get(indiceAction)==(B.getMapInfo().get(indiceState)).get(indiceAction)){
	
									    if (trace)System.out.println("****** cas 2 TRUE for computing x1, X2, X3");
										if (X1==null){ X1 = new Block(numBlock,lts);
										numBlock++;}
										X1.addStates(st);
										
										Bii.setToValueMapInfo(indiceState,indiceAction,0);
									}
									// cas 3
									else
									{
									if (((Bi.getMapInfo().get(indiceState)).get(indiceAction)>0)&&((Bi.getMapInfo().get(indiceState)).get(indiceAction)<(B.getMapInfo().get(indiceState)).get(indiceAction))){
									    if (trace)System.out.println("****** cas 3 TRUE for computing x1, X2, X3");
										if (X3==null){ X3 = new Block(numBlock,lts);
										numBlock++;}
										X3.addStates(st);
										int value = (B.getMapInfo().get(indiceState)).get(indiceAction)-(Bi.getMapInfo().get(indiceState)).get(indiceAction);
										Bii.setToValueMapInfo(indiceState,indiceAction,value);
					
									}
								}
							}
						}
						
						if (trace)
						{
							System.out.print("X1={");if (X1!=null){
								for (int j=0;j<X1.getlistNumStates().size();j++)
									System.out.print(X1.getlistNumStates().get(j)+"  ");}
							System.out.println("}");

							
							System.out.print("X2={");if (X2!=null){
								for (int j=0;j<X2.getlistNumStates().size();j++)
									System.out.print(X2.getlistNumStates().get(j)+"  ");
							}
							System.out.println("}");
	
							System.out.print("X3={");if (X3!=null){
							for (int j=0;j<X3.getlistNumStates().size();j++)
								System.out.print(X3.getlistNumStates().get(j)+"  ");
							}
							System.out.println("}");
						}

						// X is replaced only when no fragment holds exactly the same states as X.
						// If one fragment equals X, nothing was split.
						if (!(X.similarTo(X1))&&!(X.similarTo(X2))&&!(X.similarTo(X3)))
						{
							partition.remove(X);
							
							if (X1 != null){
								if (!partition.contains(X1)) 
									partition.add(X1);}

							else
								if (trace)System.out.println("X1: partition vide ");

							if (X2!=null){
								if (!partition.contains(X2))
									partition.add(X2);}
							else
								if (trace)System.out.println("X2: partition vide ");

							if (X3!=null){
								if (!partition.contains(X3))
									partition.add(X3);}
							else
								if (trace)System.out.println("X3: partition vide ");


							// All three fragments are null only when X has no states.
							if (X1==null && X2==null && X3==null){
								if (trace)
									System.out.println("partition empty / NO SPLIT");
							}
							else
							{
							/* selon le nombre de fragment crée en ajoute le ou les splitters*/
							/* ajout des bloc crées si différent de x */
								if (X1!=null && X2!=null && X3!=null)
								{
									// When all three fragments exist, X2 and X3 are merged so that
									// each new splitter keeps exactly three blocks: (X, X1, X23)
									// and then (X23, X2, X3). X23 itself is never added to the
									// partition.
									Block X23 = X2.fusion(X3,numBlock);
									numBlock++;

								    if (trace){System.out.println("CAS 1 : cr\ufffdation du bloc B"+X23.getNumBlock()+" par fusion de blocs B "+X2.getNumBlock()+ " et B"+X3.getNumBlock());}

									/*point 2.1*/
									ArrayList<Block> newsplitter = new ArrayList<Block>();
									newsplitter.add(X);
									newsplitter.add(X1);
									newsplitter.add(X23);
									splitters.add(newsplitter);

									
								    if (trace){System.out.println("CAS 2 :cr\ufffdation du splitter (B"+X.getNumBlock()+", B"+X1.getNumBlock()+", B"+X2.getNumBlock()+")");}

									/*point 2.2*/
									newsplitter = new ArrayList<Block>();
									newsplitter.add(X23);
									newsplitter.add(X2);
									newsplitter.add(X3);
									splitters.add(newsplitter);

									if (trace){System.out.println("CAS 3 :cr\ufffdation du splitter (B"+X23.getNumBlock()+", B"+X2.getNumBlock()+", B"+X3.getNumBlock()+")");}

								if (trace)
								printresult(partition, splitters);

								}
								/* OTHER SPLIT : construction d'un compound splitter avec X et les bloc créer */
							else
								{
								
								// The compound splitter is X followed by whichever fragments
								// exist, in the order X1, X2, X3.
								ArrayList<Block> newsplitter = new ArrayList<Block>();
								newsplitter.add(X);
								
								if (X1!=null){
									newsplitter.add(X1);
								    if (trace){System.out.println("CAS 4.1:cr\ufffdation du splitter avec Bloc B"+X1.getNumBlock());}
								}
								if (X2!=null)
									{
									newsplitter.add(X2);
								    if (trace){System.out.println("CAS 4.2:cr\ufffdation du splitter avec Bloc B"+X2.getNumBlock());}
									}
								if (X3!=null){
									newsplitter.add(X3);
								    if (trace){System.out.println("CAS 4.3:cr\ufffdation du splitter avec Bloc B"+X3.getNumBlock());}
									}
								splitters.add(newsplitter);

								if (trace)
									printresult(partition, splitters);
							}
							}
						}
						else{
							if (trace)
								System.out.println("!!!!! X similar to one of its split !!!!!");
							if (trace)
								System.out.println("no possible split");
						}

						}
					}
				}
			}
		}
		// Each call consumes one splitter and recurses while any remain, so the recursion depth
		// equals the number of splitters processed. The partition and splitter lists are changed
		// in place, and the same partition list is returned.
		if (splitters.size()!=0)
			return minimize(partition, splitters);
		else
		{
			if (error)
				System.out.println("fin de minimisation avec ERREUR");
		}
		return partition;
	}
	
	
	
	/* determination des prédécesseurs du bloc splitter par l'action */
	private  Block candidateStates(Block splitter, String action) {

		// A candidate block gets a null LTS, so it has no mapInfo. It may only be used for its
		// state lists, never for updateMapInfo.
		Block listCandidateStates = new Block(numCandidates,null);



		if (trace)System.out.print("candidate states :");
		// pour chaque état du LTS
		for (int i=0;i<lts.getNbStates();i++)
		{
			// recherche des transitions par l'action action

			State s = lts.getStates().get(i);
			Vector <Transition> transitions = s.getTransitions();
			// si il existe une transition
			for (int j=0;j<transitions.size();j++)
			{
				Transition t = transitions.get(j);
				// si la transition mène dans le splitter et l'état source n'est pas ajouté
				if ((t.getLabel().compareTo(action)==0) && splitter.getlistNumStates().contains(t.getDest())
						&& !listCandidateStates.getlistNumStates().contains(s.getName()))
				{
					listCandidateStates.addStates(s);
					if (trace)System.out.print(s.getName()+" ");
				}
			}
		}
		if (trace)System.out.println();

		return listCandidateStates;
    }
	/* retourne le bloc min*/
	private Block min(Block B1, Block B2)
	{
		Block result; 
		if (B1.getlistStates().size()<=B2.getlistStates().size())
			result = B1;
		else
			result = B2;
		return result;
	}

	/* retourne le bloc max*/
	private Block max(Block B1, Block B2)
	{		
		Block result; 
		if (B1.getlistStates().size()>B2.getlistStates().size())
			result=B1;
		else
			result=B2;
		return result;
	}



	/* Recherche du rang de l'action dans l'alphabet de LTS*/

	private int getRangAction(String action)
	{
		// The rank is the position in the iteration order of the alphabet Set, which is also the
		// order of the mapInfo columns. Returns -1 when the action is not in the alphabet.
		int index=-1;
		boolean trouve = false;
		
		Set<String> alphabet =  lts.getAlphabet();
		Iterator<String> it1 = alphabet.iterator();
		int j=0;
	    while(it1.hasNext() && !trouve) {
	    		String actionAlphabet = it1.next();

				if (actionAlphabet.compareTo(action)==0){
					trouve = true;
					index = j;
				}
				j++;
	    }

		return index;
	}

	private int getRangState(State st)
	{
		// The rank is the position in lts.getStates(), which is also the row index of mapInfo.
		// Comparison uses equals. Returns -1 when the state is not found.
		int index = -1;
		boolean trouve = false;

		for (int i=0;i<lts.getNbStates() && !trouve;i++)
		{
			if (lts.getStates().get(i).equals(st))
			{
				trouve = true;
				index = i;
			}
		}
		
		return index;
	}
	private void printresult(ArrayList<Block> partition, ArrayList<ArrayList<Block>> splitters){
		System.out.print("PARTITION P={");
		// The partition must hold at least one block, or the last-element print fails.
		for (int i=0;i<partition.size()-1;i++)
					System.out.print("B"+partition.get(i).getNumBlock()+",");
		System.out.println("B"+partition.get(partition.size()-1).getNumBlock()+"}");

		System.out.print("\n\nSPLITTERS W={");
		for (int i=0;i<splitters.size();i++)
		{
			if (splitters.get(i).size()==0)
			{
				System.out.print("}");
				System.out.print(" \t !!!!! splitter vide !!!!!!!");
			}
			else
			{
				System.out.print("(");
				for (int j=0;j<splitters.get(i).size()-1;j++){
					System.out.print("B"+splitters.get(i).get(j).getNumBlock()+",");
				}
				System.out.print("B"+splitters.get(i).get(splitters.get(i).size()-1).getNumBlock()+")");
			}
		}
		System.out.println("}");
		System.out.println("BLOCKS:");
		for (int i=0;i<splitters.size();i++)
		{
			for (int j=0;j<splitters.get(i).size();j++){
				System.out.print("B"+splitters.get(i).get(j).getNumBlock()+"={");
				for (int k=0;k<splitters.get(i).get(j).getlistStates().size();k++){
					System.out.print(splitters.get(i).get(j).getlistStates().get(k).getName()+" ");
				}
				System.out.println("}");
			}
			System.out.println();
		}
	}

	
// -------------- IN Bloc ------------------------------------
	
	private class Block{
		private int numBlock;
		private LTS lts;
		private ArrayList<State> listStates;
		private ArrayList<Integer> listNumStates;
		private ArrayList<ArrayList<Integer>> mapInfo;
		
		// constructeur 
		Block(int num, LTS lts) {
			this.numBlock = num;
			this.lts = lts;
			this.listStates = new ArrayList<State>();
			this.listNumStates = new ArrayList<Integer>();

			// There is one row per LTS state and one column per alphabet action, all starting at
			// 0. A null lts leaves mapInfo null.
			if (lts != null)
			{
			this.mapInfo = new ArrayList<ArrayList<Integer>>();
			for (int i=0;i<lts.getNbStates();i++)
			{   
				ArrayList<Integer> tabLabel = new ArrayList<Integer>();
				for (int j=0;j<lts.alphabet.size();j++)
					tabLabel.add(0);
					mapInfo.add(i,tabLabel);
			}
			}
		}
		
		public void setMapInfo()
		{   

			// This resets the table to all zeros. Intersection and complement blocks start with no
			// counts.
			this.mapInfo= new ArrayList<ArrayList<Integer>>();
			for (int i=0;i<lts.getNbStates();i++)
			{
				Set<String> alphabet =  lts.getAlphabet();
					    Iterator<String> it1 = alphabet.iterator();
					    
				ArrayList<Integer> tabLabel = new ArrayList<Integer>();

		        while(it1.hasNext()){
		        	it1.next();
                   tabLabel.add(0);
				}
					mapInfo.add(tabLabel);
			}
		}
		/*getters*/
		public int getNumBlock()
		{
			return this.numBlock;
		}

		public ArrayList<ArrayList<Integer>> getMapInfo()
		{
			return this.mapInfo;
		}


		public void addStates(State st)
		{
			// States are deduplicated by state number, so adding the same state twice has no
			// effect.
			if (!listNumStates.contains(st.getName())){
				this.listStates.add(st);
				listNumStates.add(st.getName());
			}
		}
		
		public ArrayList<State> getlistStates()
		{
			return this.listStates;
		}

		public ArrayList<Integer> getlistNumStates()
		{
			return this.listNumStates;
		}

		/* construction de l'Intersection entre le block et un ensemble CS passé en argument*/
		public Block intersection(Block bl,int num)
		{
			Block intersect = new Block(num,this.lts);
			// The intersection keeps this block's state order.
			for (int i=0;i<this.listNumStates.size();i++)
			{
				if (bl.getlistNumStates().contains(listNumStates.get(i)))
				{
					intersect.addStates(this.listStates.get(i));
				}
			}
			
			intersect.setMapInfo();
			
			return intersect;
		}

		/* test de similarité entre le block B en court et un Bloc passé en argument*/
		public boolean similarTo(Block bloc)
		{
			if (bloc==null)
				return false;
			// True when both blocks hold the same state numbers, whatever their order.
			return (this.isIncluded(bloc) && bloc.isIncluded(this));
		}
		
		/* creation du block comme résultat la fusion avec un bloc passé en argument*/
		public Block fusion(Block bloc, int num)
		{
			Block fusion = new Block(num,this.lts);

			for (int i=0;i<this.listStates.size();i++)
				{ fusion.addStates(this.listStates.get(i));
				}

			for (int i=0;i<bloc.getlistStates().size();i++){
					if (!fusion.getlistStates().contains(bloc.getlistStates().get(i)))
					{
						fusion.addStates(bloc.getlistStates().get(i));
					}
				}

			return fusion;
		}
		/* test d'inclusion du Block en court dans un bloc passé en argument*/
		public boolean isIncluded(Block bloc)
		{
			// An empty block counts as included in any block.
			boolean result = true;
			for (int i=0;i < this.listNumStates.size() && result;i++)
				result = bloc.getlistNumStates().contains(this.listNumStates.get(i));
			return result;
		}
		/*construction du complimentaire du block selon un bloc passé en argument*/
		public Block complementaire(Block bl,int num){
			Block complement =new Block(num,this.lts);

			for (int i=0;i<this.listNumStates.size();i++){
				if (!bl.getlistNumStates().contains(listNumStates.get(i))){
					complement.addStates(listStates.get(i));
					}
			}
			complement.setMapInfo();
			
			return complement;
		}
		/*calcul des informations prédécesseurs des blocs à propos de l'action et mise à jour de mapinfo du Bloc en court*/
		public void updateMapInfo(String action,int indiceAction) {
		int nb=0;

			// Only the column for this action is overwritten. For example, a state with two
			// transitions on the action into this block and one leaving it gets 2.
			for (int i=0;i<this.lts.getNbStates();i++)
			{
				
				ArrayList<Integer> tabLabel = this.mapInfo.get(i);


				State st =this.lts.states.get(i);
				
				
					
				Vector <Transition> transitions = st.getTransitions();
				nb=0;
				for (int j=0;j<transitions.size();j++)
				{
						Transition trans = transitions.get(j);
						if ((trans.getLabel().compareTo(action)==0))
						{
							if (this.getlistNumStates().contains(trans.getDest()))
							{
								nb++;
							}
						}
				}
				tabLabel.set(indiceAction, nb);
				this.mapInfo.set(i, tabLabel);

			}
			
		}
		
		public void setToValueMapInfo(int indiceState,int indiceAction, int value)
		{
			ArrayList<Integer> tabLabel = this.mapInfo.get(indiceState);
			tabLabel.set(indiceAction,value);
			this.mapInfo.set(indiceState,tabLabel);
			if (trace) System.out.println("---> B"+this.numBlock+"["+indiceState+","+indiceAction+"]="+value);			
		}


		/*affiche la liste des états appartenant au bloc*/
		public void printBlock()
		{
			System.out.print("States of Bloc B"+this.numBlock+" : ");
			if (this.listStates.isEmpty())
				System.out.print("no listStates associated");
			for (int i=0;i<this.listNumStates.size();i++)
				System.out.print(this.listNumStates.get(i)+" ");
				System.out.println();
		}
		/*affiche l'information prédécesseurs du bloc*/
		public void printMapInfo()
		{
			System.out.println("mapinfo de B"+this.numBlock+" : ");
			if (this.lts==null)
				System.out.print("data bot available");
			else{
			for (int i=0;i<this.lts.getNbStates();i++)
			{   
				State st=this.lts.getStates().get(i);
				System.out.print("numstate:"+st.name);
				Set<String> alphabet =  lts.getAlphabet();
				Iterator<String> it1 = alphabet.iterator();
				int j=0;
				while(it1.hasNext()) {
					String action = it1.next();
					System.out.print("\t"+action+":"+mapInfo.get(i).get(j));
					j++;
				}
				System.out.println();
			}
			}
		}
	
	}

}

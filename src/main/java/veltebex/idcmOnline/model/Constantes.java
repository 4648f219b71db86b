/*
 * Holds shared string constants: the relation names that Idcm.checkRelation matches exactly and
 * case-sensitively, the prefix used to name acceptance graphs, and fixed message and suffix texts.
 */
package veltebex.idcmOnline.model;

public class Constantes {
	//Relations Names. 
	public static String CONF="Conformance";
	public static String RED="Reduction";
	public static String EXT="Extension";
	public static String INC="Increment";
	public static String REF="Refinement";
	public static String SUBSTI="Substitution";
	public static String MAY="May";
	
	public static String MIN="Min";
	
	public static String ERR_PAR="error on parameters (wrong numbers or wrong relation)";
	
	public static final String SEPARATEUR_PORT_EVENT_IN="_R";
	public static final String SEPARATEUR_PORT_EVENT_OUT="_E";
	public static final String EXTENSION_LTSFILE=".aut";
	
	/**
	 * Same text as _AG; conformance names its graphs from _AG, so changing this one alone does not
	 * change them.
	 */
	public static final String SUFFIXE_AG="Acceptance Graph";
	public static final String _AG="Acceptance Graph";
	
	public static final String ERROR_RelationNotFound=" Relation not found";
}

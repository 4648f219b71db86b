/*
 * Holds the fixed texts that the web controller puts into page models: page titles, status
 * messages for project and file operations, and the content of the overview, contributors and
 * links pages.
 */
package veltebex.idcmOnline;

public final class Message {
	/** Titles */
	public static final String WELCOME_TITLE = "The Purpose of IDCM";
	public static final String CONTRIBUTORS_TITLE = "Contributors";
	public static final String LINKS_TITLE = "Links";
	public static final String PROJECT_TITLE = "Create a New Project!";
	public static final String UPDATE_TITLE = "Update project";
	public static final String PROJECT_LIST_TITLE = "Projects List";
	public static final String LIST_FILE_TITLE = "File List";
	public static final String WARNING_TITLE = "Warning!";

	public static final String CREATE_PROJECT_MSG =
			"Create a new project or choose a project in the list below.";

	public static final String NO_PROJECT_MSG = "No projects available yet!";
	public static final String ADD_SUCCESS_MSG = "Project Successfully added!";

	/**
	 * Shown when createOneProject finds a project with the same name; the page then displays that
	 * existing project.
	 */
	public static final String ADD_FAILED_MSG =
			"A project with this name already exists!";

	public static final String UPDATE_SUCCESS_MSG =
			"Project Successfully updated!";

	public static final String WARNING_DEL_ONE_MSG =
			"Do you really want to delete this project?";

	public static final String DELETED_ONE_MSG = "Project deleted!";
	public static final String NO_FILE_MSG = "No files in this project!";

	public static final String UPLOAD_FILE_MSG = "Choose a file to upload...";
	public static final String SELECT_FILE_MSG = "Please select a file...";
	public static final String SUCCESS_FILE_MSG = "File Successfully added!";
	/**
	 * Shown whenever addLtsToProject returns false: a stored file already uses the same name
	 * without its last four characters, or the original file name is missing or shorter than four
	 * characters.
	 */
	public static final String WARNING_FILE_MSG = "File already exists!";

	/**
	 * Added only when removing a file leaves the project's file map empty.
	 */
	public static final String EMPTIED_FILE_LIST_MSG =
			"No more files in this project!";

	public static final String DEL_ALL_MSG = "All projects will be deleted!";

	/**
	 * Matches the check in runRelation, which compares two files only when each is smaller than
	 * 100000 bytes; otherwise this text becomes the result's diagnostic message.
	 */
	public static final String FILE_SIZE_MSG =
			"Due to computation time, the maximum file size allowed is 100kb.";

	/** Index message */
	public static final String[] PARAGRAPHS = {
			"Reactive systems are intrinsically difficult to model since they require\n"
					+ "designers to address the concepts of parallelism, communication,\n"
					+ "synchronisation, abstraction and non-determinism. Modelling complexity can\n"
					+ "be best handled through an incremental approach, whereby the behavioural\n"
					+ "specification of a system is defined step-by-step.",
			"IDCM is a framework allowing UML models to be analysed through an\n"
					+ "incremental process. IDCM guarantees that a model under construction or\n"
					+ "evolution is compliant with its previous release according to a\n"
					+ "behavioural point of view. Model evolutions may be: extension, refinement\n"
					+ "or component substitution. IDCM analyses:"
	};
	/**
	 * Items that complete the last paragraph, which ends with a colon; the overview page receives
	 * both arrays together.
	 */
	public static final String[] LISTS = {
			"simple UML components defined by interfaces and state machines",
			"simple UML components defined by interfaces and state machines composite",
			"UML components defined by interfaces and an assembly of parts (instances of simple or" +
					" composite components)"
	};

	/** Contributors messages */
	public static final String STAFF_TITLE =
			"Permanent staff, Laboratory VELTEBEX-mines-Ales, team ISOE:";
	public static final String STUDENTS_TITLE = "PhD students:";
	/**
	 * Each row holds a name and an e-mail address.
	 */
	public static final String[][] STAFF = {
			{"Alex Martin", "alex.martin@lab.example"},
			{"Sam Durand", "sam.durand@lab.example"}
	};
	/**
	 * Each row holds a name, a period and a third field.
	 */
	public static final String[][] STUDENTS = {
			{"Jordan Lee", "2007-2010", ""},
			{"Casey Moreau", "2010-2013", ""}
	};

	/** External links for more info */
	public static final String[][] LINKS = {
			{"IMT blog on IDCM", "https://idcm.example/home/"},
			{"VELTEBEX", "http://lab.example"},
			{"Alex Martin References",
					"http://lab.example/files/alex-martin-cv.pdf"},
			{"Sam Durand References", "https://cv.example/sam-durand"}
	};

}

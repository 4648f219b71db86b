/*
 * Carries the outcome of one relation check: the file names and relation, the verdict with its
 * message and timing, accumulated failure and load-error texts, and optional references to the two
 * LTS. Idcm.checkRelation fills it through the setters, and the text fields start empty so the
 * appending setters can concat onto them.
 */
package veltebex.idcmOnline.model;

import veltebex.idcmOnline.model.ltsComparison.LTS;

public class Result 
{
	private String file1;
	private String file2;

	private boolean diag;
	private String diagMessage;

	private boolean fileSizeError;

	private String failureExplanation;
	
	private boolean loadError;
	private String loadErrorMessage;

	private String relation;
	
	private boolean isTrace;
	
	private LTS lts1;
	private LTS lts2;
	
	private long computationTime;

	/**
	 * Leaves lts1, lts2, fileSizeError and isTrace at their Java defaults of null and false.
	 */
	public Result(String file1name, String file2name, String relation)
	{
		this.file1 = file1name;
		this.file2 = file2name;
		this.relation = relation;

		this.diag = false;
		this.diagMessage="";
		this.computationTime = 0;

		this.failureExplanation="";
		
		this.loadError = false;
		this.loadErrorMessage="";

	}
	
	public Result()
	{
		this.file1 = "";
		this.file2 = "";
		this.diag = false;
		this.diagMessage="";
		this.relation="";
		this.lts1 = null;
		this.lts2 = null;
		this.computationTime = 0;

		this.failureExplanation="";
		
		this.loadError = false;
		this.loadErrorMessage="";
	}

	/**
	 * Appends rather than replaces.
	 */
	public void setfailureExplanation(String explain)
	{
		// Concatenating onto the empty initial text means the first call stores explain as it is;
		// a null explain throws NullPointerException.
		this.failureExplanation=this.failureExplanation.concat(explain);

	}
	public String getfailureExplanation(){
		return this.failureExplanation;

	}
	/**
	 * Each call prefixes a newline, so even the first message starts with "\n"; load errors in
	 * both files give two lines, each prefixed with its file name by checkRelation.
	 */
	public void setloadErrorMessage(String errorMess)
	{
		this.loadErrorMessage = this.loadErrorMessage.concat("\n"+errorMess);
	}

	public String getloadErrorMessage(){
		return this.loadErrorMessage;
	}

	public void setloadError(boolean loadError)
	{
		this.loadError = loadError;
	}
	public boolean getloadError(){
		return this.loadError;
	}		

	public void setRelation(String relationName)
	{
		this.relation = relationName;
	}
	public String getRelation(){
		return this.relation;
	}
	
	public void setTrace(boolean isTrace) {
		this.isTrace = isTrace;
	}
	
	public boolean isTrace() {
		return isTrace;
	}
	
	public void setcomputationTime(long delay)
	{
		this.computationTime = delay;
	}
	public long getcomputationTime(){
		return this.computationTime;
	}
	/**
	 * The Idcm checkers read this value back through getdiag to choose between the positive and
	 * the negative message.
	 */
	public void setdiag(boolean error)
	{
		this.diag = error;
	}
	public boolean getdiag(){
		return this.diag;
	}
	
	public String getDiagMessage() {
		return diagMessage;
	}
	
	public void setDiagMessage(String diagMessage) {
		this.diagMessage = diagMessage;
	}
	
	public boolean getFileSizeError() {
		return fileSizeError;
	}
	
	public void setFileSizeError(boolean fileSizeError)
	{
		this.fileSizeError = fileSizeError;
	}

	public void setFile1(String file1) {
		this.file1 = file1;
	}
	public void setFile2(String file2) {
		this.file2 = file2;
	}

	public String getFile1() {
		return file1;
	}

	public String getFile2() {
		return file2;
	}
	
	public void setLTS1(LTS uploadedFile) {
		this.lts1 = uploadedFile;
	}
	
	public void setLTS2(LTS uploadedFile) {
		this.lts2 = uploadedFile;
	}
	
	public LTS getLTS1() {
		return lts1;
	}
	
	public LTS getLTS2() {
		return lts2;
	}
	
}

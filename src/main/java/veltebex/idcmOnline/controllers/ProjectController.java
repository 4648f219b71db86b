package veltebex.idcmOnline.controllers;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import veltebex.idcmOnline.Message;
import veltebex.idcmOnline.entities.LtsFile;
import veltebex.idcmOnline.entities.Project;
import veltebex.idcmOnline.model.Idcm;
import veltebex.idcmOnline.model.Result;
import veltebex.idcmOnline.model.ltsComparison.LTS;
import veltebex.idcmOnline.repositories.ProjectRepository;

import org.bson.BsonBinarySubType;
import org.bson.types.Binary;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.multipart.MultipartFile;

/**
 * Utility to manage project and their files.
 */
public class ProjectController {

  /**
   * Max allowed file size.
   */
  private static final int MAX_FILE_SIZE = 100000;

  /**
   * ProjectRepository to save/upload/delete projects (and files) into database
   */
  @Autowired
  private ProjectRepository projectRepository;

  /**
   * Retrieve all projects in database
   *
   * @return list of projects
   */
  public List<Project> getAllProject() {
    return this.projectRepository.findAll();
  }

  /**
   * Retrieve one projects in database depending on its id
   *
   * @return a project or not found
   */
  public Project getProjectById(final String id) {
    return this.projectRepository.findById(id).get();
  }

  /**
   * Retrieve (the first occurrence) of a project depending on its name
   *
   * @return a project or null
   */
  public Project getProjectByName(final String name) {
    return this.projectRepository.findByName(name);
  }

  /**
   * Retrieve all uploaded file of a project depending on project's id.
   *
   * @return hashmap of file
   */
  public HashMap<String, LtsFile> getProjectLTS(final String id) {
    return this.projectRepository.findById(id).get().getLtsFiles();
  }

  /**
   * Create a project into database
   *
   * @return true if a project with this name doesn't exist, false otherwise
   */
  public boolean createOneProject(final String name, final String author,
      final String description) {

    boolean validate = false;

    if (this.projectRepository.findByName(name) == null) {
      this.projectRepository
          .insert(new Project(name, description.trim(), author, 0));

      validate = true;
    }

    return validate;
  }

  /**
   * Update a project depending on project's id
   */
  public Project updateOneProject(final String id, final String name,
      final String author, final String description) {
    Project project = this.getProjectById(id);

    if (!name.isEmpty()) {
      project.setName(name);
    }

    if (!author.isEmpty()) {
      project.setAuthor(author);
    }

    if (!description.isEmpty()) {
      project.setDescription(description.trim());
      project.setShortDescription(description.trim());
    }

    this.projectRepository.save(project);

    return project;
  }

  /**
   * Delete a project depending on project's id
   */
  public void deleteOneProject(final String id) {
    this.projectRepository.deleteById(id);
  }

  /**
   * Delete all projects
   */
  public void deleteAllProjects() {
    this.projectRepository.deleteAll();
  }

  /**
   * Upload a new file to the database of a project depending on project's id
   *
   * @return true if a file with the same name doesn't exist, false otherwise
   * @throws IOException
   */
  public boolean addLtsToProject(final String id, final MultipartFile file)
      throws IOException {

    Project project = this.getProjectById(id);
    boolean validate = false;

    String originalName = file.getOriginalFilename();

    if (!file.isEmpty() && originalName != null
        && originalName.length() >= ".aut".length()) {
      String ltsName = originalName.substring(0,
          originalName.length() - ".aut".length());

      if (!this.getProjectLTS(id).containsKey(ltsName)) {
        LtsFile lts = new LtsFile(file.getOriginalFilename(), file.getSize(),
            new Binary(BsonBinarySubType.BINARY, file.getBytes()));

        project.getLtsFiles().put(ltsName, lts);
        this.projectRepository.save(project);
        validate = true;
      }
    }

    return validate;
  }

  /**
   * Remove a file from a project depending on project's id
   *
   * @return true if there are other files than this one, false otherwise
   */
  public boolean removeLtsFromProject(final String id, final String file) {
    Project project = this.getProjectById(id);

    project.getLtsFiles().remove(file);
    this.projectRepository.save(project);

    return !project.getLtsFiles().isEmpty();
  }

  /**
   * Check a relation between two files of a project
   *
   * @return the result of the check, or a file size error
   */
  public Result runRelation(final String id, final String file1,
      final String file2, final String relation) {

    // Retrieve files selected before executing relation
    LtsFile ltsFile1 = this.getProjectLTS(id).get(file1);
    LtsFile ltsFile2 = this.getProjectLTS(id).get(file2);
    Result result = new Result();

    // Only files with a max size limited is executed
    if (ltsFile1.getSize() < MAX_FILE_SIZE
        && ltsFile2.getSize() < MAX_FILE_SIZE) {

      LTS lts1 = Idcm.createGraph(file1, ltsFile1.getFile());
      
      LTS lts2 = Idcm.createGraph(file2, ltsFile2.getFile());
      

      result = Idcm.checkRelation(relation, lts1, lts2, false);

    } else {
      result.setDiagMessage(Message.FILE_SIZE_MSG);
      result.setFileSizeError(true);
    }

    return result;
  }
}

/*
 * Maps the web routes of the application to handlers that fill a Spring Model and render the
 * single "index" view. Handlers reach the repository only through the inherited ProjectController
 * methods. Many of them finish by calling getOne, getAll or getFiles with the same Model, so the
 * attributes they added are kept. Those callees reload the project list and, in getOne and
 * getFiles, the chosen project and its files. Confirmation pages are POST requests on the same
 * paths whose DELETE requests perform the deletion.
 */
package veltebex.idcmOnline.controllers;

import java.io.IOException;

import veltebex.idcmOnline.Message;
import veltebex.idcmOnline.model.Result;
import veltebex.idcmOnline.services.ProjectService;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * Class mapping where to go and which information to display
 */
@Controller
public class ViewController extends ProjectController
    implements ProjectService {

  @GetMapping({"/", "/overview"})
  public String greeting(final Model model) {

    model.addAttribute("paragraphs", Message.PARAGRAPHS);
    model.addAttribute("lists", Message.LISTS);
    model.addAttribute("welcome", Message.WELCOME_TITLE);

    return "index";
  }

  @GetMapping("/contributors")
  public String contributors(final Model model) {

    model.addAttribute("contributors_title", Message.CONTRIBUTORS_TITLE);
    model.addAttribute("staff_title", Message.STAFF_TITLE);
    model.addAttribute("staff", Message.STAFF);
    model.addAttribute("students_title", Message.STUDENTS_TITLE);
    model.addAttribute("students", Message.STUDENTS);

    return "index";
  }

  @GetMapping("/links")
  public String links(final Model model) {

    model.addAttribute("links_title", Message.LINKS_TITLE);
    model.addAttribute("links", Message.LINKS);

    return "index";
  }

  @Override
  @GetMapping("/projects")
  public String getAll(final Model model) {

    // Several handlers return through this method after adding their own message, so the list
    // shown is reloaded after each change.
    model.addAttribute("projects", this.getAllProject());
    model.addAttribute("projects_title", Message.PROJECT_TITLE);
    model.addAttribute("projects_list_title", Message.PROJECT_LIST_TITLE);
    model.addAttribute("create_project_msg", Message.CREATE_PROJECT_MSG);
    model.addAttribute("no_project_msg", Message.NO_PROJECT_MSG);

    return "index";
  }

  @Override
  @GetMapping("/projects/{id}")
  public String getOne(@PathVariable("id") final String id,
      final Model model) {

    model.addAttribute("projects_list_title", Message.PROJECT_LIST_TITLE);
    model.addAttribute("projects", this.getAllProject());
    // The selected project and its file map, keyed by file name without its last four characters,
    // feed the detail page; the full project list is loaded alongside.
    model.addAttribute("project", this.getProjectById(id));
    model.addAttribute("files", this.getProjectLTS(id));

    return "index";
  }

  @Override
  @PostMapping("/projects/new")
  public String create(@RequestParam("name") final String name,
      @RequestParam("description") final String description,
      @RequestParam("author") final String author, final Model model) {

    // Returns false without inserting when the name is already taken.
    boolean validate = this.createOneProject(name, author, description);

    String message =
        (validate) ? Message.ADD_SUCCESS_MSG : Message.ADD_FAILED_MSG;

    // The lookup finds either the project just inserted or the existing one that blocked creation,
    // so with a duplicate name the page shows that older project.
    String id = this.getProjectByName(name).getId();

    model.addAttribute("project_msg", message);
    model.addAttribute("id", id);
    model.addAttribute("project_title", Message.PROJECT_TITLE);

    // Delegates to getOne so the message and title added above appear on the project's page.
    return this.getOne(id, model);
  }

  @GetMapping("/projects/new")
  public String createNew(final Model model) {

    model.addAttribute("projects_list_title", Message.PROJECT_LIST_TITLE);
    model.addAttribute("projects_title", Message.PROJECT_TITLE);
    model.addAttribute("projects", this.getAllProject());

    return "index";
  }

  @Override
  @PatchMapping("/projects/{id}/update")
  public String update(@PathVariable("id") final String id,
      @RequestParam("name") final String name,
      @RequestParam("description") final String description,
      @RequestParam("author") final String author, final Model model) {

    // Empty parameters leave the stored name, author or description unchanged; a non-empty
    // description is trimmed and also copied into the short description.
    this.updateOneProject(id, name, author, description);

    model.addAttribute("project_msg", Message.UPDATE_SUCCESS_MSG);
    model.addAttribute("id", id);

    return this.getOne(id, model);
  }

  /**
   * Prefills the edit form with the project's current name, author and description.
   */
  @PatchMapping("/projects/{id}")
  public String updateOne(@PathVariable("id") final String id,
      final Model model) {

    model.addAttribute("update_title", Message.UPDATE_TITLE);
    model.addAttribute("projects_list_title", Message.PROJECT_LIST_TITLE);
    model.addAttribute("projects", this.getAllProject());
    model.addAttribute("project", this.getProjectById(id));
    model.addAttribute("files", this.getProjectLTS(id));

    model.addAttribute("name", this.getProjectById(id).getName());
    model.addAttribute("author", this.getProjectById(id).getAuthor());
    model.addAttribute("description",
        this.getProjectById(id).getDescription());

    return "index";
  }

  @Override
  @DeleteMapping("/projects/{id}")
  public String delete(@PathVariable("id") final String id,
      final Model model) {

    // Deleting first means that getAll reloads a list that no longer contains the project.
    this.deleteOneProject(id);

    model.addAttribute("delete_msg", Message.DELETED_ONE_MSG);

    return this.getAll(model);
  }

  /** Ask for confirmation before deleting one project */
  @PostMapping("/projects/{id}")
  public String confirmDeleteOne(@PathVariable("id") final String id,
      final Model model) {

    // Nothing is deleted here; the confirmation message is shown, and the actual deletion is the
    // DELETE request on the same path.
    model.addAttribute("confirm", Message.WARNING_DEL_ONE_MSG);
    model.addAttribute("projects", this.getAllProject());
    model.addAttribute("project", this.getProjectById(id));
    model.addAttribute("files", this.getProjectLTS(id));

    // getAll reloads and replaces the projects attribute set above and adds the page titles.
    return this.getAll(model);
  }

  /** Ask for confirmation before deleting all projects */
  @PostMapping("/projects")
  public String confirmDeleteAll(final Model model) {

    model.addAttribute("confirm", Message.DEL_ALL_MSG);
    model.addAttribute("projects", this.getAllProject());
    return this.getAll(model);
  }

  /** Delete all projects once confirmed */
  @DeleteMapping("/projects")
  public String deleteAll(final Model model) {

    // Removes every project along with its files, then shows the now empty project list.
    this.deleteAllProjects();

    return this.getAll(model);
  }

  @Override
  @PostMapping("/projects/{id}/upload")
  public String addFile(@PathVariable("id") final String id,
      @RequestParam("data") final MultipartFile file,
      final Model model) throws IOException {

    String message;

    // An empty upload is rejected here without reaching the repository.
    if (file.isEmpty()) {
      message = Message.SELECT_FILE_MSG;
    } else {
      // False when a stored file already has the same name minus its last four characters (for
      // example, model.aut is stored under model), or when the file name is missing or too short.
      boolean validate = this.addLtsToProject(id, file);
      message = (validate) ? Message.SUCCESS_FILE_MSG : Message.WARNING_FILE_MSG;
    }

    model.addAttribute("file_msg", message);
    model.addAttribute("files_list_title", Message.LIST_FILE_TITLE);
    model.addAttribute("projects_list_title", Message.PROJECT_LIST_TITLE);
    model.addAttribute("id", id);

    return this.getOne(id, model);
  }

  @GetMapping("/projects/{id}/upload")
  public String newFile(@PathVariable("id") final String id,
      final Model model) {

    model.addAttribute("file_msg", Message.UPLOAD_FILE_MSG);
    model.addAttribute("files_list_title", Message.LIST_FILE_TITLE);
    model.addAttribute("projects_list_title", Message.PROJECT_LIST_TITLE);
    model.addAttribute("projects", this.getAllProject());
    model.addAttribute("project", this.getProjectById(id));
    model.addAttribute("files", this.getProjectLTS(id));

    return "index";
  }

  @Override
  @GetMapping("/projects/{id}/files")
  public String getFiles(@PathVariable("id") final String id,
      final Model model) {

    // Adds the file-list title to the same attributes as getOne; deleteFile finishes here so that
    // the remaining files are reloaded after a removal.
    model.addAttribute("files_list_title", Message.LIST_FILE_TITLE);
    model.addAttribute("projects_list_title", Message.PROJECT_LIST_TITLE);
    model.addAttribute("id", id);
    model.addAttribute("projects", this.getAllProject());
    model.addAttribute("project", this.getProjectById(id));
    model.addAttribute("files", this.getProjectLTS(id));

    return "index";
  }

  @Override
  @PostMapping("/projects/{id}/files")
  public String deleteFile(@PathVariable("id") final String id,
      @RequestParam("file") final String file,
      final Model model) {

    // True while other files remain in the project, so the empty-list message below is added only
    // after the last file is removed.
    boolean result = this.removeLtsFromProject(id, file);
    model.addAttribute("id", id);

    if (!result) {
      model.addAttribute("empty_list_msg", Message.EMPTIED_FILE_LIST_MSG);
    }

    return this.getFiles(id, model);
  }

  @Override
  @PostMapping("/projects/{id}/check")
  public String check(@PathVariable("id") final String id,
      @RequestParam("file1") final String file1,
      @RequestParam("file2") final String file2,
      @RequestParam("relation") final String relation, final Model model) {

    // If either file is 100000 bytes or larger, no comparison runs and the result carries the
    // file-size message with its error flag set; otherwise it holds the relation check of the two
    // parsed files.
    Result result = this.runRelation(id, file1, file2, relation);

    model.addAttribute("result", result);
    model.addAttribute("warning_title", Message.WARNING_TITLE);
    model.addAttribute("id", id);

    return this.getOne(id, model);
  }
}

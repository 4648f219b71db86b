/*
 * Drives the view pages, forms and JSON API through MockMvc with the full Spring context. The one
 * static MongoDB server is bound when Spring resolves the dynamic property, before the context
 * starts, and shut down after the last test. Because every test shares that server, each test
 * first empties the repository. Helpers post the create form, upload multipart files and post
 * relation checks; the tests then inspect the rendered HTML, the model attributes and the stored
 * projects. createProject finds the new project by name, so it relies on the creation having
 * succeeded.
 */
package veltebex.idcmOnline.controllers;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.nio.charset.StandardCharsets;

import veltebex.idcmOnline.Message;
import veltebex.idcmOnline.entities.Project;
import veltebex.idcmOnline.repositories.ProjectRepository;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * The pages and forms of the view, through the real controllers and repository, on an in-memory
 * MongoDB.
 */
@SpringBootTest
@AutoConfigureMockMvc
class ViewControllerTest {

  /**
   * Three states with two transitions in sequence; the relation test expects B to conform to it.
   */
  private static final String A = "des (0, 2, 3)\n(0, a, 1)\n(1, b, 2)\n";
  /**
   * Same as A plus one extra transition labelled c from the initial state to a new fourth state.
   */
  private static final String B = "des (0, 3, 4)\n(0, a, 1)\n(1, b, 2)\n(0, c, 3)\n";

  /**
   * Static so the property source method, which is static, can bind it and every test reuses it.
   */
  private static final MongoServer MONGO = new MongoServer(new MemoryBackend());

  @Autowired
  private MockMvc mvc;

  @Autowired
  private ProjectRepository repository;

  @DynamicPropertySource
  static void mongo(final DynamicPropertyRegistry registry) {
    // Port 0 lets the operating system pick a free port, so parallel runs do not clash on a fixed
    // port.
    MONGO.bind("localhost", 0);
    // The supplier is read after binding, so it yields the port actually chosen.
    registry.add("spring.data.mongodb.uri",
        () -> "mongodb://localhost:" + MONGO.getLocalAddress().getPort() + "/test");
  }

  @AfterAll
  static void stopMongo() {
    MONGO.shutdown();
  }

  @BeforeEach
  void emptyDatabase() {
    // Without this, projects from an earlier test would break the count and name assertions, since
    // the server keeps its data for the whole class.
    this.repository.deleteAll();
  }

  private ResultActions create(final String name) throws Exception {
    // The description carries spaces on both sides; the later assertions on "About Demo" show that
    // the stored text is trimmed.
    return this.mvc.perform(post("/projects/new").param("name", name)
        .param("description", " About " + name + " ").param("author", "Ann"));
  }

  private String createProject(final String name) throws Exception {
    create(name);
    // If the creation was refused, findByName finds nothing and getId fails, so callers must use a
    // name that is not yet taken.
    return this.repository.findByName(name).getId();
  }

  private ResultActions upload(final String id, final String fileName,
      final byte[] data) throws Exception {
    // The multipart part must be named "data" for the upload endpoint to receive it.
    return this.mvc.perform(multipart("/projects/" + id + "/upload")
        .file(new MockMultipartFile("data", fileName, "text/plain", data)));
  }

  private ResultActions upload(final String id, final String fileName,
      final String aut) throws Exception {
    return upload(id, fileName, aut.getBytes(StandardCharsets.UTF_8));
  }

  private ResultActions check(final String id, final String relation)
      throws Exception {
    // The file names are fixed, so callers must first upload files named A.aut and B.aut; the form
    // refers to them without the .aut suffix.
    return this.mvc.perform(post("/projects/" + id + "/check").param("file1", "A")
        .param("file2", "B").param("relation", relation));
  }

  @Test
  void showsTheOverview() throws Exception {
    // Checks one fixed entry of the overview lists, so Message.LISTS must keep at least three
    // entries.
    this.mvc.perform(get("/")).andExpect(status().isOk())
        .andExpect(content().string(containsString(Message.WELCOME_TITLE)))
        .andExpect(content().string(containsString(Message.LISTS[2])));
  }

  @Test
  void showsTheContributors() throws Exception {
    this.mvc.perform(get("/contributors"))
        .andExpect(content().string(containsString(Message.STAFF[1][1])))
        .andExpect(content().string(containsString(Message.STUDENTS[0][1])));
  }

  @Test
  void showsTheLinks() throws Exception {
    this.mvc.perform(get("/links"))
        .andExpect(content().string(containsString("href=\"" + Message.LINKS[0][1] + "\"")));
  }

  @Test
  void createsAndShowsAProject() throws Exception {
    this.mvc.perform(get("/projects"))
        .andExpect(content().string(containsString(Message.NO_PROJECT_MSG)));

    // The created page renders the description, which proves the project was stored and shown in
    // one step.
    create("Demo").andExpect(status().isOk())
        .andExpect(model().attribute("project_msg", Message.ADD_SUCCESS_MSG))
        .andExpect(content().string(containsString("About Demo")));
    String id = this.repository.findByName("Demo").getId();

    // The list links each project to its own page by id, and the empty-list message disappears
    // once one project exists.
    this.mvc.perform(get("/projects"))
        .andExpect(content().string(containsString("href=\"/projects/" + id + "\"")))
        .andExpect(content().string(not(containsString(Message.NO_PROJECT_MSG))));
    this.mvc.perform(get("/projects/" + id))
        .andExpect(content().string(containsString("Ann")));
  }

  @Test
  void refusesASecondProjectWithTheSameName() throws Exception {
    createProject("Demo");

    // A duplicate name sets the failure message, and the count proves that no second document was
    // written.
    create("Demo").andExpect(model().attribute("project_msg", Message.ADD_FAILED_MSG));
    assertEquals(1, this.repository.count());
  }

  @Test
  void updatesAProjectAndKeepsEmptyFields() throws Exception {
    String id = createProject("Demo");

    // A plain POST with _method=patch, without the update path, returns the edit form filled with
    // the current name.
    this.mvc.perform(post("/projects/" + id).param("_method", "patch"))
        .andExpect(content().string(containsString("value=\"Demo\"")));
    // Empty description and author fields mean "keep the current value", while a non-empty name
    // replaces the old one.
    this.mvc.perform(post("/projects/" + id + "/update").param("_method", "patch")
        .param("name", "Renamed").param("description", "").param("author", ""))
        .andExpect(model().attribute("project_msg", Message.UPDATE_SUCCESS_MSG));

    // Reads the stored document directly to confirm that only the name changed.
    Project project = this.repository.findById(id).get();
    assertEquals("Renamed", project.getName());
    assertEquals("Ann", project.getAuthor());
    assertEquals("About Demo", project.getDescription());
  }

  @Test
  void deletesOneProjectAfterConfirmation() throws Exception {
    String id = createProject("Demo");
    createProject("Other");

    // Without _method the same POST only shows a confirmation warning and deletes nothing.
    this.mvc.perform(post("/projects/" + id))
        .andExpect(content().string(containsString(Message.WARNING_DEL_ONE_MSG)));
    // With _method=delete the project is removed and the success message is set.
    this.mvc.perform(post("/projects/" + id).param("_method", "delete"))
        .andExpect(model().attribute("delete_msg", Message.DELETED_ONE_MSG));

    // Only the targeted project is gone; "Other" remains, so the count is 1.
    assertNull(this.repository.findByName("Demo"));
    assertEquals(1, this.repository.count());
  }

  @Test
  void deletesAllProjectsAfterConfirmation() throws Exception {
    createProject("Demo");
    createProject("Other");

    // The bulk delete also starts with a confirmation page reached by a plain POST.
    this.mvc.perform(post("/projects"))
        .andExpect(content().string(containsString(Message.DEL_ALL_MSG)));
    // After deleting, the response is the project list, which now shows its empty message.
    this.mvc.perform(post("/projects").param("_method", "delete"))
        .andExpect(content().string(containsString(Message.NO_PROJECT_MSG)));

    assertEquals(0, this.repository.count());
  }

  @Test
  void uploadsFilesAndRefusesMissingOrRepeatedOnes() throws Exception {
    String id = createProject("Demo");

    // The uploaded name appears on the page, and the map key becomes "A", without the suffix.
    upload(id, "A.aut", A).andExpect(model().attribute("file_msg", Message.SUCCESS_FILE_MSG))
        .andExpect(content().string(containsString("A.aut")));
    // A second upload under an existing name is refused and the first file is kept, as the size
    // check below confirms.
    upload(id, "A.aut", B).andExpect(model().attribute("file_msg", Message.WARNING_FILE_MSG));
    // An empty file name with no content counts as no file selected.
    upload(id, "", new byte[0])
        .andExpect(model().attribute("file_msg", Message.SELECT_FILE_MSG));

    // A is plain ASCII, so its length, 34 characters, equals the stored byte size; had B replaced
    // it, the size would differ.
    assertEquals(A.length(),
        this.repository.findById(id).get().getLtsFiles().get("A").getSize());
  }

  @Test
  void listsAndDeletesFilesUntilNoneIsLeft() throws Exception {
    String id = createProject("Demo");
    upload(id, "A.aut", A);
    upload(id, "B.aut", B);

    // The file list page shows its title and each uploaded file name.
    this.mvc.perform(get("/projects/" + id + "/files"))
        .andExpect(content().string(containsString(Message.LIST_FILE_TITLE)))
        .andExpect(content().string(containsString("B.aut")));
    // After deleting A, B remains, so the empty-list message must not be set and A.aut is no
    // longer shown.
    this.mvc.perform(post("/projects/" + id + "/files").param("file", "A"))
        .andExpect(model().attributeDoesNotExist("empty_list_msg"))
        .andExpect(content().string(not(containsString("A.aut"))));
    // Deleting the last file sets the empty-list message, and the stored map ends up empty.
    this.mvc.perform(post("/projects/" + id + "/files").param("file", "B"))
        .andExpect(model().attribute("empty_list_msg", Message.EMPTIED_FILE_LIST_MSG));

    assertTrue(this.repository.findById(id).get().getLtsFiles().isEmpty());
  }

  @Test
  void checksARelationBetweenTwoFiles() throws Exception {
    String id = createProject("Demo");
    upload(id, "A.aut", A);
    upload(id, "B.aut", B);

    // With A as the first file and B as the second, the verdict is written as "B conforms A", and
    // no warning appears.
    check(id, "Conformance")
        .andExpect(content().string(containsString("B conforms A")))
        .andExpect(content().string(not(containsString(Message.WARNING_TITLE))));
  }

  @Test
  void refusesToCheckAFileOf100kB() throws Exception {
    String id = createProject("Demo");
    upload(id, "A.aut", A);
    // One hundred thousand zero bytes exceed the size accepted for checks, so the check is refused
    // with a warning instead of a verdict.
    upload(id, "B.aut", new byte[100000]);

    check(id, "Conformance")
        .andExpect(content().string(containsString(Message.WARNING_TITLE)))
        .andExpect(content().string(containsString(Message.FILE_SIZE_MSG)));
  }

  @Test
  void exportsProjectsAsJsonUnderApi() throws Exception {
    String id = createProject("Demo");
    // MockMvc builds absolute links with its default localhost host, so the self link is
    // predictable.
    String self = "http://localhost/api/projects/" + id;

    // Spring Data REST serves the repository under /api in HAL form, with collections inside
    // _embedded.
    this.mvc.perform(get("/api/projects").accept(MediaType.APPLICATION_JSON))
        .andExpect(jsonPath("$._embedded.projects[0].name").value("Demo"));
    this.mvc.perform(get("/api/projects/" + id).accept(MediaType.APPLICATION_JSON))
        .andExpect(jsonPath("$.author").value("Ann"));
    // The search endpoint for findByName returns a single project object, not a collection,
    // together with its own self link.
    this.mvc.perform(get("/api/projects/search/findByName").param("name", "Demo")
        .accept(MediaType.APPLICATION_JSON))
        .andExpect(jsonPath("$.description").value("About Demo"))
        .andExpect(jsonPath("$._links.self.href").value(self));
  }
}

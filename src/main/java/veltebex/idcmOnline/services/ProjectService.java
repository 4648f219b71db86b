/*
 * Maps the web routes for projects to handler methods: listing, viewing, creating, updating and
 * deleting projects, uploading, listing and removing a project's files, and a check that takes two
 * files and a relation. Each handler receives a Spring Model, fills it and returns a String.
 * Implementing classes inherit these mappings.
 */
package veltebex.idcmOnline.services;

import java.io.IOException;

import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

public interface ProjectService {

    /**
     * Base path that every mapping below is built from, so changing it moves all project routes at
     * once.
     */
    final static String PROJECTS_PATH = "/projects";
    final static String HOME_PAGE_PATH = "/overview";
    final static String INFO_PAGE_PATH = "/contributors";
    final static String LINKS_PAGE_PATH = "/links";

    @GetMapping(PROJECTS_PATH)
    String getAll(Model model);

    @GetMapping(PROJECTS_PATH + "/{id}")
    String getOne(@PathVariable(value = "id") String id, Model model);

    @PostMapping(PROJECTS_PATH + "/new")
    String create(@RequestParam("name") String name, @RequestParam("description") String description,
                  @RequestParam("author") String author, Model model);

    /**
     * Takes the same three fields as create; plain HTML forms cannot send PATCH or DELETE
     * directly.
     */
    @PatchMapping(PROJECTS_PATH + "/{id}/update")
    String update(@PathVariable(value ="id") String id, @RequestParam("name") String name,
                  @RequestParam("description") String description, @RequestParam("author") String author, Model model);

    @DeleteMapping(PROJECTS_PATH + "/{id}")
    String delete(@PathVariable(value ="id") String id, Model model);

    /**
     * The upload comes in as the multipart part named data; an IOException from reading it is
     * passed on to the caller.
     */
    @PostMapping(PROJECTS_PATH + "/{id}/upload")
    String addFile(@PathVariable(value = "id") String id, @RequestParam("data") MultipartFile data, Model model) throws IOException;

    @GetMapping(PROJECTS_PATH + "/{id}/files")
    String getFiles(@PathVariable(value = "id") String id, Model model);

    /**
     * Has the same URL as getFiles, told apart only by HTTP method; the file to remove is named by
     * a request parameter, not a path segment.
     */
    @DeleteMapping(PROJECTS_PATH + "/{id}/files")
    String deleteFile(@PathVariable(value = "id") String id, @RequestParam("file") String filePath, Model model);

    /**
     * Takes two file names and a relation as request parameters, all required.
     */
    @PostMapping(PROJECTS_PATH + "/{id}/check")
    String check(@PathVariable(value = "id") String id, @RequestParam("file1") String file1, @RequestParam("file2") String file2, @RequestParam("relation") String relation, Model model);
}

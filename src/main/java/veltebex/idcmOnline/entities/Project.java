/*
 * Stores a MongoDB project document with its name, description, author, version and uploaded LTS
 * files. The constructor derives a truncated description for lists from the full one.
 */
package veltebex.idcmOnline.entities;

import java.util.HashMap;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * A project and its uploaded LTS files, keyed by file name without ".aut".
 */
@Document
public class Project {

  /**
   * Length of the description shown in the projects list.
   */
  private static final int SHORT_DESCRIPTION_LENGTH = 100;

  /**
   * Left null by the constructor; Spring Data MongoDB fills it when the project is first saved, so
   * getId returns null before that.
   */
  @Id
  private String id;

  private String name;

  private String description;

  /**
   * Not updated by setDescription, so after a description change it keeps the old text until
   * setShortDescription is called again.
   */
  private String shortDescription;

  private String author;

  private int version;

  /**
   * The getter returns this live map, not a copy, so adding or removing entries through it changes
   * the project itself; the change is stored only when the project is saved.
   */
  private HashMap<String, LtsFile> ltsFiles = new HashMap<>();

  public Project(final String name, final String description,
      final String author, final int version) {
    this.name = name;
    this.description = description;
    this.author = author;
    this.version = version;
    // A null description throws a NullPointerException here, because setShortDescription calls
    // length on it.
    this.setShortDescription(description);
  }

  public String getId() {
    return this.id;
  }

  public String getName() {
    return this.name;
  }

  public void setName(final String name) {
    this.name = name;
  }

  public String getDescription() {
    return this.description;
  }

  public void setDescription(final String description) {
    this.description = description;
  }

  public String getShortDescription() {
    return this.shortDescription;
  }

  /**
   * Keeps the first SHORT_DESCRIPTION_LENGTH characters of the description.
   */
  public void setShortDescription(final String description) {
    // For a 150-character description this keeps the first 100 characters and appends "...",
    // giving 103 characters; a description of exactly 100 characters is kept whole.
    this.shortDescription = (description.length() > SHORT_DESCRIPTION_LENGTH)
        ? description.substring(0, SHORT_DESCRIPTION_LENGTH) + "..."
        : description;
  }

  public String getAuthor() {
    return this.author;
  }

  public void setAuthor(final String author) {
    this.author = author;
  }

  public HashMap<String, LtsFile> getLtsFiles() {
    return this.ltsFiles;
  }
}

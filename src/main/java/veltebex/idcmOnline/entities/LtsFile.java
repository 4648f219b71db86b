/*
 * Holds one uploaded LTS file's name, its size and its raw bytes as a BSON Binary, all set once by
 * the constructor and exposed only through getters.
 */
package veltebex.idcmOnline.entities;

import org.bson.types.Binary;

/**
 * An uploaded .aut file, kept inside its project.
 */
public class LtsFile {

  private String name;

  private long size;

  private Binary file;

  public LtsFile(final String name, final long size, final Binary file) {
    this.name = name;
    this.size = size;
    this.file = file;
  }

  public String getName() {
    return this.name;
  }

  public long getSize() {
    return this.size;
  }

  public Binary getFile() {
    return this.file;
  }
}

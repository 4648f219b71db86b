/*
 * Stores Project documents in MongoDB by String id and publishes them as a REST resource under
 * projects.
 */
package veltebex.idcmOnline.repositories;

import veltebex.idcmOnline.entities.Project;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.rest.core.annotation.RepositoryRestResource;

@RepositoryRestResource(collectionResourceRel = "projects", path = "projects")
public interface ProjectRepository extends MongoRepository<Project,String> {

    /**
     * Returns null when no project has this name.
     */
    Project findByName(String name);

    Project findByAuthor(String author);
}

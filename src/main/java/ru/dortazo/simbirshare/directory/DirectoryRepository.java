/*
 * Spring Data JPA repository with CRUD and paging for Directory entities keyed by Long.
 */
package ru.dortazo.simbirshare.directory;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface DirectoryRepository extends JpaRepository<Directory,Long> {
}

/*
 * Spring Data JPA repository giving CRUD access to File entities keyed by Long ids.
 */
package ru.dortazo.simbirshare.file;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface FileRepository extends JpaRepository<File, Long> {
}

/*
 * Spring Data JPA repository for BannedJwt records, keyed by the token string.
 */
package ru.dortazo.simbirshare.jwt;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface BannedJwtRepository extends JpaRepository<BannedJwt, String> {
}

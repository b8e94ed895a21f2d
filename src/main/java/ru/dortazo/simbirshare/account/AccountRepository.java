/*
 * Spring Data repository for Account entities, adding a lookup by email.
 */
package ru.dortazo.simbirshare.account;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AccountRepository extends JpaRepository<Account, Long> {

    /**
     * Matches on email whatever the account state, so deleted accounts still take up their email
     * for uniqueness checks.
     */
    Optional<Account> findByEmail(String email);
}

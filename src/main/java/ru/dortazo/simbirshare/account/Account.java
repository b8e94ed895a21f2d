/*
 * Persists an account and also serves as its Spring Security principal. The email acts as the
 * username, the password field is what login compares against, and the role becomes the single
 * granted authority. Accounts made with the builder start with the user role and the normal state.
 */
package ru.dortazo.simbirshare.account;

import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.OneToOne;

import java.util.Collection;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

import ru.dortazo.simbirshare.directory.Directory;

@Data
@Entity
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Account implements UserDetails {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;
    private String email;
    private String password;
    // disk size in kilobytes
    private long diskSize;
    @Builder.Default
    @Enumerated(EnumType.STRING)
    private AccountRole role = AccountRole.user;
    @Builder.Default
    @Enumerated(EnumType.STRING)
    private AccountState state = AccountState.normal;
    @OneToOne
    private Directory root;

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        // Returning role directly requires AccountRole to be a GrantedAuthority. The list is
        // immutable and holds exactly one entry.
        return List.of(role);
    }

    @Override
    public String getUsername() {
        // Login and the JWT subject both identify an account by email, so this getter must keep
        // returning it.
        return email;
    }
}

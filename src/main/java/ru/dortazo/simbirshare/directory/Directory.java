/*
 * Persists a directory as a row holding its owner's account id, an optional parent id and a name.
 * Parent ids link the rows into a tree per account.
 */
package ru.dortazo.simbirshare.directory;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Entity
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Directory {
    // primitive, as the services compare ids with ==
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;
    private long ownerId;
    // empty for the root directory of an account
    private Long parentId;
    private String name;

    /**
     * A null parent becomes an empty Optional, the root marker. The typed setter takes a
     * primitive, so it cannot clear the parent, though the builder and the all-args constructor
     * can still set null.
     */
    public Optional<Long> getParentId() {
        return Optional.ofNullable(parentId);
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }
}

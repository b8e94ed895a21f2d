/*
 * Persists an uploaded file's record: its directory, name, share flag, optional access password
 * and byte size.
 */
package ru.dortazo.simbirshare.file;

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
public class File {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;
    private long directoryId;
    private String name;
    private boolean shared;
    // empty when a shared file needs no password
    private String password;
    // size of the uploaded bytes
    private long size;

    /**
     * Wraps the nullable password in an Optional. Lombok skips generating this getter, while its
     * generated setter still accepts null.
     */
    public Optional<String> getPassword() {
        return Optional.ofNullable(password);
    }
}

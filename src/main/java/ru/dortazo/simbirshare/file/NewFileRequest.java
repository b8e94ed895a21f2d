/*
 * Describes a file to add: its directory, name, shared flag, and a password that getPassword
 * reports as empty when it is null.
 */
package ru.dortazo.simbirshare.file;

import java.util.Optional;

import lombok.Data;

@Data
public class NewFileRequest {
    private long directoryId;
    private String name;
    private boolean shared;
    private String password;

    public Optional<String> getPassword() {
        return Optional.ofNullable(password);
    }
}

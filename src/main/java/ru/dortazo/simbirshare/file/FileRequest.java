package ru.dortazo.simbirshare.file;

import java.util.Optional;

import lombok.RequiredArgsConstructor;

// bound from the query parameter "password" through its constructor
@RequiredArgsConstructor
public class FileRequest {
    private final String password;

    public Optional<String> getPassword() {
        return Optional.ofNullable(password);
    }
}

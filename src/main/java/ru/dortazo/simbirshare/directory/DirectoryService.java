/*
 * Declares the directory operations; the overloads with a userId serve the per-user controller
 * calls.
 */
package ru.dortazo.simbirshare.directory;

import java.util.List;

public interface DirectoryService {
    Directory directory(long id);

    DirectoryDto getRoot(long userId);

    /**
     * Takes an entity rather than an id and returns entities rather than DTOs.
     */
    List<Directory> getDirectories(Directory directory);

    DirectoryDto directoryDto(long userId, long id);

    List<DirectoryDto> getByDirectory(long userId, long id);

    DirectoryDto createDirectory(long userId, CreateDirectoryRequest createDirectoryRequest);

    DirectoryDto putDirectory(long id, PutDirectoryRequest putDirectoryRequest, long userId);

    void delete(long id, long userId);

    /**
     * Overload that takes only the directory id, with no user id.
     */
    void delete(long id);

    DirectoryDto directoryDto(long id);

    List<DirectoryDto> getByDirectory(long dirId);
}

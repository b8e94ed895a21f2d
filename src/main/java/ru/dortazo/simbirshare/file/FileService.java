/*
 * Contract for fetching, listing by directory, creating, replacing and deleting files addressed by
 * numeric id.
 */
package ru.dortazo.simbirshare.file;

import java.util.List;

public interface FileService {
    File file(long id);
    List<File> getByDirectory(long dirId);
    FileDto createFile(NewFileRequest newFileRequest);
    FileDto putFile(NewFileRequest putFileRequest, long id);
    void delete(long id);
}

/*
 * A JPA-backed FileService keeps file records in FileRepository and moves or deletes their stored
 * bytes on disk. Passwords from requests are encoded before storage, and an absent password stores
 * null. The private helper uploaded is used by both putFile and delete. It resolves the storage
 * path through StorageService, which is fetched lazily from an ObjectProvider on each use. It
 * returns null when the file has no bytes, so the disk step is skipped rather than failing.
 */
package ru.dortazo.simbirshare.file;

import static org.springframework.http.HttpStatus.BAD_REQUEST;
import static org.springframework.http.HttpStatus.NOT_FOUND;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

import ru.dortazo.simbirshare.directory.DirectoryRepository;
import ru.dortazo.simbirshare.storage.StorageService;

@Service
@AllArgsConstructor
public class FileServiceImpl implements FileService{
    private final FileRepository repository;
    private final DirectoryRepository directoryRepository;
    private final PasswordEncoder passwordEncoder;
    // the storage service uses this one, so it is looked up when the uploaded bytes are moved or deleted
    private final ObjectProvider<StorageService> storageService;

    @Override
    public File file(long id) {
        return repository.findById(id)
                .orElseThrow(() -> new ResponseStatusException(NOT_FOUND, "File with id %d doesnt exist".formatted(id)));
    }

    /**
     * Loads every file and filters in memory by directory id, giving an empty list when none
     * match.
     */
    @Override
    public List<File> getByDirectory(long dirId) {
        return repository.findAll().stream().filter(file -> file.getDirectoryId() == dirId).toList();
    }

    @Override
    public FileDto createFile(NewFileRequest newFileRequest) {
        // Names are compared with exact, case-sensitive equals within one directory. For example,
        // "a.txt" and "A.txt" can coexist, while a second "a.txt" gives 400.
        if (getByDirectory(newFileRequest.getDirectoryId()).stream().anyMatch(file -> file.getName().equals(newFileRequest.getName()))) {
            throw new ResponseStatusException(BAD_REQUEST, "File %s arleady exist in dir %d".formatted(newFileRequest.getName(), newFileRequest.getDirectoryId()));
        }

        var file = File.builder().directoryId(newFileRequest.getDirectoryId()).
                shared(newFileRequest.isShared())
                .password(newFileRequest.getPassword().map(passwordEncoder::encode).orElse(null))
                .name(newFileRequest.getName()).build();

        repository.save(file);

        return FileDto.from(file);
    }

    /**
     * Every field is overwritten from the request, so a request without a password clears an
     * existing one. No name-uniqueness check runs here, unlike createFile.
     */
    @Override
    public FileDto putFile(NewFileRequest putFileRequest, long id) {
        var file = file(id);
        // The path is resolved before the fields change so it points at the current location.
        // After the setters run, path(file) is asked again and gives the destination.
        Path uploaded = uploaded(file);
        file.setPassword(putFileRequest.getPassword().map(passwordEncoder::encode).orElse(null));
        file.setName(putFileRequest.getName());
        file.setDirectoryId(putFileRequest.getDirectoryId());
        file.setShared(putFileRequest.isShared());

        // A failed move is rethrown unchecked before save, so the record keeps its old values in
        // the database.
        try {
            if (uploaded != null) Files.move(uploaded, storageService.getObject().path(file));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        repository.save(file);

        return FileDto.from(file);
    }

    @Override
    public void delete(long id) {
        var file = file(id);
        // The bytes are deleted before the row. If the disk delete fails, the exception stops the
        // method and the record remains.
        try {
            Path uploaded = uploaded(file);
            if (uploaded != null) Files.delete(uploaded);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        repository.delete(file);
    }

    // the uploaded bytes of the file, or null when there are none or its directory is gone
    private Path uploaded(File file) {
        // A file whose directory no longer exists is treated as having no bytes, so no storage
        // path is resolved for it.
        if (!directoryRepository.existsById(file.getDirectoryId())) return null;
        Path path = storageService.getObject().path(file);
        return Files.exists(path) ? path : null;
    }
}

/*
 * Keeps file contents on local disk under a configured root, mirroring the directory tree, and
 * computes space use per account. Every path is built from a directory's ancestors and any missing
 * folders are created, so info, download and upload can all create directories as a side effect.
 * Upload first asks info for the owner's free space, then copies the bytes and saves the new size
 * on the file record.
 */
package ru.dortazo.simbirshare.storage;

import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.core.io.Resource;
import org.springframework.core.io.UrlResource;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.server.ResponseStatusException;

import ru.dortazo.simbirshare.account.Account;
import ru.dortazo.simbirshare.account.AccountService;
import ru.dortazo.simbirshare.directory.Directory;
import ru.dortazo.simbirshare.directory.DirectoryService;
import ru.dortazo.simbirshare.file.File;
import ru.dortazo.simbirshare.file.FileRepository;
import ru.dortazo.simbirshare.file.FileService;

@Service
@RequiredArgsConstructor
public class StorageServiceImpl implements StorageService {

    private final StorageProperties properties;
    private final FileService fileService;
    private final DirectoryService directoryService;
    private final AccountService accountService;
    private final FileRepository fileRepository;

    @Override
    public StorageInfo info(long userId) {
        Account account = accountService.account(userId);
        Path root = path(account.getRoot());
        long used;
        // Sizes are summed in bytes before one integer division, so files of 1500 and 600 bytes
        // give 2100 / 1024 = 2 KB, with the remainder dropped.
        try {
            // used space is reported in kilobytes
            used = Files.walk(root)
                    .filter(p -> p.toFile().isFile())
                    .mapToLong(p -> p.toFile().length())
                    .sum() / 1024L;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // The account's disk size is subtracted directly, so it must be in the same kilobyte unit
        // as used.
        long free = account.getDiskSize() - used;
        return new StorageInfo(used, free);
    }

    @Override
    public Resource download(long fileId) {
        File file = fileService.file(fileId);
        try {
            Path filePath = path(file);
            return new UrlResource(filePath.toUri());
        } catch (MalformedURLException ignored) {
            throw new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR, "something wrong");
        }
    }

    @Override
    public void upload(long fileId, MultipartFile uploadedFile) {
        File file = fileService.file(fileId);
        Directory directory = directoryService.directory(file.getDirectoryId());

        // free space is in kilobytes, the upload size in bytes
        if (uploadedFile.getSize() > info(directory.getOwnerId()).getFree() * 1024L) {
            // With 3 KB free the limit is 3072 bytes, so a 4000-byte upload is rejected; the
            // file's current content still counts as used at this point.
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Storage doesn't have enough space for upload");
        }
        try {
            Path filePath = path(file);
            // REPLACE_EXISTING lets an upload overwrite earlier content; the size is then read
            // back from disk so the stored record matches what was written.
            Files.copy(uploadedFile.getInputStream(), filePath, StandardCopyOption.REPLACE_EXISTING);
            file.setSize(Files.size(filePath));
            fileRepository.save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Path path(File file) {
        Directory directory = directoryService.directory(file.getDirectoryId());
        return path(directory).resolve(file.getName());
    }

    private Path path(Directory directory) {
        Path path = root();
        // Reversing the list from getDirectories sets the order in which the names are appended
        // below the root, one folder per list entry.
        List<Directory> directories = directoryService.getDirectories(directory);
        Collections.reverse(directories);
        for (Directory ancestor : directories) {
            path = path.resolve(ancestor.getName());
        }

        // Missing folders are created on every lookup, so a path returned here points into a
        // directory that exists.
        if (!Files.exists(path)) {
            try {
                Files.createDirectories(path);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return path;
    }

    private Path root() {
        return Path.of(properties.getStoragePath());
    }
}

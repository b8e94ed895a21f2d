/*
 * REST endpoints under /api/v1/Files read, list, create, replace and delete file records. Every
 * handler first takes the caller's id from the request through JwtService. It loads the directory
 * involved and compares that directory's ownerId with the caller before handing work to
 * FileService. Only reading a single file lets a non-owner through, and only when the file is
 * shared and any password it has is matched. Lookups of missing files or directories fail inside
 * the services before any ownership comparison runs.
 */
package ru.dortazo.simbirshare.file;

import static org.springframework.http.HttpStatus.FORBIDDEN;

import io.swagger.v3.oas.annotations.security.SecurityRequirement;

import jakarta.servlet.http.HttpServletRequest;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

import ru.dortazo.simbirshare.directory.DirectoryService;
import ru.dortazo.simbirshare.jwt.JwtService;

@Service
@RestController
@RequestMapping("/api/v1/Files")
@SecurityRequirement(name = "Bearer Authentication")
@RequiredArgsConstructor
class FileController {
    private final FileService service;
    private final DirectoryService directoryService;
    private final JwtService jwtService;
    private final PasswordEncoder passwordEncoder;

    /**
     * fileRequest has no annotation, so Spring binds it from request parameters rather than the
     * body. A non-owner can read a file in one of three ways: shared with no password succeeds;
     * not shared gives 403; shared with a password needs a matching plain password, otherwise 403.
     */
    @GetMapping("/{id}")
    FileDto fileDto(@PathVariable long id, HttpServletRequest request, FileRequest fileRequest) {
        long userId = jwtService.extractId(request);
        var file = service.file(id);
        var directory = directoryService.directory(file.getDirectoryId());

        // The owner skips every sharing and password check.
        if (directory.getOwnerId() != userId) {
            if (!file.isShared()) {
                throw new ResponseStatusException(FORBIDDEN, "Access for file denied");
            } else if (file.getPassword().isPresent()) {
                if (fileRequest.getPassword().isEmpty()) {
                    throw new ResponseStatusException(FORBIDDEN, "Password required");
                }

               // The stored password is an encoded hash, so the check uses the encoder's matches
               // rather than equals. For example, a file stored with an encoded "abc" accepts
               // "abc" and rejects "abd".
               if (!passwordEncoder.matches(fileRequest.getPassword().get(), file.getPassword().get())) {
                    throw new ResponseStatusException(FORBIDDEN, "Wrong password for file");
                }
            }
        }

        return FileDto.from(file);
    }

    /**
     * Listing a directory has no sharing exception: even a directory that holds shared files lists
     * only for its owner.
     */
    @GetMapping("/GetByDirectory/{dirId}")
    List<FileDto> getByDirectory(@PathVariable long dirId, HttpServletRequest request) {
        long userId = jwtService.extractId(request);
        var directory = directoryService.directory(dirId);

        if (directory.getOwnerId() != userId) {
            throw new ResponseStatusException(FORBIDDEN, "Access for directory denied");
        }

        return service.getByDirectory(dirId).stream().map(FileDto::from).toList();
    }

    /**
     * Only the owner of the target directory may create a file in it. Name clashes are checked by
     * the service after this step.
     */
    @PostMapping
    FileDto createFile(@RequestBody NewFileRequest newFileRequest, HttpServletRequest request) {
        long userId = jwtService.extractId(request);
        var directory = directoryService.directory(newFileRequest.getDirectoryId());

        if (directory.getOwnerId() != userId) {
            throw new ResponseStatusException(FORBIDDEN, "Access for directory denied");
        }

        return service.createFile(newFileRequest);
    }

    /**
     * The request's directoryId is the destination, so a put can also move the file. The caller
     * must own both that destination and the file's current directory. Without the second check, a
     * caller could take over a file from another user's directory by naming one of their own
     * directories.
     */
    @PutMapping("/{id}")
    FileDto putFile(@RequestBody NewFileRequest putFileRequest, HttpServletRequest request, @PathVariable long id) {
        long userId = jwtService.extractId(request);
        var directory = directoryService.directory(putFileRequest.getDirectoryId());

        if (directory.getOwnerId() != userId) {
            throw new ResponseStatusException(FORBIDDEN, "Access for directory denied");
        }

        // the file being replaced must also belong to the caller
        var currentDirectory = directoryService.directory(service.file(id).getDirectoryId());

        if (currentDirectory.getOwnerId() != userId) {
            throw new ResponseStatusException(FORBIDDEN, "Access for directory denied");
        }

        return service.putFile(putFileRequest, id);
    }

    /**
     * The file is loaded first to find its directory. An unknown id therefore gives 404 before any
     * ownership check.
     */
    @DeleteMapping("/{id}")
    void delete(@PathVariable long id, HttpServletRequest request) {
        long userId = jwtService.extractId(request);
        var file = service.file(id);
        var directory = directoryService.directory(file.getDirectoryId());

        if (directory.getOwnerId() != userId) {
            throw new ResponseStatusException(FORBIDDEN, "Access for directory denied");
        }

        service.delete(file.getId());
    }
}

/*
 * Serves the storage endpoints for quota info, file download and file upload. Each handler takes
 * the caller's id from the JWT on the request before delegating to StorageService. Access checks
 * happen here rather than in the service. Ownership is decided by the owner of the directory that
 * holds the file. Downloads also admit non-owners of shared files, while uploads admit only the
 * owner, with FileService and DirectoryService loading the file and its directory for these
 * checks.
 */
package ru.dortazo.simbirshare.storage;

import io.swagger.v3.oas.annotations.security.SecurityRequirement;

import jakarta.servlet.http.HttpServletRequest;

import lombok.RequiredArgsConstructor;

import org.springframework.core.io.Resource;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.server.ResponseStatusException;

import ru.dortazo.simbirshare.directory.Directory;
import ru.dortazo.simbirshare.directory.DirectoryService;
import ru.dortazo.simbirshare.file.File;
import ru.dortazo.simbirshare.file.FileRequest;
import ru.dortazo.simbirshare.file.FileService;
import ru.dortazo.simbirshare.jwt.JwtService;

@RestController
@RequestMapping("/api/v1/Storage")
@SecurityRequirement(name = "Bearer Authentication")
@RequiredArgsConstructor
class StorageController {

    private final StorageService service;
    private final JwtService jwtService;
    private final DirectoryService directoryService;
    private final FileService fileService;
    private final PasswordEncoder passwordEncoder;

    @GetMapping("/Info")
    StorageInfo getInfo(HttpServletRequest request) {
        long userId = jwtService.extractId(request);
        return service.info(userId);
    }

    @GetMapping(value = "/Download/{id}", produces = MediaType.APPLICATION_OCTET_STREAM_VALUE)
    @ResponseBody
    Resource download(@PathVariable long id, HttpServletRequest request, FileRequest fileRequest) {
        long userId = jwtService.extractId(request);
        File file = fileService.file(id);
        Directory directory = directoryService.directory(file.getDirectoryId());
        // Non-owners pass only when the file is shared; the owner passes regardless of sharing.
        if (directory.getOwnerId() != userId && !file.isShared()) {
            throw new ResponseStatusException(HttpStatus.FORBIDDEN, "Access for file denied");
        }

        // Owners are never asked for the password, even when one is set on the file.
        if (directory.getOwnerId() != userId && file.getPassword().isPresent()) {
            if (fileRequest.getPassword().isEmpty()) {
                throw new ResponseStatusException(HttpStatus.FORBIDDEN, "Password required");
            }

            // The stored password is an encoded value, so the supplied one is checked through the
            // encoder rather than compared directly.
            if (!passwordEncoder.matches(fileRequest.getPassword().get(), file.getPassword().get())) {
                throw new ResponseStatusException(HttpStatus.FORBIDDEN, "Wrong password for file");
            }
        }
        return service.download(id);
    }

    @PutMapping(
        path = "/Upload/{id}",
        consumes = "multipart/form-data")
    void upload(@PathVariable long id, HttpServletRequest request, @RequestParam("file") MultipartFile file) {
        long userId = jwtService.extractId(request);
        // Upload writes into an existing file record, so the file must already exist, and its
        // directory decides ownership.
        Directory directory = directoryService.directory(fileService.file(id).getDirectoryId());
        if (directory.getOwnerId() != userId) {
            throw new ResponseStatusException(HttpStatus.FORBIDDEN, "Access for file denied");
        }
        service.upload(id, file);
    }
}

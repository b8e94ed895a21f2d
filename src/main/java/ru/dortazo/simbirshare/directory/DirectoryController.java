/*
 * Serves the directory REST endpoints under /api/v1/Directory. Each handler first gets the
 * caller's user id from the request through JwtService.extractId. It then hands that id to
 * DirectoryService, together with the path id or request body. Keep the argument order in mind
 * when changing calls: most service methods take userId first, but putDirectory and delete take
 * the directory id first and userId last.
 */
package ru.dortazo.simbirshare.directory;

import io.swagger.v3.oas.annotations.security.SecurityRequirement;

import jakarta.servlet.http.HttpServletRequest;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.dortazo.simbirshare.jwt.JwtService;

@RestController
@RequestMapping("/api/v1/Directory")
@RequiredArgsConstructor
@SecurityRequirement(name = "Bearer Authentication")
class DirectoryController {
    private final DirectoryService service;
    private final JwtService jwtService;

    @GetMapping("/GetRoot")
    DirectoryDto getRoot(HttpServletRequest request) {
        long userId = jwtService.extractId(request);
        return service.getRoot(userId);
    }

    /**
     * Returns a single directory by its path id, looked up for the calling user.
     */
    @GetMapping("/Directory/{id}")
    DirectoryDto directoryDto(@PathVariable long id, HttpServletRequest request) {
        long userId = jwtService.extractId(request);
        return service.directoryDto(userId, id);
    }

    /**
     * The path id names the parent directory, and the result is the list of directories the
     * service returns for it.
     */
    @GetMapping("/GetByDirectory/{id}")
    List<DirectoryDto> getByDirectory(@PathVariable long id, HttpServletRequest request) {
        long userId = jwtService.extractId(request);
        return service.getByDirectory(userId, id);
    }

    @PostMapping("/Directory")
    DirectoryDto createDirectory(@RequestBody CreateDirectoryRequest createDirectoryRequest, HttpServletRequest request) {
        long userId = jwtService.extractId(request);
        return service.createDirectory(userId, createDirectoryRequest);
    }

    /**
     * Arguments go in the service's (id, request, userId) order, which is not the userId-first
     * order the other handlers use.
     */
    @PutMapping("/Directory/{id}")
    DirectoryDto putDirectory(@PathVariable long id, @RequestBody PutDirectoryRequest putDirectoryRequest, HttpServletRequest request) {
        long userId = jwtService.extractId(request);
        return service.putDirectory(id, putDirectoryRequest, userId);
    }

    /**
     * The void return means Spring answers with an empty body once the service call completes
     * without throwing.
     */
    @DeleteMapping("/Directory/{id}")
    void delete(@PathVariable long id, HttpServletRequest request) {
        long userId = jwtService.extractId(request);
        service.delete(id, userId);
    }
}

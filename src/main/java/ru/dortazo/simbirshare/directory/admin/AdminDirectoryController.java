/*
 * Admin-only REST endpoints under /api/v1/Admin/Directory read, create and delete directories by
 * id or by user id. None of them compare the caller with the directory owner. Reads and deletion
 * go straight to DirectoryService. Only creation goes through AdminDirectoryService, which takes
 * the admin-specific request body.
 */
package ru.dortazo.simbirshare.directory.admin;

import io.swagger.v3.oas.annotations.security.SecurityRequirement;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.security.access.annotation.Secured;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.dortazo.simbirshare.directory.DirectoryDto;
import ru.dortazo.simbirshare.directory.DirectoryService;

/**
 * The class-level role check covers every handler, so none of them repeats it.
 */
@Secured("ROLE_ADMIN")
@RestController
@RequestMapping("/api/v1/Admin/Directory")
@SecurityRequirement(name = "Bearer Authentication")
@RequiredArgsConstructor
class AdminDirectoryController {
    private final AdminDirectoryService adminService;
    private final DirectoryService service;

    /**
     * Returns the root directory of the user given in the path, not the caller's.
     */
    @GetMapping("/GetRoot/{userId}")
    DirectoryDto getRoot(@PathVariable long userId) {
        return service.getRoot(userId);
    }

    @GetMapping("/Directory/{id}")
    DirectoryDto getDirectory(@PathVariable long id) {
        return service.directoryDto(id);
    }

    @GetMapping("/GetByDirectory/{dirId}")
    List<DirectoryDto> getByDirectory(@PathVariable long dirId) {
        return service.getByDirectory(dirId);
    }

    /**
     * Creation uses AdminDirectoryService so that the request body carries admin-only fields that
     * DirectoryService does not accept.
     */
    @PostMapping
    DirectoryDto create(@RequestBody CreateDirectoryAdminRequest request) {
        return adminService.create(request);
    }

    /**
     * Deletes by id with no owner check; the admin role alone grants it.
     */
    @DeleteMapping("/{id}")
    void delete(@PathVariable long id) {
        service.delete(id);
    }
}

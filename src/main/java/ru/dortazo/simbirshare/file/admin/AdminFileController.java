/*
 * Exposes file management over REST for administrators, with each handler passing straight through
 * to FileService and converting results to FileDto where needed. Reads return File entities that
 * are mapped here, while create and replace already return DTOs from the service.
 */
package ru.dortazo.simbirshare.file.admin;

import io.swagger.v3.oas.annotations.security.SecurityRequirement;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.security.access.annotation.Secured;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.dortazo.simbirshare.file.FileDto;
import ru.dortazo.simbirshare.file.FileService;
import ru.dortazo.simbirshare.file.NewFileRequest;

/**
 * The role check applies to every handler in the class, and the security requirement tells the
 * OpenAPI docs to send a bearer token.
 */
@Secured("ROLE_ADMIN")
@RestController
@RequestMapping("/api/v1/Admin/Files")
@SecurityRequirement(name = "Bearer Authentication")
@RequiredArgsConstructor
class AdminFileController {
    private final FileService service;

    @GetMapping("/{id}")
    FileDto fileDto(@PathVariable long id) {
        // The service hands back the entity, so it is converted to a DTO before leaving the
        // controller.
        return FileDto.from(service.file(id));
    }

    @GetMapping("/GetByDirectory/{dirId}")
    List<FileDto> getByDirectory(@PathVariable long dirId) {
        // Each File in the directory is mapped to a DTO, and a directory with no files yields an
        // empty list.
        return service.getByDirectory(dirId).stream().map(FileDto::from).toList();
    }

    @PostMapping
    FileDto newFile(@RequestBody NewFileRequest request) {
        return service.createFile(request);
    }

    @PutMapping("/{id}")
    FileDto putFile(@RequestBody NewFileRequest request, @PathVariable long id) {
        // The path id selects which file the request body replaces.
        return service.putFile(request, id);
    }

    @DeleteMapping("/{id}")
    void delete(@PathVariable long id) {
        service.delete(id);
    }
}

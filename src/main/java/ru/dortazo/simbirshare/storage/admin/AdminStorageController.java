/*
 * Exposes admin-only HTTP endpoints that report, download and upload storage contents. Each
 * handler passes its path id straight to StorageService and returns the result unchanged; the
 * injected service is the only state the class holds.
 */
package ru.dortazo.simbirshare.storage.admin;

import io.swagger.v3.oas.annotations.security.SecurityRequirement;

import lombok.RequiredArgsConstructor;

import org.springframework.core.io.Resource;
import org.springframework.security.access.annotation.Secured;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import ru.dortazo.simbirshare.storage.StorageInfo;
import ru.dortazo.simbirshare.storage.StorageService;

@Secured("ROLE_ADMIN")
@RestController
@RequestMapping("/api/v1/Admin/Storage")
@SecurityRequirement(name = "Bearer Authentication")
@RequiredArgsConstructor
class AdminStorageController {

    private final StorageService service;

    @GetMapping("/Info/{userId}")
    StorageInfo getInfo(@PathVariable long userId) {
        return service.info(userId);
    }

    @GetMapping("/Download/{id}")
    @ResponseBody
    Resource download(@PathVariable long id) {
        return service.download(id);
    }

    /**
     * Spring binds the multipart part named file to the parameter, and the endpoint sends back an
     * empty body.
     */
    @PutMapping("/Upload/{id}")
    void upload(@PathVariable long id, MultipartFile file) {
        service.upload(id, file);
    }

}

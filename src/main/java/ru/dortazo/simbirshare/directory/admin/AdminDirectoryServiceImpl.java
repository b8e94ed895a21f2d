/*
 * Creates directories on an administrator's behalf by delegating to DirectoryService, first
 * loading the parent directory to read its owner id, then calling the regular creation path with
 * that owner.
 */
package ru.dortazo.simbirshare.directory.admin;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

import ru.dortazo.simbirshare.directory.CreateDirectoryRequest;
import ru.dortazo.simbirshare.directory.DirectoryDto;
import ru.dortazo.simbirshare.directory.DirectoryService;

@Service
@RequiredArgsConstructor
public class AdminDirectoryServiceImpl implements AdminDirectoryService {
    private final DirectoryService service;

    @Override
    public DirectoryDto create(CreateDirectoryAdminRequest request) {
        // the new directory belongs to the owner of its parent
        long ownerId = service.directory(request.getParentId()).getOwnerId();
        // The admin request is rebuilt as a plain CreateDirectoryRequest, so only parent id and
        // name are passed on.
        return service.createDirectory(ownerId, new CreateDirectoryRequest(request.getParentId(), request.getName()));
    }
}

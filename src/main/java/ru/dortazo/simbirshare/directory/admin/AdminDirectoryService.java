/*
 * Contract for admin-side directory creation, returning the created directory as a DTO.
 */
package ru.dortazo.simbirshare.directory.admin;

import ru.dortazo.simbirshare.directory.DirectoryDto;

public interface AdminDirectoryService {
    DirectoryDto create(CreateDirectoryAdminRequest request);
}

/*
 * Holds a name and a primitive parent id for creating a directory.
 */
package ru.dortazo.simbirshare.directory.admin;

import lombok.Data;

@Data
public class CreateDirectoryAdminRequest {
    private long parentId;
    private String name;
}

/*
 * Holds a directory's name and a parent id, which as a primitive can never be null.
 */
package ru.dortazo.simbirshare.directory;

import lombok.Data;

@Data
public class PutDirectoryRequest {
    private long parentId;
    private String name;
}

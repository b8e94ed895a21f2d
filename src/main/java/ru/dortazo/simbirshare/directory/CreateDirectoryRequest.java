/*
 * Names a new directory and gives the id of the directory to place it under.
 */
package ru.dortazo.simbirshare.directory;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CreateDirectoryRequest {
    private long parentId;
    private String name;
}

/*
 * Outward view of a file, copied field by field from a File entity.
 */
package ru.dortazo.simbirshare.file;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class FileDto {
    private long id;
    private long directoryId;
    private String name;
    private boolean shared;
    private long size;

    /**
     * Copies every field except the password, so the access password of a shared file is not
     * exposed through this DTO.
     */
    public static FileDto from(File file) {
        return FileDto
                .builder()
                .id(file.getId())
                .directoryId(file.getDirectoryId())
                .name(file.getName())
                .shared(file.isShared())
                .size(file.getSize())
                .build();
    }
}

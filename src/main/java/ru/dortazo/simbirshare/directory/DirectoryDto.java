/*
 * Carries a Directory to API clients as a Lombok data object, built through the static from
 * factory.
 */
package ru.dortazo.simbirshare.directory;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class DirectoryDto {
    private long id;
    private long ownerId;
    private Long parentId;
    private boolean isRoot;
    private String name;

    /**
     * Both parentId and isRoot come from getParentId(). An empty Optional gives parentId null and
     * isRoot true, while a parent of 7 gives parentId 7 and isRoot false.
     */
    public static DirectoryDto from(Directory directory) {
        return DirectoryDto
                .builder()
                .name(directory.getName())
                    .parentId(directory.getParentId().orElse(null))
                    .isRoot(directory.getParentId().isEmpty())
                    .id(directory.getId())
                    .ownerId(directory.getOwnerId())
                        .build();
    }
}

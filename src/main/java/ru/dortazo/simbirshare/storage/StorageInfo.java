/*
 * Holds the used and free storage amounts, both set through the constructor.
 */
package ru.dortazo.simbirshare.storage;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class StorageInfo {

    private long used;
    private long free;
}

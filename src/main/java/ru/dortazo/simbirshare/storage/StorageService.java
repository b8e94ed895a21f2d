/*
 * Declares the storage operations: per-user space usage, streaming and replacing a file's content,
 * and mapping a file to its disk path.
 */
package ru.dortazo.simbirshare.storage;

import java.nio.file.Path;

import org.springframework.core.io.Resource;
import org.springframework.web.multipart.MultipartFile;

import ru.dortazo.simbirshare.file.File;

public interface StorageService {

    StorageInfo info(long userId);
    Resource download(long fileId);
    void upload(long fileId, MultipartFile file);
    Path path(File file);
}

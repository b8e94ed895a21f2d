package ru.dortazo.simbirshare.storage;

import org.springframework.core.io.Resource;
import org.springframework.web.multipart.MultipartFile;

public interface StorageService {

    StorageInfo info(long userId);
    Resource download(long fileId);
    void upload(long fileId, MultipartFile file);
}

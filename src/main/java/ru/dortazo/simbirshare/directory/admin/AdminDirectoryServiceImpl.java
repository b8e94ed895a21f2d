package ru.dortazo.simbirshare.directory.admin;

import org.springframework.stereotype.Service;

import ru.dortazo.simbirshare.directory.DirectoryDto;

@Service
public class AdminDirectoryServiceImpl implements AdminDirectoryService {
    @Override
    public DirectoryDto create(CreateDirectoryAdminRequest request) {
        return null;
    }
}

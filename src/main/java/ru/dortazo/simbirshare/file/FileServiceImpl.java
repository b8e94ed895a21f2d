package ru.dortazo.simbirshare.file;

import static org.springframework.http.HttpStatus.BAD_REQUEST;
import static org.springframework.http.HttpStatus.NOT_FOUND;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

@Service
@AllArgsConstructor
public class FileServiceImpl implements FileService{
    private final FileRepository repository;

    @Override
    public File file(long id) {
        return repository.findById(id)
                .orElseThrow(() -> new ResponseStatusException(NOT_FOUND, "File with id %d doesnt exist".formatted(id)));
    }

    @Override
    public List<File> getByDirectory(long dirId) {
        return repository.findAll().stream().filter(file -> file.getDirectoryId() == dirId).toList();
    }

    @Override
    public FileDto createFile(NewFileRequest newFileRequest) {
        if (getByDirectory(newFileRequest.getDirectoryId()).stream().anyMatch(file -> file.getName().equals(newFileRequest.getName()))) {
            throw new ResponseStatusException(BAD_REQUEST, "File %s arleady exist in dir %d".formatted(newFileRequest.getName(), newFileRequest.getDirectoryId()));
        }

        var file = File.builder().directoryId(newFileRequest.getDirectoryId()).
                shared(newFileRequest.isShared())
                .password(newFileRequest.getPassword().orElse(null))
                .name(newFileRequest.getName()).build();

        repository.save(file);

        return FileDto.from(file);
    }

    @Override
    public FileDto putFile(NewFileRequest putFileRequest, long id) {
        var file = file(id);
        file.setPassword(putFileRequest.getPassword().orElse(null));
        file.setName(putFileRequest.getName());
        file.setDirectoryId(putFileRequest.getDirectoryId());
        file.setShared(putFileRequest.isShared());

        repository.save(file);

        return FileDto.from(file);
    }

    @Override
    public void delete(long id) {
        var file = file(id);
        repository.delete(file);
    }
}

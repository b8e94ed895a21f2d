/*
 * Manages each user's directory tree, where a directory whose parent id is empty is that user's
 * root. User-scoped methods look up the account, load the directory through directory(id), which
 * throws 404 when it is absent, and throw 403 when the owner id differs from the caller. Parent
 * and child lookups scan repository.findAll() and compare parent ids. The overloads without a user
 * id skip the account and ownership checks.
 */
package ru.dortazo.simbirshare.directory;

import static org.springframework.http.HttpStatus.BAD_REQUEST;
import static org.springframework.http.HttpStatus.FORBIDDEN;
import static org.springframework.http.HttpStatus.NOT_FOUND;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

import ru.dortazo.simbirshare.account.AccountService;
import ru.dortazo.simbirshare.file.FileService;

@Service
@RequiredArgsConstructor
public class DirectoryServiceImpl implements DirectoryService {
    private final DirectoryRepository repository;
    private final AccountService accountService;
    private final FileService fileService;

    @Override
    public Directory directory(long id) {
        // Every other lookup by id in this class goes through here, so a missing id becomes a 404
        // ResponseStatusException.
        return repository.findById(id).orElseThrow(() -> new ResponseStatusException(NOT_FOUND, "directory with id %d doesn't exist".formatted(id)));
    }

    @Override
    public DirectoryDto getRoot(long userId) {
        // The returned account is discarded, and this call runs before any directory is read.
        accountService.account(userId);
        // The first directory owned by the user with no parent is taken. If there is none, the
        // bare orElseThrow() throws NoSuchElementException rather than a ResponseStatusException.
        return DirectoryDto.from(repository.findAll()
                .stream()
                .filter(directory -> directory.getOwnerId() == userId)
                .filter(directory -> directory.getParentId().isEmpty())
                .findFirst().orElseThrow());
    }

    @Override
    public List<Directory> getDirectories(Directory directory) {
        // Builds the path from this directory up to the root, starting with itself. For root 1,
        // child 2 and grandchild 3, passing 3 gives [3, 2, 1].
        List<Directory> directories = new LinkedList<>();

        directories.add(directory);

        if (directory.getParentId().isPresent()) {
            directories.addAll(getDirectories(directory(directory.getParentId().orElseThrow())));
        }

        return directories;
    }

    @Override
    public DirectoryDto directoryDto(long userId, long id) {
        accountService.account(userId);
        Directory directory = directory(id);
        if (directory.getOwnerId() != userId) throw new ResponseStatusException(FORBIDDEN, "Access to directory denied");
        return DirectoryDto.from(directory);
    }

    @Override
    public List<DirectoryDto> getByDirectory(long userId, long id) {
        accountService.account(userId);
        Directory directory = directory(id);
        if (directory.getOwnerId() != userId) throw new ResponseStatusException(FORBIDDEN, "Access to directory denied");

        // Delegates to the unchecked overload, which returns direct children only, once ownership
        // is confirmed.
        return getByDirectory(id);
    }

    @Override
    public DirectoryDto createDirectory(long userId, CreateDirectoryRequest createDirectoryRequest) {
        // The parent is loaded before the account lookup, so a missing parent gives 404 whatever
        // the user id is.
        Directory parent = directory(createDirectoryRequest.getParentId());
        accountService.account(userId);
        if (parent.getOwnerId() != userId) {
            throw new ResponseStatusException(FORBIDDEN, "Access to directory denied");
        }

        // The parent id is always set here, so a directory created through this method is never a
        // root.
        Directory directory = Directory.builder()
                .parentId(createDirectoryRequest.getParentId())
                .ownerId(userId)
                .name(createDirectoryRequest.getName())
                .build();

        repository.save(directory);

        return DirectoryDto.from(directory);
    }

    @Override
    public DirectoryDto putDirectory(long id, PutDirectoryRequest putDirectoryRequest, long userId) {
        Directory directory = directory(id);

        // A root can be neither renamed nor moved.
        if (directory.getParentId().isEmpty()) throw new ResponseStatusException(BAD_REQUEST, "Cant update root directory");
        if (directory.getOwnerId() != userId) throw new ResponseStatusException(FORBIDDEN, "Access to directory denied");

        // This stops cycles. Moving 2 under its own descendant 3 would give 2 → 3 → 2 and cut both
        // off from the root.
        if (getChildren(directory).stream().anyMatch(child -> child.getId() == putDirectoryRequest.getParentId())
                || directory.getId() == putDirectoryRequest.getParentId()) {
            throw new ResponseStatusException(BAD_REQUEST, "Children of directory or directory itself %d cant be used as parent".formatted(id));
        }


        // The new parent must also belong to the caller. This runs after the cycle check, so an
        // unknown parent id gets 404 here.
        if (directory(putDirectoryRequest.getParentId()).getOwnerId() != userId) throw new ResponseStatusException(FORBIDDEN, "Access to directory denied");

        directory.setName(putDirectoryRequest.getName());
        directory.setParentId(putDirectoryRequest.getParentId());

        repository.save(directory);

        return DirectoryDto.from(directory);
    }

    // Collects all descendants of the directory recursively
    private List<Directory> getChildren(Directory directory) {
        // Each call scans the whole repository, so there is one full scan per directory visited.
        List<Directory> directories = new ArrayList<>(repository.findAll()
                .stream()
                .filter(candidate -> candidate.getParentId().isPresent())
                .filter(candidate -> candidate.getParentId().get() == directory.getId()).toList());

        // Iterates over a copy because addAll grows the list. Iterating the list itself while
        // adding to it would throw ConcurrentModificationException.
        for (Directory child : List.copyOf(directories)) {
            directories.addAll(getChildren(child));
        }

        return directories;
    }

    @Override
    public void delete(long id, long userId) {
        accountService.account(userId);
        Directory directory = directory(id);
        // A root cannot be deleted. Only this directory's own entity is passed to
        // repository.delete.
        if (directory.getParentId().isEmpty()) throw new ResponseStatusException(BAD_REQUEST, "Cant remove root directory");
        if (directory.getOwnerId() != userId) throw new ResponseStatusException(FORBIDDEN, "Access to directory denied");

        repository.delete(directory);
    }

    @Override
    public void delete(long id) {
        // This performs no account, ownership or root check.
        repository.delete(directory(id));
    }

    @Override
    public DirectoryDto directoryDto(long id) {
        return DirectoryDto.from(directory(id));
    }

    @Override
    public List<DirectoryDto> getByDirectory(long dirId) {
        // Returns direct children only, not deeper descendants, and an empty list when there are
        // none.
        return repository.findAll().stream()
                .filter(directory -> directory.getParentId().isPresent())
                .filter(item -> item.getParentId().get() == dirId)
                .map(DirectoryDto::from)
                .toList();
    }
}

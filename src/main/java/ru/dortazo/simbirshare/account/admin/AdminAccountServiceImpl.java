/*
 * Implements admin account management on top of AccountRepository. It reuses
 * AccountService.account so that missing or deleted targets fail with 404. Create and put both
 * check the email format and whether the email is already taken before writing anything. Create
 * mirrors controller sign-up: it saves the account, then makes a root Directory named after the
 * new id and saves the account again with that link. The admin flag in a request maps to
 * AccountRole.admin, and to AccountRole.user otherwise. Delete only marks the account as deleted.
 */
package ru.dortazo.simbirshare.account.admin;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

import ru.dortazo.simbirshare.account.Account;
import ru.dortazo.simbirshare.account.AccountDto;
import ru.dortazo.simbirshare.account.AccountRepository;
import ru.dortazo.simbirshare.account.AccountRole;
import ru.dortazo.simbirshare.account.AccountService;
import ru.dortazo.simbirshare.account.AccountState;
import ru.dortazo.simbirshare.directory.Directory;
import ru.dortazo.simbirshare.directory.DirectoryRepository;

@Service
@RequiredArgsConstructor
public class AdminAccountServiceImpl implements AdminAccountService {
    private final static Pattern emailPattern = Pattern.compile("^[\\w-\\.]+@([\\w-]+\\.)+[\\w-]{2,}$");
    private final AccountRepository repository;
    private final AccountService service;
    private final PasswordEncoder passwordEncoder;
    private final DirectoryRepository directoryRepository;

    @Override
    public AccountDto create(AccountCreateRequest request) {
        if (!validateEmail(request.getEmail())) {
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Provided invalid email: %s".formatted(request.getEmail()));
        }
        if (repository.findByEmail(request.getEmail()).isPresent()) {
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "email %s is busy".formatted(request.getEmail()));
        }
        // Unlike self sign-up, the disk size and the role are taken from the request here.
        Account account = Account
                .builder()
                .diskSize(request.getDiskSize())
                .password(passwordEncoder.encode(request.getPassword()))
                .email(request.getEmail())
                .role(request.isAdmin() ? AccountRole.admin : AccountRole.user)
                .build();
        // This first save happens so that account.getId() is available for the directory's owner
        // and name.
        repository.save(account);
        Directory directory = Directory.builder()
                .ownerId(account.getId())
                .name("user" + account.getId())
                .build();
        account.setRoot(directory);
        directoryRepository.save(directory);
        // The second save stores the root directory link on the account.
        repository.save(account);
        return AccountDto.from(account);
    }

    @Override
    public AccountDto put(AccountPutRequest request, long userId) {
        // The target is resolved first, so a missing or deleted account yields 404 before the
        // email is checked.
        Account account = service.account(userId);
        if (!validateEmail(request.getEmail())) {
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Provided invalid email: %s".formatted(request.getEmail()));
        }
        // The account's own record is excluded. If account 5 keeps its current email, the check
        // passes, but an email held by account 6 gives 400.
        if (repository
                .findByEmail(request.getEmail())
                .filter(other -> other.getId() != userId)
                .isPresent()) {
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "email %s is busy".formatted(request.getEmail()));
        }
        // Every field is overwritten, and the password is always encoded again, even when it is
        // unchanged.
        account.setPassword(passwordEncoder.encode(request.getPassword()));
        account.setRole(request.isAdmin() ? AccountRole.admin : AccountRole.user);
        account.setEmail(request.getEmail());
        account.setDiskSize(request.getDiskSize());
        repository.save(account);
        return AccountDto.from(account);
    }

    @Override
    public void delete(long userId) {
        // The record stays in the database; only its state changes, which makes account() treat it
        // as absent afterwards.
        Account account = service.account(userId);
        account.setState(AccountState.deleted);
        repository.save(account);
    }

    @Override
    public List<AccountDto> accounts(AccountsRequest request) {
        // Returns every stored account, deleted ones included, mapped to DTOs; no field of the
        // request is read.
        return repository.findAll().stream().map(AccountDto::from).toList();
    }

    private boolean validateEmail(String email) {
        Matcher matcher = emailPattern.matcher(email);
        return matcher.matches();
    }
}

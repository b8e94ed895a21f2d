/*
 * Implements self-service account operations. All lookups by id go through account(), which treats
 * soft-deleted accounts as missing. Sign-up validates the email, rejects an email already taken,
 * stores a BCrypt-style encoded password through PasswordEncoder, and issues a JWT. Sign-in
 * delegates credential checking to Spring Security's AuthenticationManager before a token is
 * issued.
 */
package ru.dortazo.simbirshare.account;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

import ru.dortazo.simbirshare.jwt.JwtService;

@Service
@RequiredArgsConstructor
public class AccountServiceImpl implements AccountService {
    private final static Pattern emailPattern = Pattern.compile("^[\\w-\\.]+@([\\w-]+\\.)+[\\w-]{2,}$");
    private final AccountProperties properties;
    private final AccountRepository repository;
    private final JwtService jwtService;
    private final PasswordEncoder passwordEncoder;
    private final AuthenticationManager authManager;

    @Override
    public Account account(long id) {
        // A deleted account is filtered out here, so callers get the same 404 as for an id that
        // was never stored.
        return repository.findById(id)
                .filter(account -> account.getState() != AccountState.deleted)
                .orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND, "Account with id %d doesnt exist".formatted(id)));

    }

    @Override
    public AccountDto accountDto(long id) {
        return AccountDto.from(account(id));
    }

    @Override
    public AuthResponse signUp(RegisterRequest request) {
        if (!validateEmail(request.getEmail())) {
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Provided invalid email: %s".formatted(request.getEmail()));
        }
        // The uniqueness check counts accounts in any state, deleted ones included.
        if (repository.findByEmail(request.getEmail()).isPresent()) {
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "email %s is busy".formatted(request.getEmail()));
        }
        var account = Account.builder()
                .email(request.getEmail())
                .password(passwordEncoder.encode(request.getPassword()))
                .diskSize(properties.getDefaultDiskSize())
                .build();
        // The id is read only after save, because the response and the token both carry it.
        repository.save(account);
        return new AuthResponse(account.getId(), jwtService.generateToken(account));
    }

    private boolean validateEmail(String email) {
        Matcher matcher = emailPattern.matcher(email);
        return matcher.matches();
    }

    @Override
    public AuthResponse signIn(AuthRequest request) {
        // authenticate throws on bad credentials, so the lookup below only runs for an email that
        // was just verified.
        authManager.authenticate(new UsernamePasswordAuthenticationToken(request.getEmail(), request.getPassword()));
        var account = repository.findByEmail(request.getEmail()).orElseThrow();
        return new AuthResponse(account.getId(), jwtService.generateToken(account));
    }

    @Override
    public void update(long userId, UpdateRequest updateRequest) {
        var account = account(userId);
        // Only the password changes, and it is encoded again before it is stored.
        account.setPassword(passwordEncoder.encode(updateRequest.getPassword()));
        repository.save(account);
    }

    @Override
    public void logout(String jwt) {
        jwtService.logout(jwt);
    }
}

/*
 * Exposes the account REST endpoints under /api/v1/Account and hands each one to AccountService,
 * with JwtService resolving the caller's id or raw token from the request. Sign-up does more than
 * the service call. AccountService.signUp stores the account and issues a token, and then this
 * controller creates the user's root Directory and links it to the account. Me, Update and Logout
 * need a bearer token, while SignUp and SignIn do not.
 */
package ru.dortazo.simbirshare.account;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;

import jakarta.servlet.http.HttpServletRequest;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.dortazo.simbirshare.directory.Directory;
import ru.dortazo.simbirshare.directory.DirectoryRepository;
import ru.dortazo.simbirshare.jwt.JwtService;

@RestController
@RequestMapping("/api/v1/Account")
@RequiredArgsConstructor
class AccountController {
    private final AccountService service;
    private final AccountRepository repository;
    private final DirectoryRepository directoryRepository;
    private final JwtService jwtService;

    @GetMapping("/Me")
    @SecurityRequirement(name = "Bearer Authentication")
    @Operation(summary = "получение данных о текущем аккаунте")
    AccountDto me(HttpServletRequest request) {
        // The user id comes from the JWT on the request, so each caller can only read their own
        // account.
        long userId = jwtService.extractId(request);
        return service.accountDto(userId);
    }

    @PostMapping("/SignUp")
    @Operation(summary = "регистрация нового аккаунта")
    AuthResponse signUp(@RequestBody RegisterRequest request) {
        var response = service.signUp(request);
        // The account is reloaded through the service, which returns only non-deleted accounts and
        // otherwise answers 404.
        Account account = service.account(response.getAccountId());
        // The root directory takes its name from the new id, so account 7 gets a root named user7.
        Directory directory = Directory.builder()
                .ownerId(account.getId())
                .name("user" + account.getId())
                .build();
        account.setRoot(directory);
        // The directory is saved before the account is saved a second time, this time with its
        // root reference set.
        directoryRepository.save(directory);
        repository.save(account);
        return response;
    }

    @PostMapping("/SignIn")
    @Operation(summary = "получение нового jwt токена пользователя")
    AuthResponse signIn(@RequestBody AuthRequest request) {
        return service.signIn(request);
    }

    @PatchMapping("/Update")
    @SecurityRequirement(name = "Bearer Authentication")
    @Operation(summary = "обновление своего аккаунта")
    void update(@RequestBody UpdateRequest updateRequest, HttpServletRequest request) {
        long userId = jwtService.extractId(request);
        service.update(userId, updateRequest);
    }

    @PostMapping("/Logout")
    @SecurityRequirement(name = "Bearer Authentication")
    @Operation(summary = "выход из аккаунта")
    void logout(HttpServletRequest request) {
        // The raw token is passed on, so that JwtService can log out this specific token.
        service.logout(jwtService.token(request));
    }
}

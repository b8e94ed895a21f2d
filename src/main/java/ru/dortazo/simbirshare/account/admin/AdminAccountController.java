/*
 * Exposes admin-only REST endpoints for listing, reading, creating, replacing and deleting
 * accounts under /api/v1/Admin/Account. Each handler forwards straight to a service. Reading a
 * single account goes through the shared account service, and every other operation goes through
 * the admin service. Every handler requires the ROLE_ADMIN authority, and the Bearer scheme is
 * declared for the API docs.
 */
package ru.dortazo.simbirshare.account.admin;

import io.swagger.v3.oas.annotations.security.SecurityRequirement;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.security.access.annotation.Secured;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.dortazo.simbirshare.account.AccountDto;
import ru.dortazo.simbirshare.account.AccountService;

/**
 * Class-level, so it covers every handler; only the admin role's authority string passes.
 */
@Secured("ROLE_ADMIN")
@RestController
@RequestMapping("/api/v1/Admin")
@SecurityRequirement(name = "Bearer Authentication")
@RequiredArgsConstructor
class AdminAccountController {
    private final AdminAccountService adminService;
    private final AccountService service;

    @GetMapping("/Account")
    List<AccountDto> accounts(AccountsRequest request) {
        return adminService.accounts(request);
    }

    @GetMapping("/Account/{userId}")
    AccountDto accountDto(@PathVariable long userId) {
        return service.accountDto(userId);
    }

    @PostMapping("/Account")
    AccountDto create(@RequestBody AccountCreateRequest request) {
        return adminService.create(request);
    }

    @PutMapping("/Account/{userId}")
    AccountDto put(@PathVariable long userId, @RequestBody AccountPutRequest request) {
        // The admin service takes the body first and the path id second.
        return adminService.put(request, userId);
    }

    @DeleteMapping("/Account/{userId}")
    void delete(@PathVariable long userId) {
        adminService.delete(userId);
    }
}

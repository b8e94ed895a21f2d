/*
 * Creates one admin account when the Spring context is first refreshed, using the admin password
 * from the account properties. The flag keeps later refresh events in the same running instance
 * from creating it again.
 */
package ru.dortazo.simbirshare.config;

import lombok.RequiredArgsConstructor;

import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

import ru.dortazo.simbirshare.account.AccountProperties;
import ru.dortazo.simbirshare.account.admin.AccountCreateRequest;
import ru.dortazo.simbirshare.account.admin.AdminAccountService;

@Component
@RequiredArgsConstructor
public class DBInitializer {
    private final AdminAccountService adminAccountService;
    private final AccountProperties accountProperties;
    /**
     * Kept only in memory, so it starts as false again on each application start.
     */
    private boolean isInitialized = false;

    @EventListener(ContextRefreshedEvent.class)
    void init() {
        if (isInitialized) return;
        adminAccountService.create(new AccountCreateRequest("admin@mail.example", accountProperties.getAdminPassword(), true, 488281250L));
        isInitialized = true;
    }
}

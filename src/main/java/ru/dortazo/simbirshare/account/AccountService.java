/*
 * Contract for account lookup, registration, sign-in, password update and token logout.
 */
package ru.dortazo.simbirshare.account;

public interface AccountService {
    Account account(long id);

    AccountDto accountDto(long id);

    AuthResponse signUp(RegisterRequest request);

    AuthResponse signIn(AuthRequest request);

    void update(long userId, UpdateRequest updateRequest);

    void logout(String jwt);
}

/*
 * Contract for admin management of accounts: create, full replace, soft delete and listing.
 */
package ru.dortazo.simbirshare.account.admin;

import java.util.List;

import ru.dortazo.simbirshare.account.AccountDto;

public interface AdminAccountService {
    AccountDto create(AccountCreateRequest request);

    AccountDto put(AccountPutRequest request, long userId);

    void delete(long userId);

    List<AccountDto> accounts(AccountsRequest request);
}

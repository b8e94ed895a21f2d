/*
 * Pairs an account id with the token issued for that account.
 */
package ru.dortazo.simbirshare.account;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class AuthResponse {
    private long accountId;
    private String token;
}

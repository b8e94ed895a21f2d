/*
 * Contract for JWT handling: issuing tokens for accounts, reading the token and account id from
 * HTTP requests, checking a token against user details, and logging a token out.
 */
package ru.dortazo.simbirshare.jwt;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.security.core.userdetails.UserDetails;

import ru.dortazo.simbirshare.account.Account;

public interface JwtService {
    String extractUsername(String token);
    String generateToken(Account account);
    String token(HttpServletRequest request);
    long extractId(HttpServletRequest request);
    boolean isTokenValid(String token, UserDetails userDetails);
    void logout(String token);
}

/*
 * Authenticates each request from a bearer token before later filters run. It reads the token
 * through JwtService, loads the account named by the token's subject, and stores an authenticated
 * principal in the security context if the token still checks out. In every other case the request
 * passes on untouched, leaving access decisions to later security rules.
 */
package ru.dortazo.simbirshare.jwt;

import io.jsonwebtoken.JwtException;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import lombok.RequiredArgsConstructor;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.web.authentication.WebAuthenticationDetailsSource;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

@Component
@RequiredArgsConstructor
public class JwtAuthFilter extends OncePerRequestFilter {
    private final JwtService jwtService;
    private final UserDetailsService userDetailsService;

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        String token = jwtService.token(request);
        // Skips all work when no bearer header was sent or an earlier step has already set an
        // authentication.
        if (token != null && SecurityContextHolder.getContext().getAuthentication() == null) {
            try {
                // Reading the subject verifies the signature and expiry first, so a forged or
                // expired token throws here and lands in the catch.
                UserDetails userDetails = userDetailsService.loadUserByUsername(jwtService.extractUsername(token));
                if (jwtService.isTokenValid(token, userDetails)) {
                    // Credentials stay null because the signed token has already proved identity.
                    // The authorities come from the account's role.
                    var authentication = new UsernamePasswordAuthenticationToken(userDetails, null, userDetails.getAuthorities());
                    authentication.setDetails(new WebAuthenticationDetailsSource().buildDetails(request));
                    SecurityContextHolder.getContext().setAuthentication(authentication);
                }
            } catch (JwtException | UsernameNotFoundException ignored) {
                // a token that can't be read, or whose account is gone, leaves the request unauthenticated
            }
        }
        // Runs on every path, whether the request ended up authenticated or not.
        chain.doFilter(request, response);
    }
}

/*
 * Wires username-and-password login. Accounts are looked up by email from the repository and
 * passwords are checked with BCrypt. Spring's authentication manager is exposed as a bean for code
 * that needs to authenticate credentials.
 */
package ru.dortazo.simbirshare.config;

import lombok.RequiredArgsConstructor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;

import ru.dortazo.simbirshare.account.AccountRepository;

@Configuration
@RequiredArgsConstructor
public class ApplicationConfig {
    private final AccountRepository repository;

    @Bean
    public UserDetailsService userDetailsService() {
        // An unknown email throws UsernameNotFoundException, which JwtAuthFilter catches so that
        // the request stays unauthenticated.
        return email -> repository.findByEmail(email)
                .orElseThrow(() -> new UsernameNotFoundException("Account with email %s doesnt exist".formatted(email)));
    }

    @Bean
    public AuthenticationProvider authenticationProvider() {
        // Calls to bean methods inside a @Configuration class return the container's single
        // instances, so the provider shares the same lookup and encoder as every other user of
        // those beans.
        DaoAuthenticationProvider provider = new DaoAuthenticationProvider(userDetailsService());
        provider.setPasswordEncoder(passwordEncoder());
        return provider;
    }

    @Bean
    public AuthenticationManager authenticationManager(AuthenticationConfiguration configuration) throws Exception {
        return configuration.getAuthenticationManager();
    }

    @Bean
    public PasswordEncoder passwordEncoder() {
        // Stored passwords must be BCrypt hashes, or the provider's match check fails for every
        // login.
        return new BCryptPasswordEncoder();
    }
}

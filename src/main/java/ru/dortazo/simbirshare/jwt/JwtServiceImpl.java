/*
 * Issues, reads and revokes HS256 tokens for accounts. generateToken signs the email as the
 * subject plus the account id. token pulls the raw string out of the Authorization header, and the
 * other readers parse it with the same in-memory key. Logout stores the whole token string in
 * BannedJwtRepository, which isTokenValid checks, so a logged-out token stops working before it
 * expires. Because the key lives only in memory, tokens signed before a restart fail verification.
 */
package ru.dortazo.simbirshare.jwt;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;

import jakarta.servlet.http.HttpServletRequest;

import java.time.Duration;
import java.util.Date;
import java.util.UUID;

import javax.crypto.SecretKey;

import lombok.RequiredArgsConstructor;

import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Service;

import ru.dortazo.simbirshare.account.Account;

@Service
@RequiredArgsConstructor
public class JwtServiceImpl implements JwtService {
    private static final String BEARER = "Bearer ";
    private static final Duration LIFETIME = Duration.ofHours(24);
    // made anew at every start, as the in-memory database is
    private final SecretKey key = Jwts.SIG.HS256.key().build();
    private final BannedJwtRepository bannedJwtRepository;

    @Override
    public String extractUsername(String token) {
        return claims(token).getSubject();
    }

    @Override
    public String generateToken(Account account) {
        Date now = new Date();
        // The random id keeps two tokens issued for the same account in the same second distinct,
        // so banning one on logout leaves the other valid.
        return Jwts.builder()
                .id(UUID.randomUUID().toString())
                .subject(account.getEmail())
                .claim("id", account.getId())
                .issuedAt(now)
                .expiration(new Date(now.getTime() + LIFETIME.toMillis()))
                .signWith(key)
                .compact();
    }

    @Override
    public String token(HttpServletRequest request) {
        String header = request.getHeader("Authorization");
        // Any header that does not start with exactly "Bearer " yields null, for example "Basic
        // abc" or a lowercase "bearer x".
        if (header == null || !header.startsWith(BEARER)) return null;
        return header.substring(BEARER.length());
    }

    @Override
    public long extractId(HttpServletRequest request) {
        // Reading the claim as Number works whether the parser produced an Integer or a Long; for
        // example, id 7 comes back as an Integer. The request is expected to carry a bearer
        // header.
        return claims(token(request)).get("id", Number.class).longValue();
    }

    @Override
    public boolean isTokenValid(String token, UserDetails userDetails) {
        // reading the claims refuses an expired token
        return extractUsername(token).equals(userDetails.getUsername())
                && !bannedJwtRepository.existsById(token);
    }

    @Override
    public void logout(String token) {
        // The token string itself is the key, which matches the existsById lookup in isTokenValid.
        bannedJwtRepository.save(new BannedJwt(token));
    }

    private Claims claims(String token) {
        // Throws a JwtException subtype on a bad signature, malformed input or a past expiration.
        return Jwts.parser().verifyWith(key).build().parseSignedClaims(token).getPayload();
    }
}

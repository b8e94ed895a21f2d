/*
 * JPA entity recording a banned JWT, where the token string itself is the primary key, up to 1024
 * characters.
 */
package ru.dortazo.simbirshare.jwt;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;

import lombok.NoArgsConstructor;

@Entity
@NoArgsConstructor
public class BannedJwt {
    @Id
    @Column(length = 1024)
    private String token;

    public BannedJwt(String token) {
        this.token = token;
    }
}

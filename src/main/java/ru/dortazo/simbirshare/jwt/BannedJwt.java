package ru.dortazo.simbirshare.jwt;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;

@Entity
public class BannedJwt {
    @Id
    private String token;

    public BannedJwt(String token) {
        this.token = token;
    }
}

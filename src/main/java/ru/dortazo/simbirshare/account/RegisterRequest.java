/*
 * Holds the email and password a caller submits to register.
 */
package ru.dortazo.simbirshare.account;

import lombok.Data;

@Data
public class RegisterRequest {
    private String email;
    private String password;
}

/*
 * Holds the email and password a caller supplies to sign in.
 */
package ru.dortazo.simbirshare.account;

import lombok.Data;

@Data
public class AuthRequest {
    private String email;
    private String password;
}

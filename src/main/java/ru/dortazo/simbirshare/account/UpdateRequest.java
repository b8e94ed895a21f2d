/*
 * Carries a password, the only field this update request holds.
 */
package ru.dortazo.simbirshare.account;

import lombok.Data;

@Data
public class UpdateRequest {
    private String password;
}

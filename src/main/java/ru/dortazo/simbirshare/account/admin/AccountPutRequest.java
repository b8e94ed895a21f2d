/*
 * Holds replacement values for an account: email, password, admin flag, disk size.
 */
package ru.dortazo.simbirshare.account.admin;

import lombok.Data;

@Data
public class AccountPutRequest {
    private String email;
    private String password;
    private boolean admin;
    private long diskSize;
}

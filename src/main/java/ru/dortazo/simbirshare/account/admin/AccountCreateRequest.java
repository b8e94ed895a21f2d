/*
 * Holds the input for a new account: email, password, whether it gets admin rights, and its disk
 * size.
 */
package ru.dortazo.simbirshare.account.admin;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class AccountCreateRequest {
    private String email;
    private String password;
    private boolean admin;
    private long diskSize;
}

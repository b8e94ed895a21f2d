/*
 * Outward view of an account, built by copying selected fields from an Account.
 */
package ru.dortazo.simbirshare.account;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class AccountDto {
    private long id;
    private String email;
    private long diskSize;
    private AccountRole role;
    private AccountState state;

    /**
     * Copies the id, email, disk size, role and state, but leaves out the password and the root
     * directory link, so neither reaches callers through this DTO.
     */
    public static AccountDto from(Account account) {
        return AccountDto
                .builder()
                .id(account.getId())
                .email(account.getEmail())
                .diskSize(account.getDiskSize())
                .role(account.getRole())
                .state(account.getState())
                .build();
    }
}

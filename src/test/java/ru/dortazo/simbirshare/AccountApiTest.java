/*
 * Drives the account endpoints end to end: sign-up, sign-in, reading the current account, password
 * change, logout and admin account management. Every test class shares one application context, so
 * accounts made in one test remain for the others. Each test therefore signs up its own email,
 * since reusing one would hit the busy-email check.
 */
package ru.dortazo.simbirshare;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

class AccountApiTest extends ApiTest {

    @Test
    void seededAdminSignsInAndReadsMe() throws Exception {
        // Relies on an admin account with password admin existing at startup, since no test
        // creates it.
        as(adminToken(), get("/api/v1/Account/Me"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.email").value("admin@mail.example"))
                .andExpect(jsonPath("$.role").value("admin"));
    }

    @Test
    void signUpMakesAccountWithRootAndSignInGivesToken() throws Exception {
        String token = signUp("ann@mail.example");
        long id = accountId(token);
        as(token, get("/api/v1/Account/Me"))
                .andExpect(jsonPath("$.diskSize").value(1048576))
                .andExpect(jsonPath("$.password").doesNotExist());
        // The root directory made at sign-up is named user plus the account id, so account 7 gets
        // user7.
        as(token, get("/api/v1/Directory/GetRoot")).andExpect(jsonPath("$.name").value("user" + id));
        // Signing in again with the sign-up password pw yields a token for the same account id.
        as(token("ann@mail.example", "pw"), get("/api/v1/Account/Me")).andExpect(jsonPath("$.id").value(id));
    }

    @Test
    void refusesInvalidOrBusyEmailWrongPasswordAndBadToken() throws Exception {
        // A malformed email gets 400 with a reason that echoes the rejected value.
        mvc.perform(post("/api/v1/Account/SignUp").contentType("application/json").content("{\"email\":\"not-an-email\",\"password\":\"pw\"}"))
                .andExpect(status().isBadRequest())
                .andExpect(status().reason("Provided invalid email: not-an-email"));
        mvc.perform(post("/api/v1/Account/SignUp").contentType("application/json").content("{\"email\":\"admin@mail.example\",\"password\":\"pw\"}"))
                .andExpect(status().isBadRequest())
                .andExpect(status().reason("email admin@mail.example is busy"));
        // A wrong password is refused with 403 and no token in the body.
        signIn("admin@mail.example", "wrong").andExpect(status().isForbidden()).andExpect(jsonPath("$.token").doesNotExist());
        // Missing or unusable credentials give 403, not 401, both with no Authorization header and
        // with a token that is not a JWT.
        mvc.perform(get("/api/v1/Account/Me")).andExpect(status().isForbidden());
        as("not.a.token", get("/api/v1/Account/Me")).andExpect(status().isForbidden());
    }

    @Test
    void updateChangesPassword() throws Exception {
        String token = signUp("ben@mail.example");
        json(token, patch("/api/v1/Account/Update"), "{\"password\":\"new\"}").andExpect(status().isOk());
        signIn("ben@mail.example", "pw").andExpect(status().isForbidden());
        signIn("ben@mail.example", "new").andExpect(status().isOk());
    }

    @Test
    void logoutBansTheToken() throws Exception {
        String token = signUp("cat@mail.example");
        as(token, post("/api/v1/Account/Logout")).andExpect(status().isOk());
        as(token, get("/api/v1/Account/Me")).andExpect(status().isForbidden());
        // The ban is per token: a fresh sign-in for the same account still reaches Me.
        as(token("cat@mail.example", "pw"), get("/api/v1/Account/Me")).andExpect(status().isOk());
    }

    @Test
    void adminManagesAccounts() throws Exception {
        String admin = adminToken();
        // An admin-made account can itself be an admin and have a custom disk size, and it gets a
        // root directory with the same user-plus-id naming.
        long id = id(json(admin, post("/api/v1/Admin/Account"),
                "{\"email\":\"dan@mail.example\",\"password\":\"d\",\"admin\":true,\"diskSize\":10}"));
        as(admin, get("/api/v1/Admin/Directory/GetRoot/{userId}", id)).andExpect(jsonPath("$.name").value("user" + id));
        // The new account is an admin, so it may list all accounts; the filter picks its entry to
        // check the disk size of 10.
        as(token("dan@mail.example", "d"), get("/api/v1/Admin/Account"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$[?(@.email == 'dan@mail.example')].diskSize").value(10));

        json(admin, put("/api/v1/Admin/Account/{userId}", id),
                "{\"email\":\"dan2@mail.example\",\"password\":\"d2\",\"admin\":false,\"diskSize\":20}").andExpect(status().isOk());
        as(admin, get("/api/v1/Admin/Account/{userId}", id))
                .andExpect(jsonPath("$.email").value("dan2@mail.example"))
                .andExpect(jsonPath("$.role").value("user"))
                .andExpect(jsonPath("$.diskSize").value(20));
        // Setting admin to false turns the role to user, so the new credentials work but the admin
        // listing is refused.
        as(token("dan2@mail.example", "d2"), get("/api/v1/Admin/Account")).andExpect(status().isForbidden());

        as(admin, delete("/api/v1/Admin/Account/{userId}", id)).andExpect(status().isOk());
        as(admin, get("/api/v1/Admin/Account/{userId}", id)).andExpect(status().isNotFound());
    }
}

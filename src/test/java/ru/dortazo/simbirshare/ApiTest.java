/*
 * Base for the API tests: it points file storage at a fresh temporary directory and offers helpers
 * for MockMvc requests. The helpers attach a bearer token, sign up and sign in, and pull the token
 * or id out of JSON responses. signUp, token and the id helpers assert a 200 before reading, while
 * as, json and signIn hand back the raw result for the caller to check.
 */
package ru.dortazo.simbirshare;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;

import java.io.IOException;
import java.nio.file.Files;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

// Calls the endpoints as a client does, on the application context that all test classes share
@SpringBootTest
@AutoConfigureMockMvc
abstract class ApiTest {
    @Autowired
    MockMvc mvc;

    /**
     * Registered before the context starts, storage-path overrides the value from
     * storage.properties, and relaxed binding maps it onto storagePath.
     */
    @DynamicPropertySource
    static void storagePath(DynamicPropertyRegistry registry) throws IOException {
        String storage = Files.createTempDirectory("simbirshare-storage").toString();
        registry.add("storage-path", () -> storage);
    }

    ResultActions as(String token, MockHttpServletRequestBuilder request) throws Exception {
        // Builds the header as Bearer plus the token, so a token of not.a.token is sent as Bearer
        // not.a.token.
        return mvc.perform(request.header("Authorization", "Bearer " + token));
    }

    ResultActions json(String token, MockHttpServletRequestBuilder request, String body) throws Exception {
        return as(token, request.contentType(MediaType.APPLICATION_JSON).content(body));
    }

    ResultActions signIn(String email, String password) throws Exception {
        // Email and password are placed into the JSON verbatim, and no status is asserted, so
        // callers can expect 403 for bad credentials.
        return mvc.perform(post("/api/v1/Account/SignIn").contentType(MediaType.APPLICATION_JSON)
                .content("{\"email\":\"%s\",\"password\":\"%s\"}".formatted(email, password)));
    }

    /**
     * Every account made here has password pw, which tests reuse when signing in again.
     */
    String signUp(String email) throws Exception {
        return read(mvc.perform(post("/api/v1/Account/SignUp").contentType(MediaType.APPLICATION_JSON)
                .content("{\"email\":\"%s\",\"password\":\"pw\"}".formatted(email))).andExpect(status().isOk()), "$.token");
    }

    String token(String email, String password) throws Exception {
        return read(signIn(email, password).andExpect(status().isOk()), "$.token");
    }

    String adminToken() throws Exception {
        return token("admin@mail.example", "admin");
    }

    long accountId(String token) throws Exception {
        return id(as(token, get("/api/v1/Account/Me")));
    }

    long rootId(String token) throws Exception {
        return id(as(token, get("/api/v1/Directory/GetRoot")));
    }

    static long id(ResultActions result) throws Exception {
        // JsonPath returns Integer or Long depending on the id's size, so the value is read as
        // Number before widening.
        return ((Number) JsonPath.read(result.andExpect(status().isOk()).andReturn().getResponse().getContentAsString(), "$.id")).longValue();
    }

    static String read(ResultActions result, String path) throws Exception {
        // Asserts nothing about status; callers chain their own expectation before passing the
        // result in.
        return JsonPath.read(result.andReturn().getResponse().getContentAsString(), path);
    }
}

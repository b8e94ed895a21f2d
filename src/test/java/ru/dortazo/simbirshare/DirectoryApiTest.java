/*
 * Exercises the directory endpoints for a user on their own tree and for an admin on another
 * account's tree: create, read, list, move or rename, and delete. It also checks the refusals.
 * These cover moving a directory under its own descendant and changing or deleting the root. They
 * also cover reading, listing, creating in or deleting a directory that another account owns.
 */
package ru.dortazo.simbirshare;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

class DirectoryApiTest extends ApiTest {

    /**
     * Posts parentId and name and returns the new id; id fails the test unless the response is
     * 200.
     */
    long create(String token, long parentId, String name) throws Exception {
        return id(json(token, post("/api/v1/Directory/Directory"), "{\"parentId\":%d,\"name\":\"%s\"}".formatted(parentId, name)));
    }

    @Test
    void userDirectoryJobs() throws Exception {
        String token = signUp("dora@mail.example");
        long root = rootId(token);
        long docs = create(token, root, "docs");
        long sub = create(token, docs, "sub");
        as(token, get("/api/v1/Directory/Directory/{id}", docs))
                .andExpect(jsonPath("$.name").value("docs"))
                .andExpect(jsonPath("$.parentId").value(root));
        // The listing of docs holds exactly one entry, sub.
        as(token, get("/api/v1/Directory/GetByDirectory/{id}", docs))
                .andExpect(jsonPath("$.length()").value(1))
                .andExpect(jsonPath("$[0].id").value(sub));

        // One PUT both renames and reparents: sub leaves docs for root and becomes moved.
        json(token, put("/api/v1/Directory/Directory/{id}", sub), "{\"parentId\":%d,\"name\":\"moved\"}".formatted(root))
                .andExpect(jsonPath("$.name").value("moved"))
                .andExpect(jsonPath("$.parentId").value(root));
        as(token, delete("/api/v1/Directory/Directory/{id}", sub)).andExpect(status().isOk());
        as(token, get("/api/v1/Directory/Directory/{id}", sub)).andExpect(status().isNotFound());
    }

    @Test
    void refusesMoveUnderDescendantRootChangesAndOtherAccounts() throws Exception {
        String token = signUp("eve@mail.example");
        long root = rootId(token);
        long parent = create(token, root, "parent");
        long child = create(token, parent, "child");
        long grandchild = create(token, child, "grandchild");
        // Moving parent under grandchild would make a cycle, parent to child to grandchild to
        // parent, so it is refused with 400.
        json(token, put("/api/v1/Directory/Directory/{id}", parent), "{\"parentId\":%d,\"name\":\"p\"}".formatted(grandchild))
                .andExpect(status().isBadRequest());
        // The root is refused even with an otherwise valid parent and name.
        json(token, put("/api/v1/Directory/Directory/{id}", root), "{\"parentId\":%d,\"name\":\"r\"}".formatted(parent))
                .andExpect(status().isBadRequest())
                .andExpect(status().reason("Cant update root directory"));
        as(token, delete("/api/v1/Directory/Directory/{id}", root))
                .andExpect(status().isBadRequest())
                .andExpect(status().reason("Cant remove root directory"));

        String other = signUp("fred@mail.example");
        // For an existing directory owned by another account the answer is 403, not 404.
        as(other, get("/api/v1/Directory/Directory/{id}", parent)).andExpect(status().isForbidden());
        as(other, get("/api/v1/Directory/GetByDirectory/{id}", parent)).andExpect(status().isForbidden());
        json(other, post("/api/v1/Directory/Directory"), "{\"parentId\":%d,\"name\":\"x\"}".formatted(parent))
                .andExpect(status().isForbidden());
        as(other, delete("/api/v1/Directory/Directory/{id}", parent)).andExpect(status().isForbidden());
    }

    @Test
    void adminDirectoryJobs() throws Exception {
        String user = signUp("gus@mail.example");
        long userId = accountId(user);
        String admin = adminToken();
        long root = id(as(admin, get("/api/v1/Admin/Directory/GetRoot/{userId}", userId)));

        // An admin-made directory belongs to the owner of its parent, here the user rather than
        // the admin, so the user can read it next.
        long created = id(json(admin, post("/api/v1/Admin/Directory"), "{\"parentId\":%d,\"name\":\"adm\"}".formatted(root))
                .andExpect(jsonPath("$.ownerId").value(userId))
                .andExpect(jsonPath("$.parentId").value(root)));
        as(user, get("/api/v1/Directory/Directory/{id}", created)).andExpect(status().isOk());
        as(admin, get("/api/v1/Admin/Directory/Directory/{id}", created)).andExpect(jsonPath("$.name").value("adm"));
        as(admin, get("/api/v1/Admin/Directory/GetByDirectory/{dirId}", root)).andExpect(jsonPath("$[0].id").value(created));
        // Admin deletion goes to /Admin/Directory/{id}, without the extra Directory segment the
        // admin read path has.
        as(admin, delete("/api/v1/Admin/Directory/{id}", created)).andExpect(status().isOk());
        as(admin, get("/api/v1/Admin/Directory/Directory/{id}", created)).andExpect(status().isNotFound());

        // A parent id with no directory gives 404; the test takes 999999 to be unused.
        json(admin, post("/api/v1/Admin/Directory"), "{\"parentId\":999999,\"name\":\"x\"}")
                .andExpect(status().isNotFound());
    }
}

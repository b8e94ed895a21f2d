/*
 * Covers file records and their stored content: creating, renaming, listing and deleting records,
 * uploading and downloading bytes, the quota report, and the admin versions of these endpoints.
 * Access rules are checked from another account. An unshared file is denied. A shared file with a
 * password needs that password as a query parameter for both metadata and download. An upload
 * beyond the disk size is refused.
 */
package ru.dortazo.simbirshare;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;

class FileStorageApiTest extends ApiTest {
    /**
     * A 2048-byte payload, 'a' then 2047 'x', used for every upload and compared byte for byte on
     * download.
     */
    static final byte[] BYTES = new byte[2048];

    static {
        Arrays.fill(BYTES, (byte) 'x');
        BYTES[0] = 'a';
    }

    /**
     * Builds the file record JSON; a null password becomes the JSON literal null, otherwise it is
     * quoted, so file(5, "a.txt", true, "sec") gives
     * {"directoryId":5,"name":"a.txt","shared":true,"password":"sec"}.
     */
    static String file(long directoryId, String name, boolean shared, String password) {
        return "{\"directoryId\":%d,\"name\":\"%s\",\"shared\":%b,\"password\":%s}"
                .formatted(directoryId, name, shared, password == null ? "null" : "\"" + password + "\"");
    }

    ResultActions upload(String token, String path, long id) throws Exception {
        // Upload endpoints take PUT, so the multipart builder is given the method explicitly; the
        // part is named file, with no content type.
        return as(token, multipart(HttpMethod.PUT, path, id).file(new MockMultipartFile("file", "data.bin", null, BYTES)));
    }

    @Test
    void fileRecords() throws Exception {
        String token = signUp("hal@mail.example");
        long root = rootId(token);
        long id = id(json(token, post("/api/v1/Files"), file(root, "a.txt", false, null)));
        as(token, get("/api/v1/Files/{id}", id)).andExpect(jsonPath("$.name").value("a.txt"));
        // PUT replaces name and shared flag together; here the file becomes b.txt and shared.
        json(token, put("/api/v1/Files/{id}", id), file(root, "b.txt", true, null))
                .andExpect(jsonPath("$.name").value("b.txt"))
                .andExpect(jsonPath("$.shared").value(true));
        as(token, get("/api/v1/Files/GetByDirectory/{dirId}", root))
                .andExpect(jsonPath("$.length()").value(1))
                .andExpect(jsonPath("$[0].name").value("b.txt"));

        // A second record named b.txt in the same directory is refused with 400.
        json(token, post("/api/v1/Files"), file(root, "b.txt", false, null)).andExpect(status().isBadRequest());
        // A fresh account cannot add a file to another account's root and gets 403.
        json(signUp("ida@mail.example"), post("/api/v1/Files"), file(root, "c.txt", false, null)).andExpect(status().isForbidden());

        as(token, delete("/api/v1/Files/{id}", id)).andExpect(status().isOk());
        as(token, get("/api/v1/Files/{id}", id)).andExpect(status().isNotFound());
    }

    @Test
    void sharedFilesAndPasswords() throws Exception {
        String owner = signUp("jon@mail.example");
        long root = rootId(owner);
        long hidden = id(json(owner, post("/api/v1/Files"), file(root, "hidden.txt", false, null)));
        // locked is shared and guarded by password sec, while hidden is not shared at all.
        long locked = id(json(owner, post("/api/v1/Files"), file(root, "locked.txt", true, "sec")));
        upload(owner, "/api/v1/Storage/Upload/{id}", locked).andExpect(status().isOk());

        String other = signUp("kim@mail.example");
        // Sharing does not let another account upload into the file.
        upload(other, "/api/v1/Storage/Upload/{id}", locked).andExpect(status().reason("Access for file denied"));
        as(other, get("/api/v1/Files/{id}", hidden)).andExpect(status().reason("Access for file denied"));
        as(other, get("/api/v1/Storage/Download/{id}", hidden)).andExpect(status().reason("Access for file denied"));
        // For a shared file with a password, metadata and download give the same three outcomes:
        // no password, wrong password, then success with sec.
        as(other, get("/api/v1/Files/{id}", locked)).andExpect(status().reason("Password required"));
        as(other, get("/api/v1/Files/{id}", locked).param("password", "bad")).andExpect(status().reason("Wrong password for file"));
        as(other, get("/api/v1/Files/{id}", locked).param("password", "sec")).andExpect(status().isOk());
        as(other, get("/api/v1/Storage/Download/{id}", locked)).andExpect(status().reason("Password required"));
        as(other, get("/api/v1/Storage/Download/{id}", locked).param("password", "bad")).andExpect(status().reason("Wrong password for file"));
        as(other, get("/api/v1/Storage/Download/{id}", locked).param("password", "sec")).andExpect(content().bytes(BYTES));
    }

    @Test
    void uploadDownloadAndInfo() throws Exception {
        String token = signUp("lea@mail.example");
        long root = rootId(token);
        long id = id(json(token, post("/api/v1/Files"), file(root, "data.bin", false, null)));
        upload(token, "/api/v1/Storage/Upload/{id}", id).andExpect(status().isOk());
        as(token, get("/api/v1/Storage/Download/{id}", id)).andExpect(content().bytes(BYTES));
        // After upload the record reports size 2048, the payload's byte count.
        as(token, get("/api/v1/Files/{id}", id)).andExpect(jsonPath("$.size").value(2048));
        as(token, get("/api/v1/Storage/Info"))
                .andExpect(jsonPath("$.used").value(2))
                .andExpect(jsonPath("$.free").value(1048576 - 2));
        // Renaming the record leaves its stored content downloadable under the same id.
        json(token, put("/api/v1/Files/{id}", id), file(root, "moved.bin", false, null)).andExpect(status().isOk());
        as(token, get("/api/v1/Storage/Download/{id}", id)).andExpect(content().bytes(BYTES));
        as(token, delete("/api/v1/Files/{id}", id)).andExpect(status().isOk());
        // Deleting the record releases its space, bringing used back to 0.
        as(token, get("/api/v1/Storage/Info")).andExpect(jsonPath("$.used").value(0));

        // An account with disk size 1 cannot hold the 2048-byte payload, so its upload is refused
        // with 400 and the reason below.
        json(adminToken(), post("/api/v1/Admin/Account"),
                "{\"email\":\"max@mail.example\",\"password\":\"m\",\"admin\":false,\"diskSize\":1}").andExpect(status().isOk());
        String small = token("max@mail.example", "m");
        long tooLarge = id(json(small, post("/api/v1/Files"), file(rootId(small), "big.bin", false, null)));
        upload(small, "/api/v1/Storage/Upload/{id}", tooLarge)
                .andExpect(status().isBadRequest())
                .andExpect(status().reason("Storage doesn't have enough space for upload"));
    }

    @Test
    void adminFilesAndStorage() throws Exception {
        String user = signUp("ned@mail.example");
        long userId = accountId(user);
        long root = rootId(user);
        String admin = adminToken();
        // The admin creates the file in the user's root, so it counts against the user: the user's
        // storage info later shows used 2.
        long id = id(json(admin, post("/api/v1/Admin/Files"), file(root, "adm.bin", false, null)));
        json(admin, put("/api/v1/Admin/Files/{id}", id), file(root, "renamed.bin", false, null)).andExpect(status().isOk());
        as(admin, get("/api/v1/Admin/Files/{id}", id)).andExpect(jsonPath("$.name").value("renamed.bin"));
        as(admin, get("/api/v1/Admin/Files/GetByDirectory/{dirId}", root)).andExpect(jsonPath("$[0].id").value(id));

        upload(admin, "/api/v1/Admin/Storage/Upload/{id}", id).andExpect(status().isOk());
        as(admin, get("/api/v1/Admin/Storage/Download/{id}", id)).andExpect(content().bytes(BYTES));
        as(admin, get("/api/v1/Admin/Storage/Info/{userId}", userId)).andExpect(jsonPath("$.used").value(2));

        as(admin, delete("/api/v1/Admin/Files/{id}", id)).andExpect(status().isOk());
        as(admin, get("/api/v1/Admin/Files/{id}", id)).andExpect(status().isNotFound());
    }
}

// Backend stand-in: shared services of the app: push registration report, OSS upload credentials,
// the OSS bucket itself (objects kept in memory, answered by their keys) and the image host's pictures.
package standin;

import static standin.StandInServer.route;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

final class InfraApi {
    /** OSS objects by path ("/img/yyyy/MM/dd/key.jpg"). */
    static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();

    private InfraApi() {
    }

    static void register() {
        route("/v1/application/push/report", call -> {
            Store.Account account = Store.user(call);
            account.data.put("push", call.params.get("reg_id") == null ? call.params.toString() : call.params.get("reg_id"));
            JsonObject state = new JsonObject();
            state.addProperty("status", 1);
            return state;
        });

        route("/v1/oss/sts", call -> {
            JsonObject sts = new JsonObject();
            sts.addProperty("access_key_id", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            sts.addProperty("access_key_secret", UUID.randomUUID().toString().replace("-", ""));
            sts.addProperty("security_token", UUID.randomUUID().toString());
            sts.addProperty("expiration", java.time.Instant.now().plusSeconds(3600).toString());
            return sts;
        });

        // The image host the answers name (img.example): plain placeholder pictures, data/images/PATH.
        Path images = Paths.get(System.getProperty("standin.data", "stubs/server/data"), "images");
        try (Stream<Path> files = Files.walk(images)) {
            files.filter(Files::isRegularFile).forEach(picture -> route("/" + images.relativize(picture),
                    call -> new StandInServer.Raw("image/png", Files.readAllBytes(picture))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        route("/img/*", call -> {
            if ("PUT".equals(call.method)) {
                OBJECTS.put(call.path, call.body);
                // The ETag is Java's Arrays.hashCode of the body in hex, unlike OSS, which gives
                // the body's MD5 in upper-case hex for a simple upload.
                call.exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(call.body)) + "\"");
                call.exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
                return new StandInServer.Raw("text/plain", new byte[0]);
            }
            byte[] object = OBJECTS.get(call.path);
            if (object == null) {
                throw new StandInServer.Fail(404, "NoSuchKey");
            }
            // Every object comes back as image/jpeg whatever was uploaded, unlike OSS, which
            // returns the Content-Type stored with the object.
            return new StandInServer.Raw("image/jpeg", object);
        });
    }
}

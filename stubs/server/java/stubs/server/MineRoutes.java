/*
 * Stand-in backend (see StubServer): the door QR code and the face photo of the "mine" page.
 * State key "door" (made on first use): "codes" (each open code given out: qrCodeId, userId, areaId,
 * createDate, validTime "yyyy-MM-dd HH:mm:ss", 24 hours on, useNumber) and "faces" (per userId the
 * last face photo: url, fileName, areaId, index). A code is given, and a photo taken, only for the
 * signed-in user ("session", kept by LoginRoutes) in an area where that user's role has qrCodeFlag /
 * faceFlag "true". Photos are kept with StubServer.store; faceBackUrl answers the stored one's URL
 * ("" when there is none).
 */
package stubs.server;

import static stubs.server.StubServer.session;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public final class MineRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();

    private MineRoutes() {
    }

    public static void register(StubServer s) {
        s.on("verify/doorlock/generateOpenQr", r -> {
            String userId = session(s);
            String areaId = r.require("areaId");
            if (!allowed(s, userId, areaId, "qrCodeFlag")) throw new StubServer.Fail("未开通二维码开门");
            LocalDateTime now = LocalDateTime.now();
            JsonObject code = new JsonObject();
            code.addProperty("qrCodeId", String.format("%016x", RANDOM.nextLong()));
            code.addProperty("userId", userId);
            code.addProperty("areaId", areaId);
            code.addProperty("createDate", now.format(TIME));
            code.addProperty("validTime", now.plusHours(24).format(TIME));
            code.addProperty("useNumber", 0);
            door(s).getAsJsonArray("codes").add(code);
            return code;
        });
        s.on("verify/doorlock/faceBackUrl", r -> {
            JsonElement face = door(s).getAsJsonObject("faces").get(session(s));
            return face == null ? "" : face.getAsJsonObject().get("url").getAsString();
        });
        s.on("verify/doorlock/Release/addFaceRecognitionXm", r -> {
            byte[] pic = r.files.get("pic");
            if (pic == null || pic.length == 0) throw new StubServer.Fail("请上传照片");
            String userId = r.require("userId");
            if (!userId.equals(session(s))) throw new StubServer.Fail(401, "请先登录");
            String areaId = r.require("areaId");
            if (!allowed(s, userId, areaId, "faceFlag")) throw new StubServer.Fail("未开通人脸门禁");
            JsonObject face = new JsonObject();
            face.addProperty("url", s.store(r.fileNames.get("pic"), pic));
            face.addProperty("fileName", r.fileNames.get("pic"));
            face.addProperty("areaId", areaId);
            face.addProperty("index", r.require("index"));
            door(s).getAsJsonObject("faces").add(userId, face);
            return "上传成功";
        });
    }

    /** Whether the user's role in the area has this flag "true". */
    private static boolean allowed(StubServer s, String userId, String areaId, String flag) {
        for (JsonObject role : MainRoutes.objects(s, "roles")) {
            if (role.get("userId").getAsString().equals(userId) && role.get("areaId").getAsString().equals(areaId)) {
                return "true".equals(role.get(flag).getAsString());
            }
        }
        return false;
    }

    private static JsonObject door(StubServer s) {
        if (!s.state.has("door")) {
            JsonObject door = new JsonObject();
            door.add("codes", new JsonArray());
            door.add("faces", new JsonObject());
            s.state.add("door", door);
        }
        return s.state.getAsJsonObject("door");
    }
}

/*
 * Stand-in backend (see StubServer): the home tiles' move-car search, address book and Bluetooth door
 * opening. Seed key "homeTiles": "cars" (areaId and the app's MoveCarBean fields), "departments"
 * (companyId, deptId, deptName), "staff" (employees without an app account: companyId, employeeId,
 * userName, phone, deptName), "doorLocks" (areaId and the app's OpenDoor fields; doorlockname) and
 * "openDoorRecords" (filled by addOpenDoorRecord).
 * The address book is the signed-in user's company ("session", kept by LoginRoutes): its users and
 * staff, grouped by department in the order of "departments".
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the move-car search, the address book and the door-lock endpoints from the state key
 * "homeTiles". The address book also reads the users kept under MainRoutes and the signed-in user
 * from LoginRoutes. Reads go through list(), which hands back the live stored objects, so answers
 * that return them unchanged share them with state. The only handler that writes is
 * addOpenDoorRecord, which appends to openDoorRecords.
 */
public final class HomeTilesRoutes {
    private HomeTilesRoutes() {
    }

    public static void register(StubServer s) {
        s.on("home/page/car/fuzzy", r -> {
            String areaId = r.require("areaId");
            // Both sides are upper-cased, so the search is a case-insensitive substring match:
            // "ab1" finds "AB123".
            String text = r.require("text").toUpperCase();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject car : list(s, "cars")) {
                if (car.get("areaId").getAsString().equals(areaId) && car.get("carNum").getAsString().toUpperCase().contains(text)) {
                    found.add(car);
                }
            }
            return r.page(found);
        });
        s.on("home/page/mailList", r -> {
            // areaId must be present but filters nothing. The book is chosen by the signed-in
            // user's company.
            r.require("areaId");
            JsonObject me = LoginRoutes.signedIn(s);
            String companyId = me.get("companyId").getAsString();
            String companyName = LoginRoutes.companyName(s, companyId);
            List<JsonObject> people = new ArrayList<>();
            for (JsonObject user : MainRoutes.objects(s, "users")) {
                JsonObject person = user.deepCopy();
                // Each user is copied and given its userId as employeeId, so users and staff share
                // the fields read at 720.
                person.add("employeeId", user.get("userId"));
                people.add(person);
            }
            people.addAll(list(s, "staff"));
            JsonArray book = new JsonArray();
            // Departments come in their stored order, and only the user's company's are listed. A
            // department with no members still appears, with an empty list.
            for (JsonObject dept : list(s, "departments")) {
                if (!dept.get("companyId").getAsString().equals(companyId)) continue;
                JsonArray members = new JsonArray();
                for (JsonObject person : people) {
                    // Gson JsonElement equality compares values, so department names match by
                    // content. A person whose deptName is in no department of the company appears
                    // nowhere.
                    if (!person.get("companyId").getAsString().equals(companyId) || !person.get("deptName").equals(dept.get("deptName"))) continue;
                    JsonObject info = new JsonObject();
                    info.addProperty("companyName", companyName);
                    info.add("deptId", dept.get("deptId"));
                    info.add("deptName", dept.get("deptName"));
                    for (String key : new String[]{"employeeId", "phone", "userName"}) info.add(key, person.get(key));
                    info.addProperty("letters", "");
                    members.add(info);
                }
                // Copied, so removing companyId changes only the answer, not the stored
                // department.
                JsonObject group = dept.deepCopy();
                group.remove("companyId");
                group.add("userInfoList", members);
                book.add(group);
            }
            return book;
        });
        s.on("verify/doorlock/selectDoorLockName", r -> {
            // the app sends the serials as one text, "[SN1, SN2]"
            JsonArray names = new JsonArray();
            // Strips the brackets, splits on commas and trims each part, so "[SN1, SN2]" gives SN1
            // and SN2. Answers follow the request's order, and unknown serials are skipped.
            for (String sn : r.require("doorlockSns[]").replaceAll("[\\[\\]]", "").split(",")) {
                for (JsonObject lock : list(s, "doorLocks")) {
                    if (!lock.get("doorlocksn").getAsString().equals(sn.trim())) continue;
                    JsonObject name = new JsonObject();
                    name.add("doorlocksn", lock.get("doorlocksn"));
                    name.add("doorlockname", lock.get("doorlockname"));
                    names.add(name);
                }
            }
            return names;
        });
        s.on("verify/doorlock/selectDoorLock", r -> {
            String sn = r.require("doorlocksn");
            String areaId = r.require("areaId");
            for (JsonObject lock : list(s, "doorLocks")) {
                // A lock is answered only when its serial and its area both match. The stored
                // object itself is returned.
                if (lock.get("doorlocksn").getAsString().equals(sn) && lock.get("areaId").getAsString().equals(areaId)) return lock;
            }
            throw new StubServer.Fail("该门禁不属于当前小区");
        });
        s.on("verify/doorlock/addOpenDoorRecord", r -> {
            JsonObject record = new JsonObject();
            record.addProperty("doorlockSn", r.require("doorlockSn"));
            // A missing openType is stored as 0.
            record.addProperty("openType", r.intParam("openType", 0));
            record.addProperty("areaId", r.require("areaId"));
            record.add("userId", s.state.get("session"));
            // Unlike the other handlers, the open time includes seconds.
            record.addProperty("openTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            homeTiles(s).getAsJsonArray("openDoorRecords").add(record);
            return "开门记录已保存";
        });
    }

    private static JsonObject homeTiles(StubServer s) {
        return s.state.getAsJsonObject("homeTiles");
    }

    private static List<JsonObject> list(StubServer s, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : homeTiles(s).getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }
}

/*
 * Stand-in backend (see StubServer): staff work orders (报修管理) over the repair orders residents
 * create (seed key "repairs", shared with RepairRoutes), and the repairers an order can be
 * dispatched to (seed key "repairWorkers", per area). Who grabs is the signed-in user ("session",
 * kept by LoginRoutes). Order status: 0 未处理, 1 待确认 (grabbed or dispatched, not yet accepted),
 * 2 维修中, 3 已完成.
 */
package stubs.server;

import static stubs.server.StubServer.str;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class WorkOrderRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private WorkOrderRoutes() {
    }

    public static void register(StubServer s) {
        s.on("repair/query/receiptList", r -> {
            String areaId = r.require("areaId");
            int status = Integer.parseInt(r.require("flag"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject order : orders(s)) {
                if (areaId.equals(str(order, "areaId")) && order.get("status").getAsInt() == status) found.add(order);
            }
            found.sort(Comparator.comparing((JsonObject o) -> str(o, "repTime")).reversed());
            JsonArray page = new JsonArray();
            for (JsonObject order : r.page(found)) {
                JsonObject task = new JsonObject();
                for (String key : new String[]{"houseId", "repArea", "repId", "repTime", "repType"}) task.addProperty(key, str(order, key));
                task.addProperty("areaType", str(order, "areaType"));
                page.add(task);
            }
            return page;
        });
        s.on("repair/getDetail", r -> {
            // The app reads areaId and createUserId of a detail as numbers; the ids here are text, and
            // the screen shows neither, so the detail leaves them out.
            JsonObject detail = order(s, r.require("repId")).deepCopy();
            detail.remove("areaId");
            detail.remove("createUserId");
            return detail;
        });
        s.on("repair/grapSheet", r -> {
            JsonObject order = order(s, r.require("repId"));
            if ("0".equals(r.require("type"))) {
                expect(order, 0);
                JsonObject user = LoginRoutes.signedIn(s);
                JsonArray ids = new JsonArray();
                ids.add(str(user, "userId"));
                order.addProperty("status", 1);
                order.addProperty("assigType", 1);
                order.addProperty("assigTime", now());
                order.addProperty("fixUserName", str(user, "userName"));
                order.add("fixUserIds", ids);
                return "抢单成功";
            }
            expect(order, 1);
            order.addProperty("status", 2);
            order.addProperty("acceptId", "acc-" + str(order, "repId"));
            return "接单成功";
        });
        s.on("repair/task", r -> {
            JsonObject order = order(s, r.require("repId"));
            if ("0".equals(r.require("type"))) {
                expect(order, 0);
            } else if (order.get("status").getAsInt() != 1 && order.get("status").getAsInt() != 2) {
                throw new StubServer.Fail("该报修不能重新派单");
            }
            List<String> names = new ArrayList<>();
            JsonArray ids = new JsonArray();
            for (String id : r.require("ids").replaceAll("[\\[\\]]", "").split(",")) {
                if (id.trim().isEmpty()) continue;
                JsonObject worker = worker(s, str(order, "areaId"), id.trim());
                if (worker == null) throw new StubServer.Fail("维修工不存在");
                names.add(str(worker, "userName"));
                ids.add(id.trim());
            }
            if (names.isEmpty()) throw new StubServer.Fail("请选择维修工");
            JsonObject dispatcher = LoginRoutes.find(s, "userId", r.require("userId"));
            order.addProperty("status", 1);
            order.addProperty("assigType", 0);
            order.addProperty("assigTime", now());
            order.addProperty("assigUserName", dispatcher == null ? "" : str(dispatcher, "userName"));
            order.addProperty("fixUserName", String.join(",", names));
            order.add("fixUserIds", ids);
            return "派单成功";
        });
        s.on("repair/updateMessage", r -> {
            JsonObject order = order(s, r.require("repId"));
            switch (r.require("flag")) {
                case "0":
                    order.addProperty("replyMsg", r.require("content"));
                    order.addProperty("replyTime", now());
                    break;
                case "1":
                    order.addProperty("repRemark", r.require("content"));
                    break;
                case "2":
                    if (order.get("status").getAsInt() == 3) throw new StubServer.Fail("该报修已完成");
                    order.addProperty("status", 3);
                    order.addProperty("completeTime", now());
                    break;
                default:
                    throw new StubServer.Fail("未知操作");
            }
            return "操作成功";
        });
        s.on("repair/deleteRepairOrder", r -> {
            JsonObject order = order(s, r.require("repId"));
            order.addProperty("deleteFlag", 1);
            order.addProperty("deleteUserName", r.param("userName"));
            order.addProperty("deleteTime", now());
            return "删除成功";
        });
        s.on("repair/finishRepair", r -> {
            JsonObject order = order(s, r.require("repId"));
            expect(order, 2);
            if (!r.require("acceptId").equals(str(order, "acceptId"))) throw new StubServer.Fail("接单信息不符");
            order.addProperty("status", 3);
            order.addProperty("wxphotopath", r.require("url"));
            order.addProperty("acceptRemark", r.require("info"));
            order.addProperty("completeTime", now());
            return "提交成功";
        });
        s.on("repair/getDispatchPerson", r -> {
            JsonObject order = order(s, r.require("repId"));
            JsonObject answer = new JsonObject();
            JsonElement workers = s.state.getAsJsonObject("repairWorkers").get(str(order, "areaId"));
            answer.add("repairlist", workers == null ? new JsonArray() : workers.deepCopy());
            return answer;
        });
        // The app's one upload: multipart field "pic"; answers the file's address.
        s.on("verify/user/Release/addServiceProviderQualifications", r -> {
            byte[] pic = r.files.get("pic");
            if (pic == null || pic.length == 0) throw new StubServer.Fail("请上传图片");
            JsonObject file = new JsonObject();
            file.addProperty("url", s.store(r.fileNames.get("pic"), pic));
            JsonArray files = new JsonArray();
            files.add(file);
            return files;
        });
    }

    /** The orders not deleted. */
    static List<JsonObject> orders(StubServer s) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.state.getAsJsonArray("repairs")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("deleteFlag").getAsInt() == 0) found.add(order);
        }
        return found;
    }

    static JsonObject order(StubServer s, String repId) {
        for (JsonObject order : orders(s)) {
            if (repId.equals(str(order, "repId"))) return order;
        }
        throw new StubServer.Fail("报修单不存在");
    }

    private static void expect(JsonObject order, int status) {
        if (order.get("status").getAsInt() != status) throw new StubServer.Fail("该报修状态已变更，请刷新");
    }

    private static JsonObject worker(StubServer s, String areaId, String userId) {
        JsonElement workers = s.state.getAsJsonObject("repairWorkers").get(areaId);
        if (workers == null) return null;
        for (JsonElement e : workers.getAsJsonArray()) {
            if (userId.equals(str(e.getAsJsonObject(), "userId"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}

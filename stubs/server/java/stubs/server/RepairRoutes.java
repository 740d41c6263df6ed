/*
 * Stand-in backend (see StubServer): the repair requests staff make (一键报修) and their own records of
 * them, over the orders of seed key "repairs" that the staff's work orders (WorkOrderRoutes) serve too.
 * The types offered are seed key "repairTypes". The requester is the signed-in user ("session", kept
 * by LoginRoutes); a request is for the area's public space (areaType 1). Order status: 0 未处理,
 * 1 待确认 and 2 维修中 (shown as 已受理), 3 已完成.
 */
package stubs.server;

import static stubs.server.LoginRoutes.signedIn;
import static stubs.server.StubServer.str;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class RepairRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private RepairRoutes() {
    }

    public static void register(StubServer s) {
        s.on("repair/getRepairType", r -> {
            r.require("areaId");
            return s.state.getAsJsonObject("repairTypes").deepCopy();
        });
        s.on("repair/insertRepair", r -> {
            JsonObject user = signedIn(s);
            String areaId = r.require("areaId");
            String type = r.require("repairItem");
            if (!s.state.getAsJsonObject("repairTypes").getAsJsonArray("commonTypeList").contains(new JsonPrimitive(type))) {
                throw new StubServer.Fail("报修类型不存在");
            }
            String describe = r.require("text");
            String url = r.param("url") == null ? "" : r.param("url");
            int n = 1001;
            while (exists(s, "r" + n)) n++;
            JsonObject order = new JsonObject();
            order.addProperty("repId", "r" + n);
            order.addProperty("areaId", areaId);
            order.addProperty("areaName", areaName(s, areaId));
            order.addProperty("areaType", 1);
            order.addProperty("houseId", "");
            order.addProperty("repArea", areaName(s, areaId));
            order.addProperty("roomNo", "");
            order.addProperty("realName", str(user, "userName"));
            order.addProperty("repUserName", str(user, "userName"));
            order.addProperty("userTel", str(user, "phone"));
            order.addProperty("createUserId", str(user, "userId"));
            order.addProperty("repType", type);
            order.addProperty("repDescribe", describe);
            order.addProperty("repTime", LocalDateTime.now().format(TIME));
            order.addProperty("reserverTimes", "");
            order.addProperty("bxphotopath", url);
            order.addProperty("status", 0);
            for (String key : new String[]{"assigTime", "assigUserName", "fixUserName", "acceptId", "replyMsg", "replyTime",
                    "repRemark", "acceptRemark", "wxphotopath", "completeTime", "apprMsg"}) {
                order.addProperty(key, "");
            }
            order.add("assigType", null);
            order.addProperty("evaluation", 0);
            order.addProperty("repQuality", 0);
            order.addProperty("repAttitude", 0);
            order.addProperty("deleteFlag", 0);
            s.state.getAsJsonArray("repairs").add(order);
            return "提交成功";
        });
        s.on("repair/query/repairList", r -> {
            String userId = str(signedIn(s), "userId");
            String areaId = r.require("areaId");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject order : WorkOrderRoutes.orders(s)) {
                if (userId.equals(str(order, "createUserId")) && areaId.equals(str(order, "areaId"))) found.add(order);
            }
            found.sort(Comparator.comparing((JsonObject o) -> str(o, "repTime")).reversed());
            JsonArray page = new JsonArray();
            for (JsonObject order : r.page(found)) {
                JsonObject row = new JsonObject();
                row.addProperty("repId", str(order, "repId"));
                row.addProperty("address", str(order, "repArea"));
                row.addProperty("userName", str(order, "repUserName"));
                row.addProperty("repTime", str(order, "repTime"));
                row.addProperty("repDescribe", str(order, "repDescribe"));
                row.addProperty("repairStatus", order.get("status").getAsInt());
                row.addProperty("evaluation", order.get("evaluation").getAsInt());
                page.add(row);
            }
            return page;
        });
        s.on("repair/deleteRepair", r -> {
            JsonObject order = mine(s, r.require("repId"));
            if (order.get("status").getAsInt() != 0) throw new StubServer.Fail("该报修已受理，不能撤销");
            order.addProperty("deleteFlag", 1);
            order.addProperty("deleteUserName", str(order, "repUserName"));
            order.addProperty("deleteTime", LocalDateTime.now().format(TIME));
            return "撤销成功";
        });
        s.on("repair/getRepairDetail", r -> {
            JsonObject order = WorkOrderRoutes.order(s, r.require("repId"));
            int status = order.get("status").getAsInt();
            JsonObject detail = new JsonObject();
            detail.addProperty("repId", str(order, "repId"));
            detail.addProperty("area_type", order.get("areaType").getAsInt());
            detail.addProperty("type", order.get("areaType").getAsInt());
            detail.addProperty("roomNum", str(order, "repArea"));
            detail.addProperty("repArea", str(order, "repArea"));
            detail.addProperty("userName", str(order, "repUserName"));
            detail.addProperty("userTel", str(order, "userTel"));
            detail.addProperty("repType", str(order, "repType"));
            detail.addProperty("repTime", str(order, "repTime"));
            detail.addProperty("reserverTime", str(order, "reserverTimes"));
            detail.addProperty("repDescribe", str(order, "repDescribe"));
            detail.addProperty("photoPath", str(order, "bxphotopath"));
            detail.addProperty("exists_pic_flag", str(order, "bxphotopath").isEmpty() ? 0 : 1);
            detail.addProperty("status", status == 0 ? "未处理" : status == 3 ? "已完成" : "已受理");
            detail.addProperty("repairUser", str(order, "fixUserName"));
            detail.addProperty("acctMobile", repairerPhone(s, order));
            detail.addProperty("completeTime", str(order, "completeTime"));
            detail.addProperty("acceptRemark", str(order, "acceptRemark"));
            detail.addProperty("evaluation", order.get("evaluation").getAsInt());
            detail.addProperty("repAttitude", str(order, "repAttitude"));
            detail.addProperty("repQuality", str(order, "repQuality"));
            detail.addProperty("apprMsg", str(order, "apprMsg"));
            return detail;
        });
        s.on("repair/evaluationRepair", r -> {
            JsonObject order = mine(s, r.require("repId"));
            if (order.get("status").getAsInt() != 3) throw new StubServer.Fail("维修未完成，不能评价");
            if (order.get("evaluation").getAsInt() != 0) throw new StubServer.Fail("该报修已评价");
            int service = Integer.parseInt(r.require("serviceNum"));
            int quality = Integer.parseInt(r.require("qualityNum"));
            if (service < 1 || service > 5 || quality < 1 || quality > 5) throw new StubServer.Fail("评分应为1到5星");
            order.addProperty("evaluation", 1);
            order.addProperty("repAttitude", service);
            order.addProperty("repQuality", quality);
            order.addProperty("apprMsg", r.param("text") == null ? "" : r.param("text"));
            return "评价成功";
        });
    }

    /** An order the signed-in user made (not deleted). */
    private static JsonObject mine(StubServer s, String repId) {
        JsonObject order = WorkOrderRoutes.order(s, repId);
        if (!str(signedIn(s), "userId").equals(str(order, "createUserId"))) throw new StubServer.Fail("不是您的报修");
        return order;
    }

    private static boolean exists(StubServer s, String repId) {
        for (JsonElement e : s.state.getAsJsonArray("repairs")) {
            if (repId.equals(str(e.getAsJsonObject(), "repId"))) return true;
        }
        return false;
    }

    private static String areaName(StubServer s, String areaId) {
        for (JsonElement e : s.state.getAsJsonArray("areas")) {
            if (areaId.equals(str(e.getAsJsonObject(), "areaId"))) return str(e.getAsJsonObject(), "areaName");
        }
        throw new StubServer.Fail("小区不存在");
    }

    /** The phone of the first repairer the order went to (an area's worker, else a staff user), else "". */
    private static String repairerPhone(StubServer s, JsonObject order) {
        JsonElement ids = order.get("fixUserIds");
        JsonElement workers = s.state.getAsJsonObject("repairWorkers").get(str(order, "areaId"));
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) return "";
        String first = ids.getAsJsonArray().get(0).getAsString();
        for (JsonElement e : workers == null ? new JsonArray() : workers.getAsJsonArray()) {
            if (first.equals(str(e.getAsJsonObject(), "userId"))) return str(e.getAsJsonObject(), "phone");
        }
        JsonObject user = LoginRoutes.find(s, "userId", first);
        return user == null ? "" : str(user, "phone");
    }

}

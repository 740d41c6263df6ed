/*
 * Stand-in backend (see StubServer): the user's roles, the home dashboard, messages and feedback.
 * Seed keys: "areas" (areaId, areaName), "roles" (one per user and area, the app's Role fields with
 * the userId; the areaName comes from "areas"), "messages" (per area: amId, type 0 notice, 2 or 4
 * repair, 3 internal, as the app's message rows show them; title, contentDesc, content HTML,
 * createTime "yyyy-MM-dd HH:mm:ss", readFlag 0/1). The list's tabs ask for type 0 all, 1 notices,
 * 2 repair and 3 internal messages.
 * The signed-in user is the one who last logged in ("session", kept by LoginRoutes).
 * The dashboard counts the area's repair orders ("repairs", see WorkOrderRoutes: areaId, status 0
 * untreated, 1 to confirm, 2 in repair, 3 finished, repTime) made in the period asked for: today, this
 * month or this quarter; its to-do counts the untreated and the ones in hand, of any date.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class MainRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private MainRoutes() {
    }

    public static void register(StubServer s) {
        s.on("repair/query/userRoles", r -> {
            String session = StubServer.session(s);
            JsonArray roles = new JsonArray();
            for (JsonObject role : objects(s, "roles")) {
                if (!role.get("userId").getAsString().equals(session)) continue;
                JsonObject copy = role.deepCopy();
                copy.addProperty("areaName", areaName(s, role.get("areaId").getAsString()));
                roles.add(copy);
            }
            JsonObject bean = new JsonObject();
            bean.add("roleList", roles);
            return bean;
        });
        s.on("home/page/repairSum", r -> {
            String areaId = r.require("areaId");
            JsonObject data = new JsonObject();
            JsonArray notices = new JsonArray();
            for (JsonObject m : messages(s, areaId, 0)) {
                if (notices.size() == 5) break;
                JsonObject vo = new JsonObject();
                for (String key : new String[]{"amId", "title", "createTime", "readFlag"}) vo.add(key, m.get(key));
                vo.add("content", m.get("contentDesc"));
                notices.add(vo);
            }
            data.add("appMessageVoList", notices);
            JsonArray overview = new JsonArray();
            if ("1".equals(r.param("ststicType"))) {
                LocalDate from = periodStart(r.intParam("type", 0));
                int[] counts = new int[4];
                for (JsonObject repair : repairs(s, areaId)) {
                    if (date(repair.get("repTime").getAsString()).isBefore(from)) continue;
                    counts[repair.get("status").getAsInt()]++;
                }
                overview.add(count("报修", counts[0] + counts[1] + counts[2] + counts[3]));
                overview.add(count("未处理", counts[0]));
                overview.add(count("处理中", counts[1] + counts[2]));
                overview.add(count("已完成", counts[3]));
            }
            data.add("overviewVOList", overview);
            JsonArray todo = new JsonArray();
            if ("true".equals(flag(s, r.param("roleId"), areaId, "toDoTodayFlag"))) {
                int untreated = 0;
                int accepted = 0;
                for (JsonObject repair : repairs(s, areaId)) {
                    int status = repair.get("status").getAsInt();
                    if (status == 0) untreated++;
                    if (status == 1 || status == 2) accepted++;
                }
                JsonObject item = new JsonObject();
                item.addProperty("name", "报修待办");
                item.addProperty("type", 0);
                JsonArray counts = new JsonArray();
                counts.add(count("未处理", untreated));
                counts.add(count("处理中", accepted));
                item.add("overviewVOList", counts);
                todo.add(item);
                if ("true".equals(flag(s, r.param("roleId"), areaId, "approvalManageFlag"))) todo.add(ApproveRoutes.todo(s));
            }
            data.add("toDoTodayList", todo);
            return data;
        });
        s.on("home/page/readMessageFlag", r -> {
            for (JsonObject m : messages(s, r.require("areaId"), 0)) {
                if (m.get("readFlag").getAsInt() == 0) return "true";
            }
            return "false";
        });
        s.on("home/page/messages", r -> {
            LocalDate start = day(r.param("startTime"));
            LocalDate end = day(r.param("endTime"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject m : messages(s, r.require("areaId"), r.intParam("type", 0))) {
                LocalDate created = date(m.get("createTime").getAsString());
                if (start != null && created.isBefore(start) || end != null && created.isAfter(end)) continue;
                found.add(m);
            }
            return r.page(found, "pageIndex", 13);
        });
        s.on("home/page/messageDetail", r -> {
            String amId = r.require("amId");
            for (JsonObject m : objects(s, "messages")) {
                if (!m.get("amId").getAsString().equals(amId)) continue;
                m.addProperty("readFlag", 1);
                return m;
            }
            throw new StubServer.Fail("消息不存在");
        });
        s.on("home/page/feedback", r -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("content", r.require("content"));
            JsonElement session = s.state.get("session");
            feedback.add("userId", session);
            feedback.addProperty("createTime", LocalDateTime.now().format(TIME));
            if (!s.state.has("feedback")) s.state.add("feedback", new JsonArray());
            s.state.getAsJsonArray("feedback").add(feedback);
            return "反馈已提交";
        });
    }

    static List<JsonObject> objects(StubServer s, String key) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray array = s.state.getAsJsonArray(key);
        if (array != null) for (JsonElement e : array) list.add(e.getAsJsonObject());
        return list;
    }

    static String areaName(StubServer s, String areaId) {
        for (JsonObject area : objects(s, "areas")) {
            if (area.get("areaId").getAsString().equals(areaId)) return area.get("areaName").getAsString();
        }
        return "";
    }

    /** The area's messages of a tab's type (0 all, 1 notices, 2 repair, 3 internal), newest first. */
    private static List<JsonObject> messages(StubServer s, String areaId, int tab) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : objects(s, "messages")) {
            int type = m.get("type").getAsInt();
            boolean shown = tab == 0 || tab == 1 && type == 0 || tab == 2 && (type == 2 || type == 4) || tab == 3 && type == 3;
            if (m.get("areaId").getAsString().equals(areaId) && shown) list.add(m);
        }
        list.sort(Comparator.comparing((JsonObject m) -> m.get("createTime").getAsString()).reversed());
        return list;
    }

    private static List<JsonObject> repairs(StubServer s, String areaId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject repair : objects(s, "repairs")) {
            if (repair.get("areaId").getAsString().equals(areaId)) list.add(repair);
        }
        return list;
    }

    private static String flag(StubServer s, String roleId, String areaId, String name) {
        for (JsonObject role : objects(s, "roles")) {
            if (role.get("roleId").getAsString().equals(roleId) && role.get("areaId").getAsString().equals(areaId)) {
                return role.get(name).getAsString();
            }
        }
        return null;
    }

    /** The first day of the period: 0 today, 1 this month, 2 this quarter. */
    private static LocalDate periodStart(int type) {
        LocalDate today = LocalDate.now();
        if (type == 1) return today.withDayOfMonth(1);
        if (type == 2) return today.withDayOfMonth(1).withMonth((today.getMonthValue() - 1) / 3 * 3 + 1);
        return today;
    }

    /** The day of a time "yyyy-MM-dd HH:mm[:ss]". */
    private static LocalDate date(String time) {
        return LocalDate.parse(time.substring(0, 10));
    }

    /** A day as the app sends it, "2025-1-5" (no padding); null or empty is no bound. */
    private static LocalDate day(String text) {
        if (text == null || text.isEmpty()) return null;
        String[] parts = text.split("-");
        return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    private static JsonObject count(String name, int count) {
        JsonObject vo = new JsonObject();
        vo.addProperty("statisticName", name);
        vo.addProperty("count", count);
        return vo;
    }
}

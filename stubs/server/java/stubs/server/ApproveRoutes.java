/*
 * Stand-in backend (see StubServer): approvals (审批管理). Seed key "approvals": "types" (key, value:
 * the approval types the filter offers) and "items", each one approval: sendRatifyId, typeId,
 * sendUserId, startTime "yyyy-MM-dd HH:mm", remark (its summary), contentHtml, state (0 审批中,
 * 1 已撤销, 2 已完成, 4 已拒绝) and flow: the approvers in order, each {userId, result (absent until
 * decided; 1 passed, 0 rejected), remark (the reason), endTime, revoked}. The step being decided is
 * the first without a result while the state is 0; later steps are not reached yet and not shown.
 * Who asks is the signed-in user ("session", kept by LoginRoutes). The list's tabs: 0 waiting for
 * me, 1 decided by me, 2 sent by me.
 */
package stubs.server;

import static stubs.server.StubServer.session;
import static stubs.server.StubServer.str;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class ApproveRoutes {
    /**
     * Written into endTime on each decision or revocation, in the same fixed-width form as the
     * seeded startTime.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private ApproveRoutes() {
    }

    /**
     * Each handler calls approvals(s) when a request comes in, not here, so it always sees the
     * current state.
     */
    public static void register(StubServer s) {
        // Answers the stored types array itself, with no copy.
        s.on("ratifyDeploy/getRatifyTypeList", r -> approvals(s).getAsJsonArray("types"));
        s.on("ratifyDeploy/getRatifyByUser", r -> {
            String me = session(s);
            // A missing type gives tab 0.
            int tab = r.intParam("type", 0);
            String state = r.param("state");
            String typeId = r.param("typeId");
            String sendName = r.param("sendName");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject item : items(s)) {
                boolean mine = tab == 0 ? me.equals(pendingUser(item))
                        : tab == 1 ? decidedBy(item, me) : me.equals(str(item, "sendUserId"));
                if (!mine) continue;
                // Each filter is skipped when it is absent or empty. state is compared as text
                // with the stored number, so "0" keeps open approvals.
                if (state != null && !state.isEmpty() && !state.equals(str(item, "state"))) continue;
                if (typeId != null && !typeId.isEmpty() && !typeId.equals(str(item, "typeId"))) continue;
                // Substring match on the sender's display name. An unknown sender has the name "",
                // which never contains a non-empty sendName.
                if (sendName != null && !sendName.isEmpty() && !userName(s, str(item, "sendUserId")).contains(sendName)) continue;
                found.add(item);
            }
            // Newest first. Comparing startTime as text is chronological because "yyyy-MM-dd
            // HH:mm" is fixed width with the largest unit first, and List.sort is stable, so equal
            // times keep their seed order.
            found.sort(Comparator.comparing((JsonObject o) -> str(o, "startTime")).reversed());
            JsonArray page = new JsonArray();
            // Paging runs after filtering and sorting, so page numbers count only the rows this
            // user sees.
            for (JsonObject item : r.page(found)) {
                JsonObject row = new JsonObject();
                row.addProperty("sendRatifyId", str(item, "sendRatifyId"));
                row.addProperty("sendUserName", userName(s, str(item, "sendUserId")));
                row.addProperty("remark", str(item, "remark"));
                // On tab 0 deleteFlag is always 3. On the other tabs it carries the approval's own
                // state (0, 1, 2 or 4).
                row.addProperty("deleteFlag", tab == 0 ? 3 : item.get("state").getAsInt());
                row.addProperty("approvalTime", lastTime(item));
                row.addProperty("startTime", str(item, "startTime"));
                row.addProperty("ratifyType", typeName(s, str(item, "typeId")));
                page.add(row);
            }
            return page;
        });
        s.on("ratifyDeploy/getSendRatifyById", r -> {
            String me = session(s);
            JsonObject item = item(s, r.require("sendRatifyId"));
            JsonObject sender = LoginRoutes.find(s, "userId", str(item, "sendUserId"));
            JsonObject bean = new JsonObject();
            bean.addProperty("approdId", str(item, "typeId"));
            bean.addProperty("contentHtml", str(item, "contentHtml"));
            bean.addProperty("deptName", sender == null ? "" : str(sender, "deptName"));
            // True only when the viewer owns the step now being decided.
            bean.addProperty("operationFlag", me.equals(pendingUser(item)));
            bean.addProperty("remark", str(item, "remark"));
            bean.addProperty("sendUserName", userName(s, str(item, "sendUserId")));
            bean.addProperty("status", item.get("state").getAsInt());
            // Only the sender, and only while the approval is open (state 0), is offered a revoke.
            bean.addProperty("isRevoke", item.get("state").getAsInt() == 0 && me.equals(str(item, "sendUserId")));
            JsonArray flow = new JsonArray();
            // The first row is always the sender: status 10, result -1, sort 0, and startTime as
            // its time.
            flow.add(flowInfo(s, item, str(item, "sendUserId"), 10, -1, "", str(item, "startTime"), 0));
            int sort = 1;
            for (JsonElement e : item.getAsJsonArray("flow")) {
                JsonObject step = e.getAsJsonObject();
                boolean decided = step.has("result");
                boolean revoked = step.has("revoked");
                // A step is current only if it is undecided, not revoked, and the approval is
                // still open.
                boolean current = !decided && !revoked && item.get("state").getAsInt() == 0;
                // Example: with flow [A passed, B open, C open] and state 0, A gets status 1 and
                // sort 1, B is current with status 0 and sort 2, and the loop stops at 216. If B
                // had rejected (state 4), C is neither decided, revoked nor current, so this break
                // hides it.
                if (!decided && !revoked && !current) break;
                // 1 means decided, 2 revoked, 0 waiting. Only decided rows carry their result; the
                // others get -1.
                int status = decided ? 1 : revoked ? 2 : 0;
                flow.add(flowInfo(s, item, str(step, "userId"), status, decided ? step.get("result").getAsInt() : -1,
                        str(step, "remark"), str(step, "endTime"), sort++));
                // Nothing after the current or revoked step is shown.
                if (current || revoked) break;
            }
            bean.add("flowInfoList", flow);
            return bean;
        });
        s.on("ratifyDeploy/saveSendRatify", r -> {
            JsonObject item = item(s, r.require("sendRatifyId"));
            // A non-numeric status throws NumberFormatException. Any number other than 1 counts as
            // a rejection.
            int status = Integer.parseInt(r.require("status"));
            JsonObject step = pendingStep(item);
            // Refuses a stale decision: the approval is closed, or the open step belongs to
            // someone else.
            if (step == null || !session(s).equals(str(step, "userId"))) throw new StubServer.Fail("该审批状态已变更，请刷新");
            // Storing a result here is what makes pendingStep move on to the next approver.
            step.addProperty("result", status == 1 ? 1 : 0);
            step.addProperty("remark", r.param("remark") == null ? "" : r.param("remark"));
            step.addProperty("endTime", LocalDateTime.now().format(TIME));
            // Reject closes the approval at 4. On approve, pendingStep runs again after the result
            // was written at 226: null means no undecided step is left, so state becomes 2.
            // Otherwise state stays 0 and the next approver is up.
            if (status != 1) item.addProperty("state", 4);
            else if (pendingStep(item) == null) item.addProperty("state", 2);
            return "提交成功";
        });
        s.on("ratifyDeploy/delSendRatify", r -> {
            JsonObject item = item(s, r.require("sendRatifyId"));
            JsonObject step = pendingStep(item);
            // Only the sender can revoke, and only while a step is open. pendingStep is null for
            // every state other than 0.
            if (step == null || !session(s).equals(str(item, "sendUserId"))) throw new StubServer.Fail("该审批不能撤销");
            // The step gets "revoked" but no "result", so decidedBy ignores it and the detail view
            // shows it with status 2.
            step.addProperty("revoked", true);
            step.addProperty("endTime", LocalDateTime.now().format(TIME));
            // State 1 closes the approval, so pendingStep and pendingUser give null from now on.
            item.addProperty("state", 1);
            return "撤销成功";
        });
        // An approval message's body (the message detail screen)
        s.on("ratifyDeploy/getSendRatifyDetail", r -> str(item(s, r.require("sendRatifyId")), "contentHtml"));
    }

    /** The home page's to-do entry (type 1): approvals waiting for the signed-in user, and the ones they sent that are open. */
    static JsonObject todo(StubServer s) {
        String me = session(s);
        int waiting = 0;
        int sent = 0;
        for (JsonObject item : items(s)) {
            // An item counts as waiting when its open step is mine. pendingUser is null for closed
            // items, so they never count.
            if (me.equals(pendingUser(item))) waiting++;
            // An item counts as sent only while it is still open (state 0).
            if (me.equals(str(item, "sendUserId")) && item.get("state").getAsInt() == 0) sent++;
        }
        JsonObject todo = new JsonObject();
        todo.addProperty("name", "审批待办");
        todo.addProperty("type", 1);
        JsonArray counts = new JsonArray();
        // Label and count pairs, in a fixed order: waiting first, then sent.
        for (Object[] c : new Object[][]{{"待我审批", waiting}, {"我发起的", sent}}) {
            JsonObject vo = new JsonObject();
            vo.addProperty("statisticName", (String) c[0]);
            vo.addProperty("count", (Integer) c[1]);
            counts.add(vo);
        }
        todo.add("overviewVOList", counts);
        return todo;
    }

    /**
     * Builds one detail row. flowId joins the approval id and sort, so for approval "7" the sender
     * row gets "7-0" and the first approver "7-1".
     */
    private static JsonObject flowInfo(StubServer s, JsonObject item, String userId, int status, int result,
                                       String remark, String endTime, int sort) {
        JsonObject info = new JsonObject();
        JsonObject user = LoginRoutes.find(s, "userId", userId);
        // An unknown user gives an empty department name.
        info.addProperty("deptName", user == null ? "" : str(user, "deptName"));
        info.addProperty("endTime", endTime);
        info.addProperty("flowId", str(item, "sendRatifyId") + "-" + sort);
        info.addProperty("ratifyResult", result);
        info.addProperty("ratifyStatus", status);
        info.addProperty("ratifyUserId", userId);
        info.addProperty("ratifyUserName", userName(s, userId));
        info.addProperty("remark", remark);
        info.addProperty("sendRatifyId", str(item, "sendRatifyId"));
        info.addProperty("sort", sort);
        return info;
    }

    private static JsonObject approvals(StubServer s) {
        return s.state.getAsJsonObject("approvals");
    }

    /**
     * A new list holding the same JsonObjects as state, so a change to an element writes into
     * state, while sorting the list leaves the seed's order alone.
     */
    private static List<JsonObject> items(StubServer s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : approvals(s).getAsJsonArray("items")) list.add(e.getAsJsonObject());
        return list;
    }

    /**
     * Linear search; the first match wins. An unknown id ends the request with Fail.
     */
    private static JsonObject item(StubServer s, String id) {
        for (JsonObject item : items(s)) {
            if (str(item, "sendRatifyId").equals(id)) return item;
        }
        throw new StubServer.Fail("审批不存在");
    }

    /** The step being decided, or null when the approval is closed. */
    private static JsonObject pendingStep(JsonObject item) {
        // A closed approval never has a pending step, even if later steps are undecided, as after
        // a rejection or a revocation.
        if (item.get("state").getAsInt() != 0) return null;
        for (JsonElement e : item.getAsJsonArray("flow")) {
            // Flow order decides turns: the earliest step without a result is the current one.
            if (!e.getAsJsonObject().has("result")) return e.getAsJsonObject();
        }
        return null;
    }

    private static String pendingUser(JsonObject item) {
        JsonObject step = pendingStep(item);
        return step == null ? null : str(step, "userId");
    }

    /**
     * True when the user has any step with a result, whether passed (1) or rejected (0).
     */
    private static boolean decidedBy(JsonObject item, String userId) {
        for (JsonElement e : item.getAsJsonArray("flow")) {
            JsonObject step = e.getAsJsonObject();
            if (step.has("result") && userId.equals(str(step, "userId"))) return true;
        }
        return false;
    }

    /** The time of the last decision, else the time it was sent. */
    private static String lastTime(JsonObject item) {
        // Each non-empty endTime overwrites the time, so the answer is the endTime of the last
        // step in flow order that has one, a revocation's included. With no endTime at all it is
        // startTime.
        String time = str(item, "startTime");
        for (JsonElement e : item.getAsJsonArray("flow")) {
            String end = str(e.getAsJsonObject(), "endTime");
            if (!end.isEmpty()) time = end;
        }
        return time;
    }

    private static String typeName(StubServer s, String typeId) {
        for (JsonElement e : approvals(s).getAsJsonArray("types")) {
            if (str(e.getAsJsonObject(), "key").equals(typeId)) return str(e.getAsJsonObject(), "value");
        }
        // An unknown type id gives an empty type name.
        return "";
    }

    private static String userName(StubServer s, String userId) {
        JsonObject user = LoginRoutes.find(s, "userId", userId);
        // An unknown user id gives an empty name.
        return user == null ? "" : str(user, "userName");
    }

}

/*
 * Stand-in backend (see StubServer): inspection (巡检), seed key "inspection".
 * - points: a point of an area with its BLE label (bindLabel = the tag's address) and the parameters
 *   read there (name, min, max).
 * - tasks: a route of points to inspect; checkStatus 0 未开始, 1 巡检中, 2 已结束; checkDate the day it
 *   is due; plans the steps shown as its plan. Starting a task opens a new round (round + 1).
 * - records: what was recorded at a point for a task and round (online, or uploaded offline records).
 *   A point counts as inspected (result 0) in a task when it has a record of the task's round.
 * File uploads go through verify/user/Release/addServiceProviderQualifications (WorkOrderRoutes).
 */
package stubs.server;

import static stubs.server.MainRoutes.areaName;
import static stubs.server.StubServer.str;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public final class InspectionRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private InspectionRoutes() {
    }

    public static void register(StubServer s) {
        s.on("patrol/task/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject task : r.page(all(s, "tasks", r.require("areaId")))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"taskId", "taskName", "frequency", "routeName", "checkDate", "checkStatus"}) row.add(key, task.get(key));
                row.addProperty("pointId", "");
                row.addProperty("pointNum", task.getAsJsonArray("pointIds").size());
                list.add(row);
            }
            return list;
        });
        s.on("patrol/query/plan", r -> task(s, r).get("plans"));
        s.on("patrol/start/date/check", r -> String.valueOf(LocalDate.now().isBefore(LocalDate.parse(str(task(s, r), "checkDate")))));
        s.on("patrol/start/check", r -> {
            JsonObject task = task(s, r);
            if (task.get("checkStatus").getAsInt() == 1) throw new StubServer.Fail("任务已在巡检中");
            task.addProperty("checkStatus", 1);
            task.addProperty("round", task.get("round").getAsInt() + 1);
            task.addProperty("startRemark", str(r.params, "remark"));
            return "开始巡检";
        });
        s.on("patrol/task/check", r -> {
            JsonObject task = task(s, r);
            for (JsonElement pointId : task.getAsJsonArray("pointIds")) {
                if (roundRecord(s, task, pointId.getAsString()) == null) return "true";
            }
            return "false";
        });
        s.on("patrol/finish/check", r -> {
            JsonObject task = task(s, r);
            if (task.get("checkStatus").getAsInt() != 1) throw new StubServer.Fail("任务未开始");
            task.addProperty("checkStatus", 2);
            task.addProperty("finishRemark", str(r.params, "remark"));
            return "结束巡检";
        });
        s.on("patrol/query/task/point", r -> {
            JsonObject task = task(s, r);
            JsonArray list = new JsonArray();
            for (JsonElement id : task.getAsJsonArray("pointIds")) {
                JsonObject point = point(s, task, id.getAsString());
                JsonObject record = roundRecord(s, task, id.getAsString());
                JsonObject row = pointRow(point, record);
                row.addProperty("bluetooth", record == null ? 0 : Integer.parseInt(str(record, "bluetooth").isEmpty() ? "0" : str(record, "bluetooth")));
                list.add(row);
            }
            return list;
        });
        s.on("patrol/point/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject point : r.page(all(s, "points", r.require("areaId")))) {
                JsonObject row = pointRow(point, lastRecord(s, null, str(point, "pointId")));
                row.addProperty("bluetooth", "");
                list.add(row);
            }
            return list;
        });
        // type 1: the point's last record (detail); type 2: the point with its parameters to fill in,
        // each with the value recorded last (preValue).
        s.on("patrol/query/point/record", r -> {
            JsonObject task = task(s, r);
            JsonObject point = point(s, task, r.require("pointId"));
            JsonObject record = lastRecord(s, str(task, "taskId"), str(point, "pointId"));
            JsonObject detail = new JsonObject();
            detail.addProperty("areaId", str(point, "areaId"));
            detail.addProperty("areaName", areaName(s, str(point, "areaId")));
            detail.addProperty("id", record == null ? "" : str(record, "recordId"));
            detail.addProperty("inspector", record == null ? "" : str(record, "inspector"));
            detail.addProperty("inspectorTime", record == null ? "" : str(record, "inspectorTime"));
            detail.addProperty("paramId", "");
            JsonArray params = new JsonArray();
            JsonArray values = record == null ? new JsonArray() : record.getAsJsonArray("values");
            JsonArray pointParams = point.getAsJsonArray("params");
            for (int i = 0; i < pointParams.size(); i++) {
                JsonObject param = pointParams.get(i).getAsJsonObject().deepCopy();
                param.addProperty("preValue", i < values.size() ? values.get(i).getAsString() : "");
                params.add(param);
            }
            detail.add("paramVOList", params);
            detail.addProperty("picAdd", record == null ? "" : str(record, "pic"));
            detail.addProperty("pointId", str(point, "pointId"));
            detail.addProperty("pointName", str(point, "pointName"));
            detail.addProperty("pointPosition", str(point, "position"));
            if (record == null) detail.add("pointStatus", null);
            else detail.addProperty("pointStatus", record.get("pointStatus").getAsInt());
            detail.addProperty("positionRemark", record == null ? "" : str(record, "positionRemark"));
            detail.addProperty("remark", str(point, "remark"));
            detail.addProperty("result", record == null ? "3" : "0");
            detail.addProperty("routeName", str(point, "routeName"));
            detail.addProperty("speed", "");
            detail.addProperty("taskId", str(task, "taskId"));
            detail.addProperty("taskName", str(task, "taskName"));
            detail.addProperty("type", Integer.parseInt(r.require("type")));
            detail.addProperty("verificationMethod", "");
            detail.addProperty("voltage", "");
            return detail;
        });
        s.on("patrol/point/save", r -> {
            JsonObject task = task(s, r);
            if (task.get("checkStatus").getAsInt() != 1) throw new StubServer.Fail("任务未开始");
            JsonObject record = new JsonObject();
            record.addProperty("inspector", str(LoginRoutes.signedIn(s), "userName"));
            record.addProperty("inspectorTime", LocalDateTime.now().format(TIME));
            record.addProperty("pointStatus", Integer.parseInt(r.require("pointStatus")));
            for (String key : new String[]{"positionRemark", "pic", "bluetooth"}) record.addProperty(key, str(r.params, key));
            save(s, task, r.require("pointId"), record, r.require("voltageValue"), r.require("createTime"));
            return "保存成功";
        });
        // Offline records: a JSON body {"patrolLogRequestList": [...]} (the app's UpLoadPointEntity).
        s.on("patrol/cache/point/record", r -> {
            JsonObject task = task(s, r);
            JsonArray list = new JsonArray();
            for (JsonElement id : task.getAsJsonArray("pointIds")) {
                JsonObject point = point(s, task, id.getAsString());
                JsonObject record = roundRecord(s, task, id.getAsString());
                JsonObject row = new JsonObject();
                for (String key : new String[]{"areaId", "pointId", "pointName", "position", "routeName", "bindLabel"}) row.addProperty(key, str(point, key));
                row.addProperty("areaName", areaName(s, str(point, "areaId")));
                row.addProperty("taskId", str(task, "taskId"));
                row.addProperty("taskName", str(task, "taskName"));
                row.addProperty("result", record == null ? "3" : "0");
                row.addProperty("pointStatus", record == null ? "" : str(record, "pointStatus"));
                row.addProperty("inspectorTime", record == null ? "" : str(record, "inspectorTime"));
                row.add("paramVOList", point.getAsJsonArray("params").deepCopy());
                list.add(row);
            }
            return list;
        });
        s.on("patrol/cache/point/save", r -> {
            JsonArray uploads = JsonParser.parseString(r.body).getAsJsonObject().getAsJsonArray("patrolLogRequestList");
            if (uploads == null || uploads.size() == 0) throw new StubServer.Fail("没有巡检记录");
            for (JsonElement e : uploads) {
                JsonObject upload = e.getAsJsonObject();
                JsonObject task = task(s, str(upload, "areaId"), str(upload, "taskId"));
                JsonObject user = LoginRoutes.find(s, "userId", str(upload, "userId"));
                JsonObject record = new JsonObject();
                record.addProperty("inspector", user == null ? "" : str(user, "userName"));
                record.addProperty("inspectorTime", str(upload, "inspectorTime"));
                record.addProperty("pointStatus", Integer.parseInt(str(upload, "pointStatus").isEmpty() ? "0" : str(upload, "pointStatus")));
                record.addProperty("positionRemark", str(upload, "positionRemark"));
                record.addProperty("pic", str(upload, "pic"));
                record.addProperty("bluetooth", str(upload, "bluetooth"));
                save(s, task, str(upload, "pointId"), record, str(upload, "voltageValue"), str(upload, "createTime"));
            }
            return "保存成功";
        });
        // type 1 binds labelId to a point without one; type 2 moves newLabelId to the point (off any
        // other point that had it).
        s.on("patrol/pointLabel/update", r -> {
            String areaId = r.require("areaId");
            JsonObject point = null;
            for (JsonObject p : all(s, "points", areaId)) if (str(p, "pointId").equals(r.require("pointId"))) point = p;
            if (point == null) throw new StubServer.Fail("点位不存在");
            int type = Integer.parseInt(r.require("type"));
            String label = type == 1 ? r.require("labelId") : r.require("newLabelId");
            for (JsonObject p : all(s, "points", areaId)) {
                if (label.equals(str(p, "bindLabel"))) {
                    if (type == 1) throw new StubServer.Fail("该标签已绑定点位");
                    p.addProperty("bindLabel", "");
                }
            }
            point.addProperty("bindLabel", label);
            return type == 1 ? "绑定成功" : "更新成功";
        });
    }

    /** Stores a record of the task's round; values and their times come comma-joined, one per parameter. */
    private static void save(StubServer s, JsonObject task, String pointId, JsonObject record, String values, String times) {
        JsonObject point = point(s, task, pointId);
        JsonArray valueList = new JsonArray();
        for (String v : values.split(",", -1)) valueList.add(v.trim());
        if (valueList.size() != point.getAsJsonArray("params").size()) throw new StubServer.Fail("巡检参数不完整");
        JsonArray timeList = new JsonArray();
        for (String t : times.split(",", -1)) timeList.add(t.trim());
        JsonArray records = s.state.getAsJsonObject("inspection").getAsJsonArray("records");
        record.addProperty("recordId", "R" + (records.size() + 1));
        record.addProperty("areaId", str(task, "areaId"));
        record.addProperty("taskId", str(task, "taskId"));
        record.addProperty("pointId", pointId);
        record.addProperty("round", task.get("round").getAsInt());
        record.add("values", valueList);
        record.add("createTimes", timeList);
        records.add(record);
    }

    private static JsonObject pointRow(JsonObject point, JsonObject record) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"pointId", "pointName", "position", "routeName", "bindLabel"}) row.addProperty(key, str(point, key));
        row.addProperty("result", record == null ? 3 : 0);
        row.addProperty("pointStatus", record == null ? 0 : record.get("pointStatus").getAsInt());
        row.addProperty("inspectorTime", record == null ? "" : str(record, "inspectorTime"));
        return row;
    }

    private static List<JsonObject> all(StubServer s, String key, String areaId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.state.getAsJsonObject("inspection").getAsJsonArray(key)) {
            if (areaId.equals(str(e.getAsJsonObject(), "areaId"))) found.add(e.getAsJsonObject());
        }
        return found;
    }

    private static JsonObject task(StubServer s, StubServer.Request r) {
        return task(s, r.require("areaId"), r.require("taskId"));
    }

    private static JsonObject task(StubServer s, String areaId, String taskId) {
        for (JsonObject task : all(s, "tasks", areaId)) if (str(task, "taskId").equals(taskId)) return task;
        throw new StubServer.Fail("任务不存在");
    }

    /** A point on the task's route. */
    private static JsonObject point(StubServer s, JsonObject task, String pointId) {
        for (JsonElement id : task.getAsJsonArray("pointIds")) {
            if (!id.getAsString().equals(pointId)) continue;
            for (JsonObject point : all(s, "points", str(task, "areaId"))) if (str(point, "pointId").equals(pointId)) return point;
        }
        throw new StubServer.Fail("点位不属于该任务");
    }

    /** The point's newest record (of the task, or of any task when taskId is null). */
    private static JsonObject lastRecord(StubServer s, String taskId, String pointId) {
        JsonObject last = null;
        for (JsonElement e : s.state.getAsJsonObject("inspection").getAsJsonArray("records")) {
            JsonObject record = e.getAsJsonObject();
            if (str(record, "pointId").equals(pointId) && (taskId == null || str(record, "taskId").equals(taskId))) last = record;
        }
        return last;
    }

    /** The point's newest record of the task's current round, or null when not inspected yet. */
    private static JsonObject roundRecord(StubServer s, JsonObject task, String pointId) {
        JsonObject last = null;
        for (JsonElement e : s.state.getAsJsonObject("inspection").getAsJsonArray("records")) {
            JsonObject record = e.getAsJsonObject();
            if (str(record, "pointId").equals(pointId) && str(record, "taskId").equals(str(task, "taskId"))
                    && record.get("round").getAsInt() == task.get("round").getAsInt()) last = record;
        }
        return last;
    }
}

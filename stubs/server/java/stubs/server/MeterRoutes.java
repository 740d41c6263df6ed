/*
 * Stand-in backend (see StubServer): meter reading. Seed key "meter": per area its houses (mapList)
 * and meters with their last readings (insHouseVOList), the usage limit per meter kind, and the
 * submitted records. The rule: a reading's usage (rise, or fall for measureMethod "2") must not be
 * negative nor above the kind's limit; a reading outside it goes to the error list, and submitting
 * that same reading again for its record confirms it. An accepted reading becomes the meter's last
 * reading; cancelling the newest accepted record of a meter puts the meter's last reading back.
 */
package stubs.server;

import static stubs.server.StubServer.str;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class MeterRoutes {

    private MeterRoutes() {
    }

    public static void register(StubServer s) {
        s.on("readRecord/getAreaInfoList", r -> {
            JsonObject area = area(s, r.require("areaId"));
            JsonObject info = new JsonObject();
            info.add("mapList", area.get("mapList"));
            info.add("insHouseVOList", area.get("insHouseVOList"));
            return info;
        });
        s.on("readRecord/saveReadRecord", r -> {
            JsonObject submit = JsonParser.parseString(r.body).getAsJsonObject();
            String areaId = str(submit, "areaId");
            area(s, areaId);
            if (LoginRoutes.find(s, "userId", str(submit, "userId")) == null) throw new StubServer.Fail("用户不存在");
            int errors = 0;
            for (JsonElement e : submit.getAsJsonArray("insReadRecordVOList")) {
                if (save(s, areaId, e.getAsJsonObject()).get("state").getAsString().equals("error")) errors++;
            }
            return errors == 0 ? "提交成功" : "提交成功，" + errors + "条读数异常";
        });
        s.on("readRecord/getFinishReadRecordList", r -> r.page(records(s, r, "finished")));
        s.on("readRecord/getReadRecordErrorList", r -> r.page(records(s, r, "error")));
        s.on("readRecord/house/fuzzy", r -> {
            String text = r.require("houseNum");
            List<JsonObject> houses = new ArrayList<>();
            for (JsonElement e : area(s, r.require("areaId")).getAsJsonArray("mapList")) {
                JsonObject house = e.getAsJsonObject();
                String label = str(house, "buildName") + str(house, "unitName") + str(house, "houseNum");
                if (!label.contains(text)) continue;
                JsonObject bean = new JsonObject();
                bean.addProperty("label", label);
                bean.addProperty("value", str(house, "houseId"));
                houses.add(bean);
            }
            return houses;
        });
        s.on("readRecord/cancelReadRecord", r -> {
            JsonArray records = meter(s).getAsJsonArray("records");
            for (int i = 0; i < records.size(); i++) {
                JsonObject record = records.get(i).getAsJsonObject();
                if (!str(record, "id").equals(r.require("id"))) continue;
                records.remove(i);
                JsonObject ins = instrument(s, str(record, "areaId"), str(record, "insId"));
                if (record.get("state").getAsString().equals("finished") && str(ins, "endNum").equals(str(record, "endNum"))) {
                    ins.addProperty("endNum", str(record, "startNum"));
                    ins.addProperty("insMreadTime", str(record, "readMtime"));
                }
                return "撤销成功";
            }
            throw new StubServer.Fail("记录不存在");
        });
    }

    /**
     * Records one reading (a new one, or again for the record named by its id) and checks the rule.
     * A reading that is not a number is refused before anything changes.
     */
    private static JsonObject save(StubServer s, String areaId, JsonObject reading) {
        JsonObject ins = instrument(s, areaId, str(reading, "insId"));
        String value = str(reading, "currentNum");
        BigDecimal number;
        try {
            number = new BigDecimal(value);
        } catch (NumberFormatException e) {
            throw new StubServer.Fail("请输入有效的读数");
        }
        JsonObject record = null;
        for (JsonElement e : meter(s).getAsJsonArray("records")) {
            if (!str(reading, "id").isEmpty() && str(e.getAsJsonObject(), "id").equals(str(reading, "id"))) record = e.getAsJsonObject();
        }
        boolean confirmed = record != null && record.get("state").getAsString().equals("error") && str(record, "endNum").equals(value);
        if (record == null) {
            JsonObject state = meter(s);
            int id = state.get("nextId").getAsInt();
            state.addProperty("nextId", id + 1);
            record = new JsonObject();
            record.addProperty("id", String.valueOf(id));
            record.addProperty("areaId", areaId);
            for (String key : new String[]{"insId", "houseId", "houseNum", "insName", "insKindName", "measureMethod"}) {
                record.addProperty(key, str(ins, key));
            }
            record.addProperty("startNum", str(ins, "endNum"));
            record.addProperty("readMtime", str(ins, "insMreadTime"));
            state.getAsJsonArray("records").add(record);
        }
        record.addProperty("endNum", value);
        record.addProperty("readDate", str(reading, "readDate"));
        BigDecimal usage = number.subtract(new BigDecimal(str(record, "startNum")));
        if ("2".equals(str(record, "measureMethod"))) usage = usage.negate();
        BigDecimal limit = meter(s).getAsJsonObject("limits").get(str(record, "insKindName")).getAsBigDecimal();
        String remark = usage.signum() < 0 ? "用量为负" : usage.compareTo(limit) > 0 ? "用量超过上限" + limit.toPlainString() : "";
        if (!remark.isEmpty() && !confirmed) {
            record.addProperty("state", "error");
            record.addProperty("remark", remark);
        } else {
            record.addProperty("state", "finished");
            record.addProperty("remark", "");
            ins.addProperty("endNum", value);
            ins.addProperty("insMreadTime", str(reading, "readDate"));
        }
        return record;
    }

    /** The area's records in this state and of the asked kind (and house, and reading dates), newest first. */
    private static List<JsonObject> records(StubServer s, StubServer.Request r, String state) {
        String areaId = r.require("areaId");
        area(s, areaId);
        String houseId = r.param("houseId"), start = r.param("startTime"), end = r.param("endTime");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : meter(s).getAsJsonArray("records")) {
            JsonObject record = e.getAsJsonObject();
            String date = str(record, "readDate");
            if (str(record, "areaId").equals(areaId) && record.get("state").getAsString().equals(state)
                    && str(record, "insKindName").equals(r.param("insKindName"))
                    && (houseId == null || houseId.isEmpty() || houseId.equals(str(record, "houseId")))
                    && (start == null || start.isEmpty() || date.compareTo(start) >= 0)
                    && (end == null || end.isEmpty() || date.compareTo(end) <= 0)) {
                found.add(0, record);
            }
        }
        return found;
    }

    private static JsonObject meter(StubServer s) {
        return s.state.getAsJsonObject("meter");
    }

    private static JsonObject area(StubServer s, String areaId) {
        JsonObject areas = meter(s).getAsJsonObject("areas");
        if (areaId == null || !areas.has(areaId)) throw new StubServer.Fail("该小区暂无抄表数据");
        return areas.getAsJsonObject(areaId);
    }

    private static JsonObject instrument(StubServer s, String areaId, String insId) {
        for (JsonElement e : area(s, areaId).getAsJsonArray("insHouseVOList")) {
            if (str(e.getAsJsonObject(), "insId").equals(insId)) return e.getAsJsonObject();
        }
        throw new StubServer.Fail("仪表不存在");
    }
}

/* Stand-in backend (see StubServer): fee collection. Houses by building, unit and floor; a person's
 * resources, the vouchers, arrears by cost type and by period; paying (marks the chosen arrears paid and
 * adds a pay record, a QR payment answers the QR image the pay page shows); pay records and their
 * details; a bill's print request (recorded on its record: the printer is behind the server). State:
 * the seed's "fee" key. */
package stubs.server;

import static stubs.server.StubServer.str;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Answers the fee endpoints from the state key "fee". Lookups walk the flat arrays buildAreas,
 * units, floors, houses, resources, vouchers, arrears and payRecords through list(). Both pay
 * endpoints gather unpaid arrears periods and hand them to pay. pay checks the payment against
 * total(), marks each period paid under a new bill id taken from billSeq, and appends a pay
 * record; the record list and detail endpoints read that record later, and printBill sets its
 * printFlag. Money is stored as decimal strings and summed with BigDecimal.
 */
public final class FeeRoutes {
    /**
     * The payType that makes pay answer a QR image path. Any other payType gets an empty path.
     */
    private static final int QR_PAY = 3;

    private FeeRoutes() {
    }

    public static void register(StubServer s) {
        s.on("home/page/buildAreaList", r -> {
            String areaId = r.require("areaId");
            List<JsonObject> areas = new ArrayList<>();
            for (JsonObject area : list(s, "buildAreas", a -> str(a, "areaId").equals(areaId))) {
                JsonObject bean = new JsonObject();
                bean.addProperty("buildAreaId", str(area, "buildAreaId"));
                bean.addProperty("buildAreaName", str(area, "buildAreaName"));
                JsonArray builds = new JsonArray();
                for (JsonElement b : area.getAsJsonArray("builds")) {
                    // The build is deep-copied, so adding areId changes only the answer, not the
                    // stored build.
                    JsonObject build = b.getAsJsonObject().deepCopy();
                    build.addProperty("areId", areaId);
                    builds.add(build);
                }
                bean.add("buildNameVOList", builds);
                areas.add(bean);
            }
            return areas;
        });
        s.on("home/page/unitList", r -> {
            String buildId = r.require("buildId");
            // Answers the stored unit objects themselves, with no copy.
            return list(s, "units", u -> str(u, "buildId").equals(buildId));
        });
        s.on("home/page/floorList", r -> {
            String unitId = r.require("unitId");
            return list(s, "floors", f -> str(f, "unitId").equals(unitId));
        });
        s.on("home/page/houseList", r -> {
            String floorId = r.require("floorId");
            return houses(s, h -> str(h, "floorId").equals(floorId));
        });
        s.on("home/page/houseListByHouseNum", r -> {
            String areaId = r.require("areaId");
            String houseNum = r.require("houseNum");
            // A house matches when its floor leads to the requested area through areaOfFloor and
            // its houseNum contains the given text. The whole chain is walked again for each
            // house.
            List<JsonObject> found = houses(s, h -> areaId.equals(areaOfFloor(s, str(h, "floorId"))) && str(h, "houseNum").contains(houseNum));
            return r.page(found);
        });
        s.on("verify/property/getResourceForPersion", r -> {
            String personId = r.require("personId");
            List<JsonObject> resources = new ArrayList<>();
            for (JsonObject res : list(s, "resources", x -> str(x, "personId").equals(personId))) {
                JsonObject bean = new JsonObject();
                bean.addProperty("id", str(res, "id"));
                bean.addProperty("num", str(res, "num"));
                bean.addProperty("reType", res.get("reType").getAsInt());
                bean.addProperty("isCheck", false);
                resources.add(bean);
            }
            return resources;
        });
        s.on("verify/property/getProofByResourceId", r -> {
            // Called only so that an unknown resource fails. The vouchers themselves are picked by
            // area, not by resource.
            resource(s, r.require("resourceId"));
            String areaId = r.require("areaId");
            List<JsonObject> vouchers = new ArrayList<>();
            for (JsonObject v : list(s, "vouchers", v -> str(v, "areaId").equals(areaId))) {
                JsonObject bean = new JsonObject();
                bean.addProperty("proofCode", str(v, "proofCode"));
                bean.addProperty("proofId", str(v, "proofId"));
                bean.addProperty("isCheck", false);
                vouchers.add(bean);
            }
            return vouchers;
        });
        s.on("verify/property/getArrearsForPerson", r -> {
            JsonObject res = resource(s, r.require("resourceId"));
            Map<String, List<JsonObject>> byType = new LinkedHashMap<>();
            // LinkedHashMap keeps cost types in the order each first appears among the unpaid
            // periods, and each group keeps its periods in seed order.
            for (JsonObject a : unpaid(s, str(res, "id"))) byType.computeIfAbsent(str(a, "typeId"), k -> new ArrayList<>()).add(a);
            List<JsonObject> previews = new ArrayList<>();
            for (List<JsonObject> periods : byType.values()) {
                JsonObject bean = new JsonObject();
                bean.addProperty("address", str(res, "address"));
                // The sum for one cost type. For example, two periods with items of 30.00 and
                // 12.50 give "42.50".
                bean.addProperty("count", total(periods).toPlainString());
                bean.addProperty("resourceId", str(res, "id"));
                bean.addProperty("resourceNum", str(res, "num"));
                bean.addProperty("resourceType", res.get("reType").getAsInt());
                // Type id and name come from the group's first period. Groups are never empty,
                // because computeIfAbsent adds a period when it creates one.
                bean.addProperty("typeId", str(periods.get(0), "typeId"));
                bean.addProperty("typeName", str(periods.get(0), "typeName"));
                bean.addProperty("userName", str(res, "userName"));
                bean.addProperty("isCheck", false);
                previews.add(bean);
            }
            return previews;
        });
        s.on("verify/property/getArrearsForPersonDetail", r -> {
            JsonObject res = resource(s, r.require("resourceId"));
            String typeId = r.require("costTypeId");
            List<JsonObject> details = new ArrayList<>();
            for (JsonObject a : unpaid(s, str(res, "id"))) {
                if (!str(a, "typeId").equals(typeId)) continue;
                JsonObject bean = new JsonObject();
                bean.addProperty("address", str(res, "address"));
                bean.addProperty("costTypeId", typeId);
                // The amount of this one period alone.
                bean.addProperty("count", total(List.of(a)).toPlainString());
                // A copy of the stored items, not the live array.
                bean.add("list", a.getAsJsonArray("items").deepCopy());
                bean.addProperty("resourceId", str(res, "id"));
                bean.addProperty("time", str(a, "start") + "至" + str(a, "end"));
                bean.addProperty("typeName", str(a, "typeName"));
                bean.addProperty("isCheck", false);
                bean.addProperty("date", str(a, "date"));
                bean.addProperty("isSelect", false);
                details.add(bean);
            }
            return details;
        });
        s.on("verify/property/payArrears", r -> {
            JsonObject res = resource(s, r.require("id"));
            List<JsonObject> chosen = new ArrayList<>();
            // "arrears{}" holds a JSON array of objects. Each typeId pulls in every unpaid period
            // of that type, so a typeId listed twice adds its periods twice and the required
            // payment counts them twice.
            for (JsonElement item : JsonParser.parseString(r.require("arrears{}")).getAsJsonArray()) {
                String typeId = str(item.getAsJsonObject(), "typeId");
                for (JsonObject a : unpaid(s, str(res, "id"))) if (str(a, "typeId").equals(typeId)) chosen.add(a);
            }
            return pay(s, r, res, chosen);
        });
        s.on("verify/property/payArrearsDetails", r -> {
            JsonObject res = resource(s, r.require("resourceId"));
            String typeId = r.require("costTypeId");
            List<JsonObject> chosen = new ArrayList<>();
            // "timeList[]" is a JSON array of date strings. Each date must match an unpaid period
            // of this cost type, or the request fails naming that date. If several match, the last
            // one in seed order is used.
            for (JsonElement date : JsonParser.parseString(r.require("timeList[]")).getAsJsonArray()) {
                JsonObject period = null;
                for (JsonObject a : unpaid(s, str(res, "id"))) {
                    if (str(a, "typeId").equals(typeId) && str(a, "date").equals(date.getAsString())) period = a;
                }
                if (period == null) throw new StubServer.Fail("账单" + date.getAsString() + "无欠费");
                chosen.add(period);
            }
            return pay(s, r, res, chosen);
        });
        s.on("chargerRecords/selectPayRecord", r -> {
            String areaId = r.require("areaId");
            List<JsonObject> records = new ArrayList<>();
            JsonArray all = fee(s).getAsJsonArray("payRecords");
            // Walks backwards because pay appends, so the newest records come first.
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject record = all.get(i).getAsJsonObject();
                if (!str(record, "areaId").equals(areaId)) continue;
                JsonObject bean = new JsonObject();
                for (String key : new String[]{"billId", "customName", "payTime", "resourceLocation", "totalMoney"}) {
                    bean.addProperty(key, str(record, key));
                }
                bean.addProperty("printFlag", record.get("printFlag").getAsInt());
                records.add(bean);
            }
            // Paged after filtering and reversing, so the first page holds the area's newest
            // bills.
            return r.page(records, "pageNum", 10);
        });
        s.on("chargerRecords/selectPayDetails", r -> {
            JsonObject record = payRecord(s, r.require("billId"));
            JsonObject bean = new JsonObject();
            for (String key : new String[]{"billId", "customName", "otherInvoiceNum", "payTime", "resourceLocation"}) {
                bean.addProperty(key, str(record, key));
            }
            // A copy of the stored charge items, not the live array.
            bean.add("chargeItems", record.getAsJsonArray("chargeItems").deepCopy());
            return bean;
        });
        s.on("chargerRecords/printBill", r -> {
            // Setting printFlag again leaves it 1. Nothing else about the record changes.
            payRecord(s, r.require("billId")).addProperty("printFlag", 1);
            return "已发送打印";
        });
    }

    /**
     * Marks the chosen periods paid and adds the pay record; the payment must be their total. A QR
     * payment answers the address of a QR image for the bill, a cash payment an empty path.
     */
    private static JsonObject pay(StubServer s, StubServer.Request r, JsonObject res, List<JsonObject> chosen) throws IOException {
        // An empty selection, for example an arrears{} with unknown type ids, fails before
        // anything is written.
        if (chosen.isEmpty()) throw new StubServer.Fail("请选择费用");
        BigDecimal total = total(chosen);
        // compareTo ignores scale, so a payment of "42.5" matches a total of "42.50". A mismatch
        // fails before any state is changed.
        if (new BigDecimal(r.require("payment")).compareTo(total) != 0) throw new StubServer.Fail("缴费金额不符");
        int payType = Integer.parseInt(r.require("payType"));
        JsonObject fee = fee(s);
        // Example: a stored billSeq of 7 gives seq 8, bill "B0008" and invoice "XP0008". The new
        // seq is written back at once so the next bill gets 9.
        int seq = fee.get("billSeq").getAsInt() + 1;
        fee.addProperty("billSeq", seq);
        String billId = String.format("B%04d", seq);
        JsonArray items = new JsonArray();
        for (JsonObject period : chosen) {
            // Once marked paid, the period drops out of unpaid() for every later request, and
            // billId ties it to its record.
            period.addProperty("paid", true);
            period.addProperty("billId", billId);
            JsonObject item = new JsonObject();
            item.addProperty("amount", total(List.of(period)).toPlainString());
            item.addProperty("chargeItem", str(period, "typeName"));
            item.addProperty("startTime", str(period, "start"));
            item.addProperty("endTime", str(period, "end"));
            items.add(item);
        }
        JsonObject record = new JsonObject();
        record.addProperty("billId", billId);
        record.addProperty("areaId", r.require("areaId"));
        record.addProperty("customName", str(res, "userName"));
        // Time of the server's clock, in its default time zone.
        record.addProperty("payTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        record.addProperty("resourceLocation", str(res, "address"));
        record.addProperty("totalMoney", total.toPlainString());
        record.addProperty("printFlag", 0);
        record.addProperty("payType", payType);
        // proofId is optional, so it may be stored as null.
        record.addProperty("proofId", r.param("proofId"));
        record.addProperty("otherInvoiceNum", String.format("XP%04d", seq));
        record.add("chargeItems", items);
        fee.getAsJsonArray("payRecords").add(record);
        JsonObject result = new JsonObject();
        result.addProperty("payType", payType);
        // For billId B0008 and total 42.50 the QR text is "pay:B0008:42.50". The image is stored
        // as B0008.png, and the value store returns is answered as the path.
        result.addProperty("path", payType == QR_PAY ? s.store(billId + ".png", qr("pay:" + billId + ":" + total.toPlainString())) : "");
        return result;
    }

    /** A QR code of text as a PNG image. */
    private static byte[] qr(String text) throws IOException {
        try {
            // Asks for a 240 by 240 code. The image takes its size from the matrix that comes
            // back.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Set modules become black pixels, all others white.
                for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException e) {
            // WriterException is wrapped, so callers only deal with IOException.
            throw new IOException(e);
        }
    }

    private static JsonObject fee(StubServer s) {
        return s.state.getAsJsonObject("fee");
    }

    /**
     * Keeps the array's order and answers the stored objects themselves, not copies.
     */
    private static List<JsonObject> list(StubServer s, String key, Predicate<JsonObject> keep) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : fee(s).getAsJsonArray(key)) if (keep.test(e.getAsJsonObject())) found.add(e.getAsJsonObject());
        return found;
    }

    /** Houses as the app's HouseBean reads them. */
    private static List<JsonObject> houses(StubServer s, Predicate<JsonObject> keep) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject h : list(s, "houses", keep)) {
            JsonObject bean = new JsonObject();
            // Only these five fields are kept. A field the house lacks is whatever str gives for a
            // missing key.
            for (String key : new String[]{"id", "houseNum", "personId", "realName", "phone"}) bean.addProperty(key, str(h, key));
            found.add(bean);
        }
        return found;
    }

    private static String areaOfFloor(StubServer s, String floorId) {
        for (JsonObject floor : list(s, "floors", f -> str(f, "floorId").equals(floorId))) {
            // Units are matched by their uintId field against the floor's unitId.
            for (JsonObject unit : list(s, "units", u -> str(u, "uintId").equals(str(floor, "unitId")))) {
                for (JsonObject area : list(s, "buildAreas", a -> true)) {
                    for (JsonElement b : area.getAsJsonArray("builds")) {
                        // The walk runs floor, then unit, then the build inside an area, and the
                        // first area holding that build wins.
                        if (str(b.getAsJsonObject(), "buildId").equals(str(unit, "buildId"))) return str(area, "areaId");
                    }
                }
            }
        }
        // Answers "" when any link in the chain is missing, which never equals a non-empty areaId.
        return "";
    }

    private static JsonObject resource(StubServer s, String id) {
        // First match wins. No match ends the request with Fail.
        List<JsonObject> found = list(s, "resources", x -> str(x, "id").equals(id));
        if (found.isEmpty()) throw new StubServer.Fail("资源不存在");
        return found.get(0);
    }

    private static JsonObject payRecord(StubServer s, String billId) {
        List<JsonObject> found = list(s, "payRecords", x -> str(x, "billId").equals(billId));
        if (found.isEmpty()) throw new StubServer.Fail("账单不存在");
        return found.get(0);
    }

    /** The resource's unpaid periods, oldest first (as seeded). */
    private static List<JsonObject> unpaid(StubServer s, String resourceId) {
        // Every stored arrears entry needs a "paid" field. get("paid") returns null for an entry
        // without one, and getAsBoolean then throws.
        return list(s, "arrears", a -> str(a, "resourceId").equals(resourceId) && !a.get("paid").getAsBoolean());
    }

    private static BigDecimal total(List<JsonObject> periods) {
        // Starting at scale 2 means an empty list gives "0.00", and adding keeps the larger scale,
        // so sums print with at least two decimals.
        BigDecimal sum = new BigDecimal("0.00");
        for (JsonObject period : periods) {
            for (JsonElement item : period.getAsJsonArray("items")) sum = sum.add(new BigDecimal(str(item.getAsJsonObject(), "money")));
        }
        return sum;
    }
}

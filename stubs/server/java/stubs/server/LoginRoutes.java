/* Stand-in backend (see StubServer): sign-in, verification codes, company lookup, password and phone changes. */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public final class LoginRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginRoutes() {
    }

    public static void register(StubServer s) {
        s.on("verify/user/Release/userLogin", r -> {
            JsonObject user = find(s, "account", r.require("username"));
            if (user == null || !user.get("password").getAsString().equals(r.require("password"))) {
                throw new StubServer.Fail("用户名或密码错误");
            }
            user.addProperty("userRegisterid", r.param("regId"));
            s.state.addProperty("session", user.get("userId").getAsString());
            return loginBean(s, user);
        });
        s.on("verify/user/sendVerCode", r -> {
            String phone = r.require("phone");
            String code = String.format("%04d", RANDOM.nextInt(10000));
            s.state.getAsJsonObject("verCodes").addProperty(phone, code);
            System.out.println("verification code for " + phone + ": " + code);
            return "验证码已发送";
        });
        s.on("verify/user/query/companyList", r -> {
            List<JsonObject> companies = new ArrayList<>();
            for (JsonObject user : users(s, "phone", r.require("phone"))) {
                JsonObject company = new JsonObject();
                company.addProperty("companyId", user.get("companyId").getAsString());
                company.addProperty("companyName", companyName(s, user.get("companyId").getAsString()));
                company.addProperty("userId", user.get("userId").getAsString());
                company.addProperty("isCheck", false);
                companies.add(company);
            }
            if (companies.isEmpty()) throw new StubServer.Fail("该手机号未注册");
            return companies;
        });
        s.on("verify/user/ForgetPassword", r -> {
            String phone = r.require("phone");
            checkCode(s, phone, r.require("verCode"));
            if (!r.require("firstPwd").equals(r.require("secondPwd"))) throw new StubServer.Fail("两次输入的密码不一致");
            JsonObject user = find(s, "userId", r.require("userId"));
            if (user == null || !phone.equals(user.get("phone").getAsString())) throw new StubServer.Fail("用户不存在");
            user.addProperty("password", r.param("firstPwd"));
            return "修改成功";
        });
        s.on("verify/user/UpdatePhone", r -> {
            String phone = r.require("phone");
            checkCode(s, phone, r.require("vercode"));
            JsonObject user = find(s, "userId", r.require("createUserId"));
            if (user == null) throw new StubServer.Fail("用户不存在");
            user.addProperty("phone", phone);
            return "修改成功";
        });
    }

    /** The code last sent to phone is used up by a matching call; any other code is refused. */
    private static void checkCode(StubServer s, String phone, String code) {
        JsonObject codes = s.state.getAsJsonObject("verCodes");
        JsonElement sent = codes.get(phone);
        if (sent == null || !sent.getAsString().equals(code)) throw new StubServer.Fail("验证码错误");
        codes.remove(phone);
    }

    /** The signed-in user; 401 when nobody is. */
    static JsonObject signedIn(StubServer s) {
        JsonObject user = find(s, "userId", StubServer.session(s));
        if (user == null) throw new StubServer.Fail(401, "请先登录");
        return user;
    }

    static JsonObject find(StubServer s, String field, String value) {
        List<JsonObject> found = users(s, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    static List<JsonObject> users(StubServer s, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.state.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.has(field) && user.get(field).getAsString().equals(value)) found.add(user);
        }
        return found;
    }

    static String companyName(StubServer s, String companyId) {
        for (JsonElement e : s.state.getAsJsonArray("companies")) {
            if (e.getAsJsonObject().get("companyId").getAsString().equals(companyId)) {
                return e.getAsJsonObject().get("companyName").getAsString();
            }
        }
        return "";
    }

    /** The user as the app's UserLoginBean reads it (no password). */
    static JsonObject loginBean(StubServer s, JsonObject user) {
        JsonObject bean = user.deepCopy();
        bean.remove("password");
        bean.addProperty("companyName", companyName(s, user.get("companyId").getAsString()));
        bean.addProperty("token", "token-" + user.get("userId").getAsString());
        bean.addProperty("createUserId", user.get("userId").getAsString());
        bean.addProperty("createUserName", user.get("userName").getAsString());
        bean.addProperty("adminFlag", 0);
        bean.addProperty("catype", 0);
        bean.add("areaIds", new JsonArray());
        return bean;
    }
}

// Stand-in server: users, sign-in and profiles.
package com.elrador.server;

import static com.elrador.server.StandInServer.db;
import static com.elrador.server.StandInServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

class Users {
    /** The profile fields that the app reads (LoginBack). */
    private static final String[] PROFILE = {"userId", "loginName", "userName", "userMobile", "userOrgId", "orgName",
            "userPosition", "position", "userEducation", "education", "userProBg", "userSex", "userBirthday",
            "userEmail", "headerPhoto", "dispatch", "orgLevel"};

    static void register() {
        // login: password = MD5(MD5(pwd + loginName) + random); the table keeps MD5(pwd + loginName)
        route("remote/nlogin", req -> {
            JsonObject user = db.find("users", "loginName", req.get("loginName"));
            if (user == null || !md5(Db.str(user, "password") + req.get("random")).equals(req.get("password"))) {
                return StandInServer.state(0, "用户名或密码错误");
            }
            if ("12".equals(Db.str(user, "userStatus"))) return StandInServer.state(0, "该账号已暂停使用");
            user.addProperty("mac", req.get("mac"));
            JsonObject reply = new JsonObject();
            reply.addProperty("state", 1);
            reply.addProperty("message", "登录成功");
            reply.addProperty("firstLogin", Db.str(user, "firstLogin"));
            reply.addProperty("secret", Db.str(user, "secret"));
            reply.add("data", profile(user));
            return reply.toString();
        });
        // the same account signed in on another device: "1"
        route("remote/vlogin", req -> {
            JsonObject user = db.find("users", "loginName", req.get("loginName"));
            String mac = user == null ? null : Db.str(user, "mac");
            return mac != null && !mac.equals(req.get("mac")) ? "1" : "0";
        });
        route("remote/getUserInfo", req -> {
            JsonObject user = db.find("users", "userId", req.get("userId"));
            return user == null ? "null" : profile(user).toString();
        });
        route("userService/getAllUserList", req -> {
            JsonArray all = new JsonArray();
            for (JsonObject u : db.rows("users")) {
                JsonObject a = new JsonObject();
                a.addProperty("loginName", Db.str(u, "loginName"));
                a.addProperty("userName", Db.str(u, "userName"));
                a.addProperty("headerPhoto", Db.str(u, "headerPhoto"));
                all.add(a);
            }
            return StandInServer.data(all);
        });
        // AddFriendActivity: a user by login name; a reply containing "不存在" means there is none
        route("userService/selectUserByLoginName", req -> {
            JsonObject user = db.find("users", "loginName", req.get("loginName"));
            return user == null ? StandInServer.state(0, "用户不存在") : StandInServer.data(profile(user));
        });
        // HttpURLConnection param=<loginName>: the user's position code
        route("remote/position", req -> {
            JsonObject user = db.find("users", "loginName", req.get("param"));
            return user == null ? "" : Db.str(user, "userPosition");
        });
    }

    static JsonObject profile(JsonObject user) {
        JsonObject p = new JsonObject();
        for (String f : PROFILE) p.add(f, user.get(f));
        return p;
    }

    static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}

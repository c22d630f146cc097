// Stand-in server: the account (password change and recovery, registration with an SMS code, the
// profile (the dictionary is Orgs' remote/param, going off duty Door's sign/leaveSign).
// The SMS sent is printed on standard output with its phone number.
// Passwords are kept as MD5(pwd + loginName); a registered user signs in with the phone number.
package com.elrador.server;

import static com.elrador.server.StandInServer.db;
import static com.elrador.server.StandInServer.route;
import static com.elrador.server.StandInServer.state;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Random;

class Account {
    private static final Random RANDOM = new Random();

    static void register() {
        // old = MD5(MD5(old + loginName) + random); new = MD5(new + loginName); photoList = [{photoUrl: base64}]
        route("userService/modifyPwd", req -> {
            JsonObject user = db.find("users", "loginName", req.get("loginName"));
            if (user == null || !Users.md5(Db.str(user, "password") + req.get("random")).equals(req.get("oldPassword"))) {
                return "<res>1</res><res1>原密码错误</res1>";
            }
            user.addProperty("password", req.get("newPassword"));
            user.addProperty("firstLogin", "0");
            if (!req.get("photoList").isEmpty()) {
                for (JsonElement p : JsonParser.parseString(req.get("photoList")).getAsJsonArray()) {
                    JsonObject photo = p.getAsJsonObject();
                    photo.addProperty("loginName", req.get("loginName"));
                    db.insert("userPhotos", photo);
                }
            }
            return "<res>0</res><res1>密码修改成功</res1>";
        });
        // recovery after the phone code: the login name must own the phone
        route("userService/updatePassword", req -> {
            JsonObject user = db.find("users", "loginName", req.get("loginName"));
            boolean ok = user != null && req.get("tel").equals(Db.str(user, "userMobile"));
            if (ok) user.addProperty("password", req.get("password"));
            JsonObject header = new JsonObject();
            header.addProperty("errormsg", ok ? "密码修改成功" : "用户名与手机号不匹配");
            JsonObject o = new JsonObject();
            o.add("header", header);
            return o.toString();
        });
        route("RegUser/getVerificationCode", req -> {
            String phone = req.get("phone");
            if (taken(phone)) return state(0, "该手机号已注册");
            JsonObject code = new JsonObject();
            code.addProperty("phone", phone);
            code.addProperty("code", String.valueOf(100000 + RANDOM.nextInt(900000)));
            db.insert("smsCodes", code);
            System.out.println("SMS to " + phone + ": 验证码 " + Db.str(code, "code"));
            return state(1, "验证码已发送");
        });
        // registration: the phone's last code must match
        route("RegUser/Validation", req -> {
            String phone = req.get("phone");
            List<JsonObject> codes = db.where("smsCodes", c -> phone.equals(Db.str(c, "phone")));
            if (codes.isEmpty() || !req.get("code").equals(Db.str(codes.get(codes.size() - 1), "code"))) {
                return state(0, "验证码错误");
            }
            if (taken(phone)) return state(0, "该手机号已注册");
            JsonObject u = new JsonObject();
            u.addProperty("userId", db.newId());
            u.addProperty("loginName", phone);
            u.addProperty("password", Users.md5(req.get("password") + phone));
            u.addProperty("userName", req.get("name"));
            u.addProperty("userMobile", phone);
            u.addProperty("userSex", req.get("sex"));
            u.addProperty("userEducation", req.get("education"));
            u.addProperty("education", label("education", req.get("education")));
            u.addProperty("userProBg", req.get("careerBg"));
            u.addProperty("userPosition", req.get("position"));
            u.addProperty("position", "志愿者");
            u.addProperty("userOrgId", "");
            u.addProperty("orgName", "");
            u.addProperty("firstLogin", "0");
            u.addProperty("dispatch", "0");
            u.addProperty("secret", Db.str(db.rows("users").get(0), "secret"));
            db.insert("users", u);
            return state(1, "注册成功");
        });
        route("remote/UpUsers", req -> {
            JsonObject user = db.find("users", "userId", req.get("userId"));
            if (user == null) return "{\"message\":\"用户不存在\"}";
            for (String f : new String[]{"userName", "userMobile", "userSex", "userEducation", "userProBg"}) {
                user.addProperty(f, req.get(f));
            }
            user.addProperty("education", label("education", req.get("userEducation")));
            user.addProperty("userBirthday", req.get("szuserBirthday"));
            return "{\"message\":\"OK\"}";
        });
    }

    private static boolean taken(String phone) {
        return db.find("users", "loginName", phone) != null || db.find("users", "userMobile", phone) != null;
    }

    /** The dictionary's word for a code of a type, or the code itself. */
    static String label(String type, String code) {
        for (JsonObject p : db.rows("params")) {
            if (type.equals(Db.str(p, "paramType")) && code != null && code.equals(Db.str(p, "paramCode"))) {
                return Db.str(p, "paramValue");
            }
        }
        return code;
    }
}

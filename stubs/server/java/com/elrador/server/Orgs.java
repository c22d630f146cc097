// Stand-in server: organisations and users (applying to create or join an org, invitations, leaving,
// the region picker, the user list and its actions, new users, the choice lists).
package com.elrador.server;

import static com.elrador.server.StandInServer.db;
import static com.elrador.server.StandInServer.route;
import static com.elrador.server.StandInServer.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.Map;

class Orgs {
    static final String RESET_PWD = "123123";

    static void register() {
        // the region picker: the top level without Id, else the children of Id
        route("RegUser/getLowArea", req -> {
            String parent = req.has("Id") ? req.get("Id") : "0";
            JsonObject o = new JsonObject();
            o.addProperty("state", 1);
            o.add("data", Db.array(db.where("areas", a -> parent.equals(Db.str(a, "parentId")))));
            return o.toString();
        });
        route("remote/paramStation", req -> Db.array(db.where("params",
                p -> "jz".equals(Db.str(p, "paramType")) || "xz".equals(Db.str(p, "paramType")))).toString());
        route("remote/param", req -> Db.array(db.where("params",
                p -> !"jz".equals(Db.str(p, "paramType")) && !"xz".equals(Db.str(p, "paramType")))).toString());
        // apply to create a station: kept for review (del "0"); one pending at a time
        route("RegUser/StationApply", req -> {
            String userId = req.get("userId");
            if (!db.where("orgApplies", a -> userId.equals(Db.str(a, "userId")) && "station".equals(Db.str(a, "kind"))
                    && "0".equals(Db.str(a, "del"))).isEmpty()) return state(0, "您的申请正在审核中");
            JsonObject a = apply(userId, null);
            a.addProperty("kind", "station");
            for (Map.Entry<String, String> p : req.params.entrySet()) if (!a.has(p.getKey())) a.addProperty(p.getKey(), p.getValue());
            return state(1, "提交成功");
        });
        route("RegUser/getOrgByStation", req -> {
            JsonObject org = org(req.get("stationId"));
            JsonObject o = new JsonObject();
            o.addProperty("message", "未找到该组织");
            o.add("data", org == null ? null : org);
            return o.toString();
        });
        // text "1": the user applies to join addOrg; text "2": createId invites the user (userId = login name)
        route("RegUser/userAddOrg", req -> {
            JsonObject user = user(req.get("userId"));
            JsonObject org = org(req.get("addOrg"));
            if (user == null) return state(0, "该用户不存在");
            if (org == null) return state(0, "未找到该组织");
            String userId = Db.str(user, "userId"), orgId = Db.str(org, "orgId");
            if (orgId.equals(Db.str(user, "userOrgId"))) return state(0, "已在该组织中");
            if (!db.where("orgApplies", a -> userId.equals(Db.str(a, "userId")) && orgId.equals(Db.str(a, "orgId"))
                    && "0".equals(Db.str(a, "del"))).isEmpty()) return state(0, "申请已存在，请等待处理");
            JsonObject a = apply(userId, orgId);
            a.addProperty("text", req.get("text"));
            a.addProperty("message", req.get("message"));
            a.addProperty("createId", req.has("createId") ? req.get("createId") : userId);
            return state(1, "发送成功");
        });
        route("RegUser/getStationIdByorgId", req -> {
            JsonObject org = db.find("orgs", "orgId", req.get("orgId"));
            JsonObject d = null;
            if (org != null && Db.str(org, "stationId") != null) {
                d = new JsonObject();
                d.addProperty("stationId", Db.str(org, "stationId"));
            }
            return StandInServer.data(d);
        });
        // leaving the org; the user's old applications go with it
        route("RegUser/delOrgByUser", req -> {
            JsonObject user = db.find("users", "userId", req.get("userId"));
            if (user == null || empty(Db.str(user, "userOrgId"))) return state(0, "您还没有加入组织");
            for (String f : new String[]{"userOrgId", "orgName", "orgLevel"}) user.addProperty(f, "");
            db.rows("orgApplies").removeIf(a -> req.get("userId").equals(Db.str(a, "userId")));
            return state(1, "退出成功");
        });
        // HttpURLConnection param=<orgId>: the users of the org and the orgs under it
        route("remote/user_list", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject org : Home.tree(req.get("param"))) {
                for (JsonObject u : db.where("users", u -> Db.str(org, "orgId").equals(Db.str(u, "userOrgId")))) {
                    JsonObject r = new JsonObject();
                    for (String f : new String[]{"userId", "userName", "userSex", "loginName", "userEmail", "userMobile",
                            "position", "education"}) r.add(f, u.get(f));
                    r.addProperty("orgName", Db.str(org, "orgName"));
                    r.add("szuserBirthday", u.get("userBirthday"));
                    r.addProperty("proBg", value("pro", Db.str(u, "userProBg")));
                    r.addProperty("userStatus", u.has("userStatus") ? Db.str(u, "userStatus") : "10");
                    list.add(r);
                }
            }
            return list.toString();
        });
        // HttpURLConnection param={userId, userStatus}: "10" normal, "12" paused
        route("remote/user_status", req -> {
            JsonObject p = req.jsonObject();
            JsonObject user = db.find("users", "userId", Db.str(p, "userId"));
            if (user == null) return state(0, "该用户不存在");
            user.addProperty("userStatus", Db.str(p, "userStatus"));
            return state(1, "OK");
        });
        route("remote/user_pws", req -> {
            JsonObject user = db.find("users", "userId", req.get("param"));
            if (user == null) return state(0, "该用户不存在");
            user.addProperty("password", Users.md5(RESET_PWD + Db.str(user, "loginName")));
            return state(1, "OK");
        });
        route("remote/user_delete", req -> state(db.rows("users").removeIf(u -> req.get("param").equals(Db.str(u, "userId"))) ? 1 : 0, "OK"));
        // HttpURLConnection param=<UaUser>: a new user with the reset password, to change at first login
        route("remote/user_add", req -> {
            JsonObject p = req.jsonObject();
            String login = Db.str(p, "loginName");
            JsonObject org = db.find("orgs", "orgId", Db.str(p, "userOrgId"));
            if (empty(login) || db.find("users", "loginName", login) != null) return state(0, "该用户已存在");
            if (org == null) return state(0, "未找到该组织");
            JsonObject u = new JsonObject();
            for (Map.Entry<String, JsonElement> e : p.entrySet()) if (!e.getValue().isJsonNull()) u.add(e.getKey(), e.getValue());
            u.addProperty("userId", db.newId());
            u.addProperty("orgName", Db.str(org, "orgName"));
            u.addProperty("orgLevel", Db.str(org, "orgLevel"));
            u.addProperty("position", value("position", Db.str(p, "userPosition")));
            u.addProperty("education", value("education", Db.str(p, "userEducation")));
            u.add("userBirthday", p.get("szuserBirthday"));
            u.addProperty("password", Users.md5(RESET_PWD + login));
            u.addProperty("firstLogin", "1");
            u.addProperty("dispatch", "0");
            u.addProperty("headerPhoto", "");
            u.addProperty("userStatus", "10");
            db.insert("users", u);
            return state(1, "OK");
        });
    }

    private static JsonObject apply(String userId, String orgId) {
        JsonObject a = new JsonObject();
        a.addProperty("id", db.newId());
        a.addProperty("userId", userId);
        a.addProperty("orgId", orgId);
        a.addProperty("del", "0");
        a.addProperty("msg", "");
        a.addProperty("insertTime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        return db.insert("orgApplies", a);
    }

    /** An org by its station code or org id. */
    private static JsonObject org(String id) {
        JsonObject o = db.find("orgs", "stationId", id);
        return o != null ? o : db.find("orgs", "orgId", id);
    }

    /** A user by userId or login name. */
    private static JsonObject user(String id) {
        JsonObject u = db.find("users", "userId", id);
        return u != null ? u : db.find("users", "loginName", id);
    }

    private static String value(String type, String code) {
        for (JsonObject p : db.where("params", r -> type.equals(Db.str(r, "paramType")))) {
            if (Db.str(p, "paramCode").equals(code)) return Db.str(p, "paramValue");
        }
        return code;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}

// Stand-in server: user messages (publish, the sender's history and recipients, the recipient's
// unread/read/deleted lists), system messages, people by role group and the user's own groups.
package com.elrador.server;

import static com.elrador.server.StandInServer.db;
import static com.elrador.server.StandInServer.route;
import static com.elrador.server.StandInServer.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Messages {
    static void register() {
        // HttpURLConnection param=<News json>: {uaNews:{content, creatorId, creatorName}, userLst:[{userId}]}
        route("remote/publish_news", req -> {
            JsonObject p = req.jsonObject(), n = p.getAsJsonObject("uaNews");
            JsonElement to = p.get("userLst");
            String content = Db.str(n, "content");
            if (content == null || content.trim().isEmpty() || to == null || !to.isJsonArray() || to.getAsJsonArray().size() == 0) {
                return state(0, "请完善消息内容和接收人");
            }
            JsonObject creator = db.find("users", "userId", Db.str(n, "creatorId"));
            JsonObject news = new JsonObject();
            String id = db.newId();
            long now = System.currentTimeMillis();
            news.addProperty("id", id);
            news.addProperty("content", content);
            news.addProperty("creatorId", Db.str(n, "creatorId"));
            news.addProperty("creatorName", Db.str(n, "creatorName"));
            news.addProperty("createOrgName", creator == null ? "" : Db.str(creator, "orgName"));
            news.addProperty("creatorDate", now);
            news.addProperty("szmodifierDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
            news.addProperty("state", "1");
            db.insert("news", news);
            for (JsonElement u : to.getAsJsonArray()) {
                String userId = Db.str(u.getAsJsonObject(), "userId");
                if (db.find("users", "userId", userId) == null) continue;
                JsonObject r = new JsonObject();
                r.addProperty("id", db.newId());
                r.addProperty("newsId", id);
                r.addProperty("userId", userId);
                r.addProperty("state", "1");
                db.insert("newsUsers", r);
            }
            return state(1, "OK");
        });
        // the recipient's messages in one state: "1" unread, "2" read, "3" deleted by the sender
        route("remote/usernews", req -> {
            JsonObject p = req.jsonObject();
            return received(Db.str(p, "userId"), Db.str(p, "state"));
        });
        route("remote/news_status", req -> {
            JsonObject p = req.jsonObject();
            JsonObject r = db.find("newsUsers", "id", Db.str(p, "usernews_id"));
            if (r != null && Db.str(p, "userId").equals(Db.str(r, "userId"))) r.addProperty("state", Db.str(p, "state"));
            return received(Db.str(p, "userId"), Db.str(p, "state"));
        });
        route("remote/news_history", req -> history(Db.str(req.jsonObject(), "creatorId")));
        route("remote/news_del", req -> {
            JsonObject p = req.jsonObject();
            JsonObject n = db.find("news", "id", Db.str(p, "id"));
            if (n != null && Db.str(n, "creatorId").equals(Db.str(p, "creatorId"))) {
                n.addProperty("del", "1");
                recipients(Db.str(n, "id")).forEach(r -> r.addProperty("state", "3"));
            }
            return history(Db.str(p, "creatorId"));
        });
        route("remote/news_user", req -> recipientList(req.get("param")));
        route("remote/news_user_del", req -> {
            JsonObject p = req.jsonObject();
            for (JsonObject r : recipients(Db.str(p, "id"))) {
                if (Db.str(p, "userId").equals(Db.str(r, "userId"))) r.addProperty("state", "3");
            }
            return recipientList(Db.str(p, "id"));
        });
        // system messages go to everyone; each user's read state is kept in sysNewsUsers
        route("remote/getSysnews", req -> {
            String userId = req.get("userId");
            JsonArray a = new JsonArray();
            for (JsonObject n : db.rows("sysNews")) {
                JsonObject r = db.where("sysNewsUsers", s -> Db.str(n, "id").equals(Db.str(s, "newsId"))
                        && userId.equals(Db.str(s, "userId"))).stream().findFirst().orElse(null);
                if (r == null) {
                    r = new JsonObject();
                    r.addProperty("id", db.newId());
                    r.addProperty("newsId", Db.str(n, "id"));
                    r.addProperty("userId", userId);
                    r.addProperty("state", "1");
                    db.insert("sysNewsUsers", r);
                }
                JsonObject o = new JsonObject();
                o.add("news", n);
                o.add("usernews", r);
                a.add(o);
            }
            return StandInServer.data(a);
        });
        route("remote/upUserNewsStasus", req -> {
            JsonObject r = db.find("sysNewsUsers", "id", req.get("NewsUserId"));
            if (r == null || !req.get("userId").equals(Db.str(r, "userId"))) return state(0, "消息不存在");
            r.addProperty("state", "2");
            return state(1, "OK");
        });
        // groups: one per position among the org's people (built in), then the user's own groups
        route("remote/getUserWhereOrg", req -> {
            Map<String, JsonArray> roles = new LinkedHashMap<>();
            for (JsonObject u : people(req.get("orgId"))) {
                roles.computeIfAbsent(Db.str(u, "position"), k -> new JsonArray()).add(child(u));
            }
            JsonArray groups = new JsonArray();
            roles.forEach((name, members) -> groups.add(group("role_" + name, name, members)));
            for (JsonObject g : db.where("personGroups", g -> req.get("userId").equals(Db.str(g, "creatorId")))) {
                JsonArray members = new JsonArray();
                for (JsonObject u : Tasks.users(Db.str(g, "userIds"))) members.add(child(u));
                groups.add(group(Db.str(g, "id"), Db.str(g, "name"), members));
            }
            return StandInServer.data(groups);
        });
        route("remote/AddGroupAndUser", req -> {
            String name = req.get("groupName").trim(), creator = req.get("groupCreateId");
            String refused = check(null, name, creator, req.get("groupUid"));
            if (refused != null) return state(0, refused);
            JsonObject g = new JsonObject();
            g.addProperty("id", db.newId());
            g.addProperty("name", name);
            g.addProperty("creatorId", creator);
            g.addProperty("userIds", req.get("groupUid"));
            db.insert("personGroups", g);
            return state(1, "OK");
        });
        route("remote/UpGroup", req -> {
            JsonObject g = own(req.get("groupID"), req.get("groupCreateId"));
            if (g == null) return state(0, "无权修改该分组");
            String name = req.get("groupName").trim();
            String refused = check(g, name, req.get("groupCreateId"), Db.str(g, "userIds"));
            if (refused != null) return state(0, refused);
            g.addProperty("name", name);
            return state(1, "OK");
        });
        route("remote/UpAddGroupUsers", req -> {
            JsonObject g = own(req.get("groupGid"), req.get("groupCreateId"));
            if (g == null) return state(0, "无权修改该分组");
            if (Tasks.users(req.get("groupUid")).isEmpty()) return state(0, "请选择组成员！");
            g.addProperty("userIds", req.get("groupUid"));
            return state(1, "OK");
        });
        route("remote/delGroup", req -> {
            if (req.get("GroupId").startsWith("role_")) return state(0, "默认分组无法删除");
            JsonObject g = db.find("personGroups", "id", req.get("GroupId"));
            if (g == null) return state(0, "分组不存在");
            db.rows("personGroups").remove(g);
            return state(1, "OK");
        });
        // HttpURLConnection param=<orgId>: the people of the org and the orgs under it
        route("remote/org_user", req -> {
            JsonArray a = new JsonArray();
            for (JsonObject u : people(req.get("param"))) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"userId", "userName", "position", "userSex", "orgName"}) o.add(f, u.get(f));
                a.add(o);
            }
            return a.toString();
        });
    }

    private static String received(String userId, String state) {
        JsonArray a = new JsonArray();
        List<JsonObject> rows = db.where("newsUsers", r -> userId.equals(Db.str(r, "userId")) && state.equals(Db.str(r, "state")));
        Collections.reverse(rows);
        for (JsonObject r : rows) {
            JsonObject n = db.find("news", "id", Db.str(r, "newsId")), o = new JsonObject();
            o.addProperty("usernews_id", Db.str(r, "id"));
            for (String f : new String[]{"content", "szmodifierDate", "creatorName", "creatorId", "createOrgName"}) o.add(f, n.get(f));
            o.addProperty("state", state);
            a.add(o);
        }
        return a.toString();
    }

    private static String history(String creatorId) {
        List<JsonObject> rows = db.where("news", n -> creatorId.equals(Db.str(n, "creatorId")) && !"1".equals(Db.str(n, "del")));
        Collections.reverse(rows);
        return Db.array(rows).toString();
    }

    /** The rows of a message's recipients that the sender has not removed. */
    private static List<JsonObject> recipients(String newsId) {
        return db.where("newsUsers", r -> newsId.equals(Db.str(r, "newsId")) && !"3".equals(Db.str(r, "state")));
    }

    private static String recipientList(String newsId) {
        JsonObject n = db.find("news", "id", newsId);
        if (n == null) return state(0, "消息不存在");
        JsonArray list = new JsonArray();
        for (JsonObject r : recipients(newsId)) {
            JsonObject u = db.find("users", "userId", Db.str(r, "userId")), o = new JsonObject();
            for (String f : new String[]{"userId", "userName", "position"}) o.add(f, u.get(f));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("uaNews", n);
        o.add("userLst", list);
        return o.toString();
    }

    private static List<JsonObject> people(String orgId) {
        List<String> orgs = new java.util.ArrayList<>();
        for (JsonObject o : Home.tree(orgId)) orgs.add(Db.str(o, "orgId"));
        return db.where("users", u -> orgs.contains(Db.str(u, "userOrgId")));
    }

    private static JsonObject child(JsonObject u) {
        JsonObject c = new JsonObject();
        c.add("name", u.get("userName"));
        c.add("orgName", u.get("orgName"));
        c.add("role", u.get("position"));
        c.add("loginName", u.get("loginName"));
        c.add("userId", u.get("userId"));
        return c;
    }

    private static JsonObject group(String id, String name, JsonArray members) {
        JsonObject g = new JsonObject();
        g.addProperty("id", id);
        g.addProperty("name", name);
        g.add("manChildInfoList", members);
        return g;
    }

    private static JsonObject own(String groupId, String userId) {
        JsonObject g = db.find("personGroups", "id", groupId);
        return g != null && userId.equals(Db.str(g, "creatorId")) ? g : null;
    }

    /** Why a group can't be saved under this name with these members, or null. */
    private static String check(JsonObject self, String name, String creator, String userIds) {
        if (name.isEmpty()) return "请完善组名！";
        if (Tasks.users(userIds).isEmpty()) return "请选择组成员！";
        boolean taken = !db.where("personGroups", g -> g != self && creator.equals(Db.str(g, "creatorId"))
                && name.equals(Db.str(g, "name"))).isEmpty();
        return taken ? "分组名称已存在" : null;
    }
}

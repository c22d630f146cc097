// Stand-in server: a station's detail for the home map, the notices of org applications and
// invitations ("orgApplies": text "1" a user applies, "2" createId invites the user; del "0" pending,
// "1" refused, "2" agreed), and the dispatch group made from the map (a chat group in the in-process
// chat service when the dispatcher is signed in to it), whose picked stations are its first
// "dispatches" (sosId the group's id) and whose chat gets a dispatch card (eye "diaodu", "<text>。<sosId>").
package com.elrador.server;

import static com.elrador.server.StandInServer.db;
import static com.elrador.server.StandInServer.route;
import static com.elrador.server.StandInServer.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class Stations {
    static void register() {
        // HttpURLConnection param=<station orgId>
        route("remote/station_material", req -> {
            String id = req.get("param");
            JsonObject org = db.find("orgs", "orgId", id);
            if (org == null) return state(0, "站点不存在");
            JsonObject s = new JsonObject();
            s.addProperty("stationName", Db.str(org, "orgName"));
            s.addProperty("addressDetail", or(org, "addressDetail", ""));
            s.addProperty("archValue", or(org, "archValue", "社区站"));
            s.addProperty("natureValue", or(org, "natureValue", "1".equals(Db.str(org, "stationOpen")) ? "公共" : "内部"));
            s.addProperty("fieldId", or(org, "fieldId", ""));
            JsonArray materials = new JsonArray(), users = new JsonArray(), phones = new JsonArray();
            for (JsonObject m : db.where("materials", m -> id.equals(Db.str(m, "stationId")))) {
                JsonObject r = new JsonObject();
                r.addProperty("name", or(m, "materialName", ""));
                r.addProperty("position", or(m, "storeAddress", "-"));
                r.addProperty("materialPhoto", or(m, "materialPhoto", ""));
                r.addProperty("materialTypeCode", or(m, "materialTypeCode", ""));
                materials.add(r);
            }
            List<JsonObject> staff = db.where("users", u -> id.equals(Db.str(u, "userOrgId")));
            for (JsonObject u : staff) {
                JsonObject r = new JsonObject();
                r.addProperty("userName", Db.str(u, "userName"));
                r.addProperty("userMobile", Db.str(u, "userMobile"));
                users.add(r);
                JsonObject p = new JsonObject();
                p.addProperty("userName", Db.str(u, "userName"));
                p.addProperty("position", Db.str(u, "position"));
                p.addProperty("phone", Db.str(u, "userMobile"));
                phones.add(p);
            }
            JsonObject o = new JsonObject();
            o.add("uaStation", s);
            o.add("materialLst", materials);
            o.add("userLst", users);
            o.add("userAList", phones);
            o.addProperty("userCount", staff.size() + "");
            o.addProperty("materialCounts", materials.size()
                    + db.where("wuMaMaterials", m -> id.equals(Db.str(m, "stationId"))).size() + "");
            return o.toString();
        });
        // applications to the orgs under orgId, and invitations to the user (userId = login name)
        route("RegUser/getMyUserAddOrgList", req -> {
            JsonObject me = db.find("users", "loginName", req.get("userId"));
            Set<String> orgs = new HashSet<>();
            for (JsonObject o : Home.tree(req.get("orgId"))) orgs.add(Db.str(o, "orgId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : db.rows("orgApplies")) {
                boolean applies = "1".equals(Db.str(a, "text")) && orgs.contains(Db.str(a, "orgId"));
                boolean invited = "2".equals(Db.str(a, "text")) && me != null && Db.str(me, "userId").equals(Db.str(a, "userId"));
                if (applies || invited) rows.add(notice(a));
            }
            return StandInServer.data(Db.array(rows));
        });
        // an application answered by applyUserId: "2" agrees (the applicant joins), "1" refuses
        route("RegUser/saveAddOrg", req -> answer(req.get("addOrgId"), req.get("state"), req.get("applyUserId")));
        // an invitation answered by the invited user
        route("RegUser/saveMyAddOrg", req -> answer(req.get("addOrgId"), req.get("state"), null));
        // a dispatch group of the people of the picked stations (orgIds like "[11, 12]")
        route("zbYangan/dispatCreatChGroup", req -> {
            String loginName = req.get("loginName");
            List<String> ids = new ArrayList<>();
            for (String s : req.get("orgIds").replaceAll("[\\[\\] ]", "").split(",")) if (!s.isEmpty()) ids.add(s);
            JsonObject dispatcher = db.find("users", "loginName", loginName);
            if (ids.isEmpty() || dispatcher == null) return "false";
            List<String> members = new ArrayList<>();
            for (JsonObject u : db.where("users", u -> ids.contains(Db.str(u, "userOrgId")))) members.add(Db.str(u, "loginName"));
            JsonObject g = new JsonObject();
            g.addProperty("id", db.newId());
            g.addProperty("loginName", loginName);
            g.addProperty("orgIds", String.join(",", ids));
            g.addProperty("members", String.join(",", members));
            // the dispatch's point: where the dispatcher last was
            g.addProperty("laititude", Db.str(dispatcher, "laititude"));
            g.addProperty("longitude", Db.str(dispatcher, "longitude"));
            if (loginName.equals(EMClient.getInstance().getCurrentUser())) {
                g.addProperty("groupId", EMClient.getInstance().groupManager()
                        .createGroup("紧急调度群", "调度站点：" + String.join(",", ids), members.toArray(new String[0])).getGroupId());
            }
            db.insert("dispatchGroups", g);
            List<String> names = new ArrayList<>();
            for (String id : ids) {
                JsonObject x = db.insert("dispatches", new JsonObject()), st = db.find("orgs", "orgId", id);
                x.addProperty("sosId", Db.str(g, "id"));
                x.addProperty("stationId", id);
                x.addProperty("time", Hazards.now());
                if (st != null) names.add(Db.str(st, "orgName"));
            }
            card(g, "diaodu", "紧急调度：" + String.join(",", names) + "。" + Db.str(g, "id"));
            return "true";
        });
    }

    /** A card from the dispatcher into the dispatch group's chat, when it has one. */
    static void card(JsonObject group, String eye, String text) {
        if (Db.str(group, "groupId") == null) return;
        EMMessage m = EMMessage.createTxtSendMessage(text, Db.str(group, "groupId"));
        m.setFrom(Db.str(group, "loginName"));
        m.setChatType(EMMessage.ChatType.GroupChat);
        m.setAttribute("eye", eye);
        EMClient.getInstance().chatManager().sendMessage(m);
    }

    private static String answer(String id, String answer, String by) {
        JsonObject a = db.find("orgApplies", "id", id);
        if (a == null) return state(0, "申请不存在");
        if (!"0".equals(Db.str(a, "del"))) return state(0, "该申请已处理");
        if (!"1".equals(answer) && !"2".equals(answer)) return state(0, "参数错误");
        a.addProperty("del", answer);
        if (by != null) a.addProperty("handleId", by);
        JsonObject org = db.find("orgs", "orgId", Db.str(a, "orgId"));
        JsonObject user = db.find("users", "userId", Db.str(a, "userId"));
        if ("2".equals(answer) && org != null && user != null) {
            user.addProperty("userOrgId", Db.str(org, "orgId"));
            user.addProperty("orgName", Db.str(org, "orgName"));
            user.addProperty("orgLevel", Db.str(org, "orgLevel"));
        }
        return state(1, "OK");
    }

    /** An orgApplies row as the notice list shows it (UaOrgAdd). */
    private static JsonObject notice(JsonObject a) {
        JsonObject user = db.find("users", "userId", Db.str(a, "userId"));
        JsonObject org = db.find("orgs", "orgId", Db.str(a, "orgId"));
        JsonObject by = db.find("users", "userId", "1".equals(Db.str(a, "text")) ? Db.str(a, "handleId") : Db.str(a, "createId"));
        JsonObject n = new JsonObject();
        for (String f : new String[]{"id", "text", "del", "message"}) n.addProperty(f, or(a, f, ""));
        n.addProperty("userName", user == null ? "" : Db.str(user, "userName"));
        n.addProperty("userPhoto", user == null ? "" : or(user, "headerPhoto", ""));
        n.addProperty("orgName", org == null ? "" : Db.str(org, "orgName"));
        n.addProperty("createName", by == null ? "" : Db.str(by, "userName"));
        n.addProperty("createPhoto", by == null ? "" : or(by, "headerPhoto", ""));
        return n;
    }

    private static String or(JsonObject row, String field, String dflt) {
        String v = Db.str(row, field);
        return v == null ? dflt : v;
    }
}

// Stand-in server: what the home screen and its tabs ask for on opening (version, counts, the map's
// stations and volunteers, the admin totals).
package com.elrador.server;

import static com.elrador.server.StandInServer.db;
import static com.elrador.server.StandInServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class Home {
    static void register() {
        route("remote/about", req -> db.rows("about").get(0).toString());
        // HttpURLConnection param=<userId>: what waits for the user
        route("remote/task_news_count", req -> {
            String userId = req.get("param");
            JsonObject o = new JsonObject();
            o.addProperty("taskCount", unread("taskUsers", userId) + "");
            o.addProperty("newsCount", db.where("newsUsers", r -> userId.equals(Db.str(r, "userId")) && "1".equals(Db.str(r, "state"))).size() + "");
            o.addProperty("sysNewsCount", db.rows("sysNews").size() + "");
            o.addProperty("patrolCount", db.where("patrolls", r -> "1".equals(Db.str(r, "state"))).size() + "");
            o.addProperty("inventoryTaskCount", unread("inventoryTaskUsers", userId) + "");
            return o.toString();
        });
        // HttpURLConnection param=<userId>: material work waiting
        route("remote/maintain_count", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("materlossCount", pending("materialLoss") + "");
            o.addProperty("wantReturnCount", pending("borrows") + "");
            o.addProperty("noReturnCount", db.where("borrows", r -> !"1".equals(Db.str(r, "state"))).size() + "");
            o.addProperty("materscrapCount", pending("materialScrap") + "");
            o.addProperty("matermaintainCount", pending("materialMaintain") + "");
            return o.toString();
        });
        // org join requests: to the orgs the user created (add), and the user's own (myAdd)
        route("RegUser/getCount", req -> {
            String userId = req.get("userId");
            Set<String> mine = new HashSet<>();
            for (JsonObject o : db.where("orgs", r -> userId.equals(Db.str(r, "creator")))) mine.add(Db.str(o, "orgId"));
            JsonObject counts = new JsonObject();
            counts.addProperty("add", db.where("orgApplies", r -> mine.contains(Db.str(r, "orgId"))
                    && "0".equals(Db.str(r, "del"))).size() + "");
            counts.addProperty("myAdd", db.where("orgApplies", r -> userId.equals(Db.str(r, "userId"))
                    && "0".equals(Db.str(r, "del"))).size() + "");
            return StandInServer.data(counts);
        });
        // the user's latest application to create a station / to join an org (not an invitation), or null
        route("RegUser/getStationApply", req -> StandInServer.data(last(
                db.where("orgApplies", r -> req.get("userId").equals(Db.str(r, "userId")) && "station".equals(Db.str(r, "kind"))))));
        route("RegUser/getMyAddOrg", req -> StandInServer.data(last(db.where("orgApplies", r -> req.get("userId").equals(Db.str(r, "userId"))
                && !"station".equals(Db.str(r, "kind")) && !"2".equals(Db.str(r, "text"))))));
        // GET ?param=<orgId>: the org and the orgs under it; the stations among them
        route("remote/sync/full/org/stationList", req -> Db.array(tree(req.get("param"))).toString());
        route("remote/station/mapview/list", req -> Db.array(stations(req.get("param"))).toString());
        // HttpURLConnection param=<userId>: the last known places of the people in the user's org tree
        route("remote/volunteerlist", req -> {
            JsonObject me = db.find("users", "userId", req.get("param"));
            Set<String> orgs = new HashSet<>();
            if (me != null) for (JsonObject o : tree(Db.str(me, "userOrgId"))) orgs.add(Db.str(o, "orgId"));
            JsonArray list = new JsonArray();
            for (JsonObject u : db.rows("users")) {
                if (!orgs.contains(Db.str(u, "userOrgId")) || Db.str(u, "laititude") == null) continue;
                JsonObject g = new JsonObject();
                for (String f : new String[]{"userId", "laititude", "longitude", "address", "userName", "userMobile",
                        "userSex", "szsendTime"}) g.add(f, u.get(f));
                g.addProperty("position", "2".equals(Db.str(u, "userPosition")) ? "3" : Db.str(u, "userPosition"));
                list.add(g);
            }
            return list.toString();
        });
        // AdminFragment: the org's totals
        route("remote/app/summary/org/total", req -> {
            List<JsonObject> orgs = tree(req.get("orgId"));
            Set<String> ids = new HashSet<>();
            for (JsonObject o : orgs) ids.add(Db.str(o, "orgId"));
            int people = db.where("users", u -> ids.contains(Db.str(u, "userOrgId"))).size();
            JsonObject t = new JsonObject();
            t.addProperty("stationSum", stations(req.get("orgId")).size());
            t.addProperty("persionSum", people);
            t.addProperty("persionNowSum", db.where("users", u -> ids.contains(Db.str(u, "userOrgId"))
                    && "1".equals(Db.str(u, "zaigang"))).size());
            t.addProperty("materialSum", db.where("materials", m -> ids.contains(Db.str(m, "stationId"))).size());
            t.addProperty("patrollersSum", db.where("patrolls", p -> ids.contains(Db.str(p, "orgId"))).size());
            t.addProperty("patrollSum", db.where("patrolls", p -> ids.contains(Db.str(p, "orgId"))).size());
            t.addProperty("thanSum", people * 10);
            Stats.totals(t, ids);
            return StandInServer.data(t);
        });
        route("patrol/getResultList", req -> {
            List<JsonObject> rows = db.where("patrolResults", p -> req.get("orgId").equals(Db.str(p, "orgId")));
            JsonObject o = new JsonObject();
            o.addProperty("total", rows.size());
            o.add("rows", Db.array(rows));
            return o.toString();
        });
        // on duty when the last sign of the user is a sign-in
        route("sign/postStatus", req -> {
            List<JsonObject> signs = db.where("signs", s -> req.get("loginName").equals(Db.str(s, "loginName")));
            return !signs.isEmpty() && "1".equals(Db.str(signs.get(signs.size() - 1), "type")) ? "true" : "false";
        });
    }

    private static JsonObject last(List<JsonObject> rows) {
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    /** The org and every org under it. */
    static List<JsonObject> tree(String orgId) {
        List<JsonObject> found = new ArrayList<>();
        JsonObject root = db.find("orgs", "orgId", orgId);
        if (root == null) return found;
        found.add(root);
        for (int i = 0; i < found.size(); i++) {
            String id = Db.str(found.get(i), "orgId");
            found.addAll(db.where("orgs", o -> id.equals(Db.str(o, "orgParentId"))));
        }
        return found;
    }

    static List<JsonObject> stations(String orgId) {
        List<JsonObject> s = new ArrayList<>();
        for (JsonObject o : tree(orgId)) if (!"1".equals(Db.str(o, "orgLevel"))) s.add(o);
        return s;
    }

    private static int unread(String table, String userId) {
        return db.where(table, r -> userId.equals(Db.str(r, "userId")) && "0".equals(Db.str(r, "state"))).size();
    }

    private static int pending(String table) {
        return db.where(table, r -> "0".equals(Db.str(r, "state"))).size();
    }
}

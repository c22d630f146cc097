// Stand-in server: materials that volunteers hold ("borrows": state "0" held, "1" returned) and
// their return.
package com.elrador.server;

import static com.elrador.server.StandInServer.db;
import static com.elrador.server.StandInServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class Borrow {
    static void register() {
        // HttpURLConnection param=<orgId>: who holds what of the org's stations, per volunteer and station
        route("remote/material_return_list_count", req -> byHolder(held(inOrg(req.get("param")))));
        // HttpURLConnection param=<ZbGetmaterial of a volunteer and station>: the materials held
        route("remote/material_return_list", req -> {
            JsonArray a = new JsonArray();
            for (JsonObject b : held(of(req.jsonObject()))) {
                a.add(Inventory.pick(b, "id", "materialId", "materialName", "szcreateDate", "szaddDate", "desci", "materialStatus"));
            }
            return a.toString();
        });
        // returns all that the volunteer holds at the station; userId is the receiver
        route("remote/material_return", req -> giveBack(held(of(req.jsonObject())), req.jsonObject()));
        // HttpURLConnection param=<orgId>: each station of the org with its unreturned count
        route("remote/material_noreturn_list_count", req -> {
            JsonArray a = new JsonArray();
            for (JsonObject s : Home.stations(req.get("param"))) {
                JsonObject o = new JsonObject();
                o.add("stationId", s.get("orgId"));
                o.add("stationName", s.get("orgName"));
                o.addProperty("materialCount", held(b -> Db.str(s, "orgId").equals(Db.str(b, "stationId"))).size() + "");
                a.add(o);
            }
            return a.toString();
        });
        route("remote/material_noreturn_user_list_count", req -> byHolder(held(b -> req.get("param").equals(Db.str(b, "stationId")))));
        route("remote/material_noreturn_user_list", req -> {
            JsonArray a = new JsonArray();
            for (JsonObject b : held(of(req.jsonObject()))) {
                JsonObject o = Inventory.pick(b, "id", "materialId", "materialName", "szcreateDate", "stationId", "volunteerId");
                o.add("addDate", b.get("szaddDate"));
                o.addProperty("status", Integer.parseInt(Db.str(b, "materialStatus")));
                a.add(o);
            }
            return a.toString();
        });
        // one material (the Constant has a double slash)
        route("remote//material_return_byMaterialId", req -> {
            JsonObject z = req.jsonObject();
            return giveBack(held(of(z).and(b -> Db.str(z, "materialId").equals(Db.str(b, "materialId")))), z);
        });
        // HttpURLConnection param=<userId>: what this user received back
        route("remote/material_receiver_list", req -> {
            JsonArray a = new JsonArray();
            for (JsonObject b : db.where("borrows", b -> "1".equals(Db.str(b, "state")) && req.get("param").equals(Db.str(b, "receiverId")))) {
                JsonObject o = Inventory.pick(b, "materialId", "materialName", "szupdateDate");
                holder(o, b);
                a.add(o);
            }
            return a.toString();
        });
    }

    private static List<JsonObject> held(Predicate<JsonObject> test) {
        return db.where("borrows", b -> !"1".equals(Db.str(b, "state")) && test.test(b));
    }

    private static Predicate<JsonObject> inOrg(String orgId) {
        Set<String> ids = Home.tree(orgId).stream().map(o -> Db.str(o, "orgId")).collect(Collectors.toSet());
        return b -> ids.contains(Db.str(b, "stationId"));
    }

    private static Predicate<JsonObject> of(JsonObject z) {
        return b -> Db.str(b, "volunteerId").equals(Db.str(z, "volunteerId")) && Db.str(b, "stationId").equals(Db.str(z, "stationId"));
    }

    private static String byHolder(List<JsonObject> borrows) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject b : borrows) {
            JsonObject g = groups.computeIfAbsent(Db.str(b, "volunteerId") + "@" + Db.str(b, "stationId"), k -> holder(new JsonObject(), b));
            g.addProperty("materialCount", (g.has("materialCount") ? g.get("materialCount").getAsInt() : 0) + 1 + "");
        }
        return Db.array(List.copyOf(groups.values())).toString();
    }

    /** The volunteer's and the station's ids, names and phone. */
    private static JsonObject holder(JsonObject o, JsonObject b) {
        JsonObject u = db.find("users", "userId", Db.str(b, "volunteerId"));
        JsonObject s = db.find("orgs", "orgId", Db.str(b, "stationId"));
        o.add("volunteerId", b.get("volunteerId"));
        o.add("volunteerName", u == null ? null : u.get("userName"));
        o.add("volunteerTel", u == null ? null : u.get("userMobile"));
        o.add("stationId", b.get("stationId"));
        o.add("stationName", s == null ? null : s.get("orgName"));
        return o;
    }

    private static String giveBack(List<JsonObject> borrows, JsonObject z) {
        String now = Inventory.now();
        for (JsonObject b : borrows) {
            b.addProperty("state", "1");
            b.add("receiverId", z.get("userId"));
            b.addProperty("szupdateDate", now);
        }
        return borrows.isEmpty() ? "false" : "true";
    }
}

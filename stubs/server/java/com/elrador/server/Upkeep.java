// Stand-in server: loss reports, maintenance and scrapping of materials. Material status:
// 0 normal, 1 scrapped, 2 repair, 3 due for upkeep, 4 lost, 5 damaged. The tables materialLoss,
// materialMaintain and materialScrap hold records whose state "0" means still pending.
package com.elrador.server;

import static com.elrador.server.Door.now;
import static com.elrador.server.Door.row;
import static com.elrador.server.StandInServer.db;
import static com.elrador.server.StandInServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class Upkeep {
    static void register() {
        route("material_loss/queryLossReason", req -> res(list("lossReason", db.rows("lossReasons"))));
        // a scanned material of the user's org tree, in QueryMaterialInfoData's names
        route("material_loss/queryMaterialLossInFor", req -> {
            JsonObject m = db.find("materials", "materialCode", req.get("materialCode"));
            JsonObject user = db.find("users", "userId", req.get("userId"));
            if (m == null || user == null || !orgs(Db.str(user, "userOrgId")).contains(Db.str(m, "stationId"))) return "null";
            JsonObject o = m.deepCopy();
            o.add("materialProductDate", m.get("szmaterialProductDate"));
            o.add("assistunitCount", m.get("assistunitcount"));
            o.add("manyunitCount", m.get("manyunitcount"));
            return o.toString();
        });
        // RepotNScrap: photoList = [{"photoUrl":..}]; marks a scanned material lost (4) or damaged (5)
        route("material_loss/saveMaterialLossHYJ", req -> {
            JsonObject station = db.find("orgs", "orgId", req.get("orgId"));
            JsonObject m = db.find("materials", "materialCode", req.get("materialNo"));
            if (station == null || (!req.get("materialNo").isEmpty() && m == null)) return header("false");
            JsonArray photos = new JsonArray();
            for (JsonElement p : JsonParser.parseString(req.get("photoList")).getAsJsonArray()) {
                photos.add(p.getAsJsonObject().get("photoUrl"));
            }
            addLoss(req.get("userId"), req.get("materialNo"), name("materialTypes", "mcode", req.get("materialType"), "mname"),
                    req.get("lossReason"), req.get("size"), req.get("desc"), req.get("amount"), station, photos, "0");
            if (m != null) m.addProperty("materialStatus", "loss001".equals(req.get("lossReason")) ? "4" : "5");
            return header("true");
        });
        route("remote/loss_list", req -> {
            String userId = Db.str(req.jsonObject(), "userId");
            return newest(db.where("materialLoss", r -> userId.equals(Db.str(r, "userId")))).toString();
        });
        route("material_loss/material_lossInfo", req -> StandInServer.data(
                newest(db.where("materialLoss", r -> req.get("material_code").equals(Db.str(r, "materialCode"))))));
        // the photos of one loss report, as base64 text
        route("remote/loss_desci", req -> {
            JsonObject loss = db.find("materialLoss", "lossId", Db.str(req.jsonObject(), "lossId"));
            JsonArray list = new JsonArray();
            if (loss != null) for (JsonElement url : loss.getAsJsonArray("photoList")) {
                JsonObject p = db.find("uploads", "name", url.getAsString());
                if (p != null) list.add(Db.str(p, "data"));
            }
            return list.toString();
        });
        // materials of the org reported lost or damaged
        route("remote/loss_maintain_list", req -> {
            Set<String> orgs = orgs(req.get("param"));
            return Db.array(db.where("materials", m -> orgs.contains(Db.str(m, "stationId"))
                    && ("4".equals(Db.str(m, "materialStatus")) || "5".equals(Db.str(m, "materialStatus"))))).toString();
        });
        // the last loss report of a material, its photos as host/path (LossMaterialSOAP adds "http://")
        route("remote/loss_maintain_info", req -> {
            String code = Db.str(req.jsonObject(), "materialCode");
            List<JsonObject> losses = db.where("materialLoss", r -> code.equals(Db.str(r, "materialCode")));
            if (losses.isEmpty()) return "{}";
            JsonObject o = losses.get(losses.size() - 1).deepCopy();
            JsonArray photos = new JsonArray();
            for (JsonElement n : o.getAsJsonArray("photoList")) photos.add(Hazards.FILES.substring(7) + n.getAsString());
            o.add("photoList", photos);
            return o.toString();
        });
        // LossMaterialSOAP: a new report in place of the pending ones; it stays pending unless materialStatus is 0
        route("remote/loss_maintain_save", req -> {
            JsonObject l = req.jsonObject();
            JsonObject m = db.find("materials", "materialCode", Db.str(l, "materialCode"));
            if (m == null) return "false";
            String status = Db.str(l, "materialStatus");
            JsonArray photos = new JsonArray();
            String urls = Db.str(l, "photsList");
            String[] parts = urls == null ? new String[0] : urls.split(",");
            for (int i = 1; i < parts.length; i++) photos.add(parts[i]);
            for (JsonObject r : db.where("materialLoss", r -> Db.str(m, "materialCode").equals(Db.str(r, "materialCode")))) {
                r.addProperty("state", "1");
            }
            addLoss(Db.str(l, "userId"), Db.str(l, "materialCode"), Db.str(l, "materialType"), Db.str(l, "lossReason"),
                    Db.str(l, "sizeType"), Db.str(l, "description"), Db.str(l, "amount"),
                    db.find("orgs", "orgId", Db.str(m, "stationId")), photos, "0".equals(status) ? "1" : "0");
            m.addProperty("materialStatus", status);
            return "true";
        });
        route("remote/material_maintain_list", req -> pending("materialMaintain", req.get("param")));
        route("remote/material_scrap_list", req -> pending("materialScrap", req.get("param")));
        // maintainState 1: maintained, back to normal; 2: scrapped, waits for the scrap outbound
        route("remote/material_maintain", req -> {
            JsonObject rec = req.jsonObject();
            JsonObject m = close("materialMaintain", rec) == null ? null : db.find("materials", "materialCode", Db.str(rec, "materialCode"));
            if (m == null) return "false";
            if ("1".equals(Db.str(rec, "maintainState"))) {
                m.addProperty("materialStatus", "0");
                m.addProperty("szmaterialLastKeepDate", now().substring(0, 10));
            } else {
                m.addProperty("materialStatus", "1");
                db.insert("materialScrap", row("id", db.newId(), "materialId", Db.str(m, "materialId"),
                        "materialCode", Db.str(m, "materialCode"), "state", "0"));
            }
            return "true";
        });
        route("remote/material_scrap", req -> close("materialScrap", req.jsonObject()) == null ? "false" : "true");
    }

    private static void addLoss(String userId, String code, String type, String reason, String size, String desc,
                                String amount, JsonObject station, JsonArray photos, String state) {
        JsonObject l = row("lossId", db.newId(), "userId", userId, "materialCode", code, "materialType", type,
                "lossReason", name("lossReasons", "pcode", reason, "pname"), "sizeType", size, "description", desc,
                "amount", amount, "materialHasPhoto", photos.size() > 0 ? "1" : "0", "orgId", Db.str(station, "orgId"),
                "stationId", Db.str(station, "orgId"), "stationName", Db.str(station, "orgName"),
                "szcreatedate", now(), "state", state);
        l.add("photoList", photos);
        db.insert("materialLoss", l);
    }

    /** Closes the pending record of the material named in a UaMaterialMaintainRecord (a scrapped one may be out of stock); the record, or null. */
    private static JsonObject close(String table, JsonObject rec) {
        String code = Db.str(rec, "materialCode");
        List<JsonObject> open = db.where(table, r -> code != null && code.equals(Db.str(r, "materialCode")) && "0".equals(Db.str(r, "state")));
        if (open.isEmpty()) return null;
        JsonObject r = open.get(0);
        r.addProperty("state", "1");
        for (String f : new String[]{"maintainState", "maintainUserId", "maintainUserName", "maintainDesc"}) r.add(f, rec.get(f));
        r.addProperty("maintainDate", now());
        JsonObject m = db.find("materials", "materialCode", code);
        if (m != null && "materialScrap".equals(table)) m.addProperty("materialStatus", "1");
        return r;
    }

    /** The materials of the org tree that have a pending record in the table. */
    private static String pending(String table, String orgId) {
        Set<String> orgs = orgs(orgId);
        JsonArray a = new JsonArray();
        for (JsonObject r : db.where(table, r -> "0".equals(Db.str(r, "state")))) {
            JsonObject m = db.find("materials", "materialId", Db.str(r, "materialId"));
            if (m != null && orgs.contains(Db.str(m, "stationId"))) a.add(m);
        }
        return a.toString();
    }

    private static Set<String> orgs(String orgId) {
        Set<String> ids = new HashSet<>();
        for (JsonObject o : Home.tree(orgId)) ids.add(Db.str(o, "orgId"));
        return ids;
    }

    private static JsonArray newest(List<JsonObject> rows) {
        Collections.reverse(rows);
        return Db.array(rows);
    }

    /** The name of a code in a table, or the value itself when it is no code there. */
    private static String name(String table, String codeField, String value, String nameField) {
        JsonObject r = db.find(table, codeField, value);
        return r == null ? value : Db.str(r, nameField);
    }

    private static JsonObject list(String key, List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(row("pname", Db.str(r, "pname"), "pcode", Db.str(r, "pcode")));
        JsonObject o = new JsonObject();
        o.add(key, a);
        return o;
    }

    /** <res>0</res><res1>json</res1> */
    private static String res(JsonObject o) {
        return "<res>0</res><res1>" + o + "</res1>";
    }

    private static String header(String errormsg) {
        JsonObject h = new JsonObject();
        h.addProperty("errormsg", errormsg);
        JsonObject o = new JsonObject();
        o.add("header", h);
        return o.toString();
    }
}

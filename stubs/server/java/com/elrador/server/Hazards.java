// Stand-in server, hazards and patrols: hazard reports ("patrolls": state "1" open / to re-check, "3"
// false, "10" re-checked and cleared; receive/ignored "1" once a nearby org accepts/ignores it), their
// re-check records ("patrolRecords"), custom types ("customTypes"), uploaded files ("uploads", served
// on :9999 under /upload/), patrol points ("keepWatchPoints"), patrols ("keepWatches") and the points
// waiting for a patrol ("patrolResults").
package com.elrador.server;

import static com.elrador.server.StandInServer.data;
import static com.elrador.server.StandInServer.db;
import static com.elrador.server.StandInServer.route;
import static com.elrador.server.StandInServer.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

class Hazards {
    static final String FILES = "http://www.app-server.example:9999/upload/";

    static void register() {
        // multipart index ("0" audio, "1" video, "2" images) and files "file": the stored names
        route("hidden/uploadHiddenPhoto", req -> {
            List<byte[]> files = req.files.get("file");
            if (files == null || files.isEmpty()) return header("上传失败");
            String index = req.get("index"), ext = "2".equals(index) ? ".jpg" : "1".equals(index) ? ".mp4" : ".m4a";
            StringBuilder names = new StringBuilder();
            for (byte[] f : files) {
                JsonObject u = new JsonObject();
                u.addProperty("name", db.newId() + ext);
                u.addProperty("data", Base64.getEncoder().encodeToString(f));
                names.append(',').append(Db.str(db.insert("uploads", u), "name"));
            }
            return header("2".equals(index) ? names.toString() : names.substring(1));
        });
        route("hidden/queryPatrollType", req -> {
            if (db.find("users", "userId", req.get("userId")) == null) return "<res>1</res><res1></res1>";
            JsonObject o = new JsonObject();
            o.add("patrollType", Db.array(db.rows("patrollTypes")));
            return "<res>0</res><res1>" + o + "</res1>";
        });
        route("hidden/queryCustomizedType", req -> data(Db.array(db.where("customTypes", t -> is(t, "userId", req.get("userId"))))));
        // edit add/update/delete, customizedId, customized: one user's names, none twice
        route("hidden/editCustomizedType", req -> {
            String name = req.get("customized").trim(), edit = req.get("edit");
            List<JsonObject> mine = db.where("customTypes", t -> is(t, "userId", req.get("userId")));
            JsonObject row = null;
            for (JsonObject t : mine) if (is(t, "typeId", req.get("customizedId"))) row = t;
            if ("delete".equals(edit)) return String.valueOf(row != null && db.rows("customTypes").remove(row));
            for (JsonObject t : mine) if (is(t, "typeName", name)) return "false";
            if (name.isEmpty() || "update".equals(edit) && row == null || req.get("userId").isEmpty()) return "false";
            if ("add".equals(edit)) {
                row = db.insert("customTypes", new JsonObject());
                row.addProperty("typeId", db.newId());
                row.addProperty("userId", req.get("userId"));
            }
            row.addProperty("typeName", name);
            return "true";
        });
        route("hidden/SaveHiddenDanger", req -> {
            JsonObject type = db.find("patrollTypes", "pcode", req.get("partrollTypeId"));
            if (db.find("users", "userId", req.get("userId")) == null || type == null || req.get("patrollDesc").isEmpty()) {
                return header("false");
            }
            JsonObject p = db.insert("patrolls", new JsonObject());
            p.addProperty("patrollId", db.newId());
            p.addProperty("creator", req.get("userId"));
            p.addProperty("patrollTypeCode", Db.str(type, "pcode"));
            p.addProperty("patrollTypeId", Db.str(type, "pname"));
            for (String f : new String[]{"orgId", "customized", "patrollDesc", "address", "longitude", "laititude",
                    "keepWatchId", "majorCustomers"}) p.addProperty(f, req.get(f));
            p.addProperty("szcreateDate", now());
            p.addProperty("state", "1");
            p.addProperty("images", "");
            return header(Db.str(p, "patrollId"));
        });
        route("hidden/saveHeddenMedia", req -> header(media(db.find("patrolls", "patrollId", req.get("partrollId")), req)));
        route("hidden/saveHeddenMediaHistory", req -> header(media(db.find("patrolRecords", "id", req.get("partrollId")), req)));
        // a nearby hazard: accepted, ignored, or marked false
        String[][] acts = {{"ReceiveHiddenDanger", "receive", "1"}, {"IgnoreHiddenDanger", "ignored", "1"}, {"FalsityHiddenDanger", "state", "3"}};
        for (String[] a : acts) {
            route("hidden/" + a[0], req -> {
                JsonObject p = db.find("patrolls", "patrollId", req.get("partrollId"));
                if (p == null || !is(p, "state", "1")) return header("false");
                p.addProperty(a[1], a[2]);
                return header("true");
            });
        }
        // a re-check: "10" true (cleared), "11" untrue (stays open); the record's id for its media
        route("hidden/acceptHiddenDanger", req -> {
            JsonObject p = db.find("patrolls", "patrollId", req.get("partrollId"));
            JsonObject user = db.find("users", "userId", req.get("userId"));
            String status = req.get("patrollStatus");
            if (p == null || user == null || !is(p, "state", "1") || !status.matches("1[01]")) return header("false");
            JsonObject type = db.find("patrollTypes", "pcode", req.get("partrollTypeId"));
            JsonObject r = db.insert("patrolRecords", new JsonObject());
            r.addProperty("id", db.newId());
            r.addProperty("patrollId", Db.str(p, "patrollId"));
            r.addProperty("patrollTypeId", Db.str(type == null ? p : type, type == null ? "patrollTypeId" : "pname"));
            r.addProperty("orgId", Db.str(user, "userOrgId"));
            r.addProperty("patrollStatus", status);
            r.addProperty("createDate", now());
            r.addProperty("creator", Db.str(user, "userName"));
            r.addProperty("content", req.get("patrollDesc"));
            r.addProperty("customized", req.get("customized"));
            r.addProperty("address", req.get("address"));
            r.addProperty("images", "");
            if ("10".equals(status)) p.addProperty("state", status);
            return header(Db.str(r, "id"));
        });
        // param={orgId, stype}: the org's open hazards, of one type unless stype is "0" or empty
        route("remote/patrol_type_list", req -> {
            JsonObject q = req.jsonObject();
            String stype = Db.str(q, "stype") == null ? "" : Db.str(q, "stype");
            return Db.array(hazards(p -> is(p, "orgId", Db.str(q, "orgId"))
                    && (stype.matches("0?") || is(p, "patrollTypeCode", stype)))).toString();
        });
        // the open hazards of other orgs within 5 km of the org, accepted (status "1") or not ("0")
        route("hidden/PeripheryHiddenDangerList", req -> {
            JsonObject org = db.find("orgs", "orgId", req.get("orgid"));
            String status = req.get("status");
            return data(Db.array(hazards(p -> org != null && !is(p, "orgId", req.get("orgid")) && !is(p, "ignored", "1")
                    && status.equals(is(p, "receive", "1") ? "1" : "0") && distance(p, org) <= 5000)));
        });
        route("hidden/HiddenDangerInfo", req -> {
            JsonObject p = db.find("patrolls", "patrollId", req.get("partrollId"));
            JsonArray a = new JsonArray();
            if (p != null) {
                JsonObject o = new JsonObject();
                o.addProperty("customized", Db.str(p, "customized"));
                o.addProperty("address", Db.str(p, "address"));
                mediaOut(p, o);
                a.add(o);
            }
            return data(a);
        });
        // the epidemic card of a hazard (type "17"): its reporter
        route("RegUser/getUUidTo", req -> {
            JsonObject p = db.find("patrolls", "patrollId", req.get("uuid"));
            JsonObject u = p == null ? null : db.find("users", "userId", Db.str(p, "creator"));
            if (u == null) return data(JsonNull.INSTANCE);
            JsonObject f = new JsonObject();
            f.addProperty("creatorName", Db.str(u, "userName"));
            f.addProperty("gender", "1".equals(Db.str(u, "userSex")) ? "0" : "1"); // Details: "0" 男
            f.addProperty("phone", Db.str(u, "userMobile"));
            f.addProperty("thisaddress", Db.str(p, "address"));
            return data(f);
        });
        route("hidden/queryInfo", req -> {
            JsonArray a = new JsonArray();
            for (JsonObject r : records(req.get("patrollId"))) {
                JsonObject o = r.deepCopy();
                mediaOut(r, o);
                a.add(o);
            }
            return data(a);
        });
        // param={creator=userId}: my hazards, cleared ("10") or not
        route("remote/patrol_list", req -> {
            String creator = Db.str(req.jsonObject(), "creator");
            JsonArray a = new JsonArray();
            for (JsonObject p : newest(db.where("patrolls", p -> is(p, "creator", creator)))) {
                JsonObject o = history(p, Db.str(p, "state"), Db.str(p, "patrollDesc"), Db.str(p, "szcreateDate"));
                o.addProperty("patrollId", Db.str(p, "patrollId"));
                a.add(o);
            }
            return a.toString();
        });
        // param={patrollId}: its re-check records
        route("remote/patrol_history_list", req -> {
            JsonArray a = new JsonArray();
            for (JsonObject r : records(Db.str(req.jsonObject(), "patrollId"))) {
                JsonObject o = history(r, Db.str(r, "patrollStatus"), Db.str(r, "content"), Db.str(r, "createDate"));
                o.addProperty("id", Db.str(r, "id"));
                o.addProperty("patrollId", Db.str(r, "patrollId"));
                a.add(o);
            }
            return a.toString();
        });
        // param={id, patrollRelType "patroll" or "patrollHistory"}: the pictures, as Base64
        route("remote/patrol_desci", req -> {
            JsonObject q = req.jsonObject();
            JsonObject row = "patroll".equals(Db.str(q, "patrollRelType")) ? db.find("patrolls", "patrollId", Db.str(q, "id"))
                    : db.find("patrolRecords", "id", Db.str(q, "id"));
            JsonArray a = new JsonArray();
            for (String n : names(row == null ? null : Db.str(row, "images"))) {
                JsonObject u = db.find("uploads", "name", n);
                if (u != null) a.add(Db.str(u, "data"));
            }
            return a.toString();
        });

        route("patrol/getConfig", req -> data(Db.array(db.rows("patrolConfigs"))));
        // a scanned point: {"state":"true"} alone when it is new, with "data" when registered
        route("keepwatch/keepWatchCode", req -> {
            JsonObject pt = db.find("keepWatchPoints", "partrollId", req.get("keepWatchCode"));
            if (req.get("keepWatchCode").isEmpty()) return "{\"state\":\"false\"}";
            if (pt != null && !req.get("ordId").isEmpty() && !is(pt, "orgId", req.get("ordId"))) return state(0, "非本机构二维码");
            JsonObject o = new JsonObject();
            o.addProperty("state", "true");
            if (pt == null) return o.toString();
            JsonObject d = pt.deepCopy();
            JsonArray photos = new JsonArray();
            for (String n : names(Db.str(pt, "photos"))) photos.add(FILES + n);
            d.add("pattrollPhotoList", photos);
            d.add("datalst", d.remove("xunChaRoles"));
            for (JsonElement r : d.getAsJsonArray("datalst")) {
                JsonObject c = db.find("patrolConfigs", "code", Db.str(r.getAsJsonObject(), "configCode"));
                r.getAsJsonObject().addProperty("name", Db.str(c, "name"));
            }
            o.add("data", d);
            return o.toString();
        });
        route("keepwatch/saveKeepWatchCode", req -> {
            JsonArray roles = roles(req.get("data"));
            if (roles == null || req.get("partrollName").isEmpty() || req.get("partrollId").isEmpty()
                    || db.find("keepWatchPoints", "partrollId", req.get("partrollId")) != null) return "false";
            JsonObject pt = db.insert("keepWatchPoints", new JsonObject());
            pt.addProperty("id", db.newId());
            pt.addProperty("creator", req.get("creator"));
            pt.addProperty("partrollId", req.get("partrollId"));
            pt.addProperty("partrollTime", now());
            pt.addProperty("partrollStatus", "1");
            point(pt, req, roles);
            remind(pt);
            return "true";
        });
        route("keepwatch/upKeepWatchCode", req -> {
            JsonObject pt = db.find("keepWatchPoints", "id", req.get("id"));
            JsonArray roles = roles(req.get("data"));
            if (pt == null || roles == null || req.get("partrollName").isEmpty()) return state(0, "修改失败");
            point(pt, req, roles);
            for (JsonObject r : db.where("patrolResults", r -> is(r, "partrollId", Db.str(pt, "partrollId")))) {
                r.addProperty("name", Db.str(pt, "partrollName"));
                r.addProperty("place", Db.str(pt, "place"));
            }
            return state(1, "修改成功");
        });
        // a patrol of a point: "1" normal (the point is done), "2" an exception (Observe links it)
        route("keepwatch/saveKeepWatch", req -> {
            JsonObject pt = db.find("keepWatchPoints", "partrollId", req.get("partrollId"));
            JsonObject user = db.find("users", "loginName", req.get("creator"));
            String status = req.get("partrollStatus");
            if (pt == null || user == null || !status.matches("[12]")) return state(0, "巡查失败");
            JsonObject k = db.insert("keepWatches", new JsonObject());
            k.addProperty("id", db.newId());
            k.addProperty("creator", req.get("creator"));
            k.addProperty("creatorName", Db.str(user, "userName"));
            k.addProperty("partrollId", Db.str(pt, "partrollId"));
            k.addProperty("orgId", req.get("orgId"));
            k.addProperty("status", status);
            k.addProperty("startTime", now());
            pt.addProperty("partrollStatus", status);
            if ("1".equals(status)) db.rows("patrolResults").removeIf(r -> is(r, "partrollId", Db.str(pt, "partrollId")));
            else remind(pt);
            JsonObject o = new JsonObject();
            o.addProperty("state", "true");
            o.addProperty("data", Db.str(k, "id"));
            return o.toString();
        });
        // creator=loginName, page, rows
        route("keepwatch/queryKeepWatch", req -> {
            List<JsonObject> mine = newest(db.where("keepWatches", k -> is(k, "creator", req.get("creator"))));
            int rows = num(req.get("rows"), 20), from = (num(req.get("page"), 1) - 1) * rows;
            JsonArray a = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(mine.size(), from + rows); i++) {
                JsonObject k = mine.get(i), pt = db.find("keepWatchPoints", "partrollId", Db.str(k, "partrollId"));
                JsonObject o = new JsonObject();
                o.addProperty("creator", Db.str(k, "creatorName"));
                o.addProperty("partrollName", Db.str(pt, "partrollName"));
                o.addProperty("place", Db.str(pt, "place"));
                o.addProperty("startTime", Db.str(k, "startTime"));
                o.addProperty("status", is(k, "status", "1") ? "正常" : "异常");
                a.add(o);
            }
            return data(a);
        });
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static boolean is(JsonObject row, String field, String value) {
        return value != null && value.equals(Db.str(row, field));
    }

    static String header(String errormsg) {
        JsonObject h = new JsonObject();
        h.addProperty("errormsg", errormsg);
        JsonObject o = new JsonObject();
        o.add("header", h);
        return o.toString();
    }

    /** The names in ",a,b" (empty ones dropped). */
    static List<String> names(String list) {
        List<String> n = new ArrayList<>();
        if (list != null) for (String s : list.split(",")) if (!s.isEmpty()) n.add(s);
        return n;
    }

    static <T> List<T> newest(List<T> rows) {
        Collections.reverse(rows);
        return rows;
    }

    static int num(String s, int otherwise) {
        return s.matches("\\d+") ? Integer.parseInt(s) : otherwise;
    }

    private static List<JsonObject> hazards(Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : newest(db.where("patrolls", p -> is(p, "state", "1") && test.test(p)))) {
            JsonObject o = new JsonObject();
            for (String f : new String[]{"patrollId", "patrollDesc", "szcreateDate", "patrollTypeId", "address",
                    "patrollTypeCode", "majorCustomers"}) o.add(f, p.get(f));
            JsonObject u = db.find("users", "userId", Db.str(p, "creator"));
            o.addProperty("creator", u == null ? "" : Db.str(u, "userName"));
            rows.add(o);
        }
        return rows;
    }

    private static List<JsonObject> records(String patrollId) {
        return newest(db.where("patrolRecords", r -> is(r, "patrollId", patrollId)));
    }

    private static JsonObject history(JsonObject row, String status, String desc, String date) {
        JsonObject o = new JsonObject();
        o.addProperty("patrollTypeId", Db.str(row, "patrollTypeId"));
        o.addProperty("patrollDesc", desc);
        o.addProperty("patrollStatus", status);
        o.addProperty("patrollHasPhoto", names(Db.str(row, "images")).isEmpty() ? "0" : "1");
        o.addProperty("orgId", Db.str(row, "orgId"));
        o.addProperty("szcreateDate", date);
        return o;
    }

    private static String media(JsonObject row, Req req) {
        if (row == null) return "false";
        StringBuilder images = new StringBuilder();
        for (int i = 1; i <= 3; i++) if (!req.get("partroll_photo_name" + i).isEmpty()) images.append(',').append(req.get("partroll_photo_name" + i));
        row.addProperty("images", images.toString());
        row.addProperty("partroll_mp4", req.get("partroll_mp4"));
        row.addProperty("partroll_mp3", req.get("partroll_mp3"));
        return "true";
    }

    /** Pictures as ",url,url"; video and voice as host/path (the screens add "http://"), or null. */
    private static void mediaOut(JsonObject row, JsonObject o) {
        StringBuilder images = new StringBuilder();
        for (String n : names(Db.str(row, "images"))) images.append(',').append(FILES).append(n);
        o.addProperty("images", images.toString());
        for (String f : new String[]{"partroll_mp4", "partroll_mp3"}) {
            String n = Db.str(row, f);
            o.addProperty(f, n == null || n.isEmpty() ? null : FILES.substring(7) + n);
        }
    }

    /** Metres between a hazard (its own place, else its org's) and an org; MAX_VALUE when unknown. */
    private static double distance(JsonObject p, JsonObject org) {
        JsonObject at = db.find("orgs", "orgId", Db.str(p, "orgId"));
        try {
            boolean own = Db.str(p, "laititude") != null && !Db.str(p, "laititude").isEmpty();
            return metres(Double.parseDouble(Db.str(own ? p : at, "laititude")), Double.parseDouble(Db.str(own ? p : at, "longitude")),
                    Double.parseDouble(Db.str(org, "laititude")), Double.parseDouble(Db.str(org, "longitude")));
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2)), y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6371000;
    }

    /** The frequency rules posted as "data": each names a known config code. */
    private static JsonArray roles(String json) {
        try {
            JsonArray roles = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement r : roles) {
                if (db.find("patrolConfigs", "code", Db.str(r.getAsJsonObject(), "configCode")) == null) return null;
            }
            return roles.size() > 0 ? roles : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void point(JsonObject pt, Req req, JsonArray roles) {
        for (String f : new String[]{"partrollName", "place", "partrollDesc", "orgId"}) pt.addProperty(f, req.get(f));
        if (!req.get("pattrollPhoto").isEmpty() || !pt.has("photos")) pt.addProperty("photos", req.get("pattrollPhoto"));
        pt.add("xunChaRoles", roles);
    }

    /** The point waits for a patrol (XunGengNoticeActivity). */
    private static void remind(JsonObject pt) {
        if (!db.where("patrolResults", r -> is(r, "partrollId", Db.str(pt, "partrollId"))).isEmpty()) return;
        JsonObject org = db.find("orgs", "orgId", Db.str(pt, "orgId"));
        JsonObject r = db.insert("patrolResults", new JsonObject());
        r.addProperty("partrollId", Db.str(pt, "partrollId"));
        r.addProperty("orgId", Db.str(pt, "orgId"));
        r.addProperty("name", Db.str(pt, "partrollName"));
        r.addProperty("place", Db.str(pt, "place"));
        r.addProperty("orgname", org == null ? "" : Db.str(org, "orgName"));
    }
}

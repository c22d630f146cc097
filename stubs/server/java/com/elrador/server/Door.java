// Stand-in server: door opening, duty sign-in/out and visitors.
package com.elrador.server;

import static com.elrador.server.StandInServer.db;
import static com.elrador.server.StandInServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class Door {
    static void register() {
        // the stations where the user may open the door from afar (table doorPowers)
        route("distanceOpen/queryDistanceOpenDoorPower", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : db.where("doorPowers", r -> req.get("userId").equals(Db.str(r, "userId")))) {
                JsonObject o = new JsonObject();
                o.addProperty("stationId", Db.str(p, "stationId"));
                o.addProperty("stationName", Db.str(db.find("orgs", "orgId", Db.str(p, "stationId")), "orgName"));
                list.add(o);
            }
            return StandInServer.data(list);
        });
        route("distanceOpen/openDoor", req -> {
            JsonObject station = db.find("orgs", "orgId", req.get("stationId"));
            if (station == null || !mayOpen(req.get("loginName"), req.get("stationId"))) {
                return StandInServer.state(0, "没有该站点的远程开门权限");
            }
            open(req.get("loginName"), station);
            return StandInServer.state(1, Db.str(station, "orgName") + "的门已打开");
        });
        // SignList: the user's door openings ("open") or duty sign-ins, newest first
        route("remote/signlist", req -> {
            String name = req.get("loginName");
            List<JsonObject> rows = "open".equals(req.get("action"))
                    ? db.where("doorOpens", r -> name.equals(Db.str(r, "loginName")))
                    : db.where("signs", r -> name.equals(Db.str(r, "loginName")) && "1".equals(Db.str(r, "type")));
            Collections.reverse(rows);
            JsonArray list = new JsonArray();
            for (JsonObject r : rows) list.add(row("stationName", Db.str(r, "stationName"), "signDate", Db.str(r, "signDate")));
            return list.toString();
        });
        route("statistics/getStation", req -> {
            JsonObject station = db.find("orgs", "orgId", req.get("stationId"));
            return station == null ? StandInServer.state(0, "站点不存在") : StandInServer.data(station);
        });
        // errormsg 0 signed in, 1 already on duty, 2 no such station, 3 station outside the user's org
        route("sign/upSign", req -> {
            JsonObject user = db.find("users", "loginName", req.get("loginName"));
            JsonObject station = db.find("orgs", "orgId", req.get("stationId"));
            String code = "0";
            if (user == null || station == null) code = "2";
            else if (!Home.tree(Db.str(user, "userOrgId")).contains(station)) code = "3";
            else if (onDuty(req.get("loginName"))) code = "1";
            else {
                db.insert("signs", row("loginName", req.get("loginName"), "type", "1", "stationId", req.get("stationId"),
                        "stationName", Db.str(station, "orgName"), "laititude", req.get("laititude"),
                        "longitude", req.get("longitude"), "signDate", now()));
                user.addProperty("zaigang", "1");
            }
            JsonObject header = new JsonObject();
            header.addProperty("errormsg", code);
            JsonObject o = new JsonObject();
            o.add("header", header);
            return o.toString();
        });
        route("sign/leaveSign", req -> {
            String name = req.get("loginName");
            if (!onDuty(name)) return "false";
            List<JsonObject> signs = db.where("signs", r -> name.equals(Db.str(r, "loginName")));
            JsonObject last = signs.get(signs.size() - 1);
            db.insert("signs", row("loginName", name, "type", "0", "stationId", Db.str(last, "stationId"),
                    "stationName", Db.str(last, "stationName"), "laititude", req.get("out_laititude"),
                    "longitude", req.get("out_longitude"), "signDate", now()));
            db.find("users", "loginName", name).addProperty("zaigang", "0");
            return "true";
        });
        // a sign-in with its following sign-off, newest first, paged
        route("sign/attendanceRecord", req -> {
            List<JsonObject> records = new ArrayList<>();
            JsonObject open = null;
            for (JsonObject s : db.where("signs", r -> req.get("loginName").equals(Db.str(r, "loginName")))) {
                if ("1".equals(Db.str(s, "type"))) {
                    open = row("loginName", Db.str(s, "loginName"), "stationName", Db.str(s, "stationName"),
                            "signDate", Db.str(s, "signDate"), "laititude", Db.str(s, "laititude"), "longitude", Db.str(s, "longitude"));
                    records.add(open);
                } else if (open != null) {
                    open.addProperty("endDate", Db.str(s, "signDate"));
                    open.addProperty("leaveLaititude", Db.str(s, "laititude"));
                    open.addProperty("leaveLongitude", Db.str(s, "longitude"));
                    open = null;
                }
            }
            Collections.reverse(records);
            return StandInServer.data(Db.array(page(records, req)));
        });
        // visitors (table visitors, keyed by the scanned visitId) and their in/out records
        route("RegUser/getVisitInfo", req -> {
            JsonObject v = visitor(req.get("VisitId"), req.get("orgId"));
            JsonObject o = new JsonObject();
            o.add("data", v);
            return o.toString();
        });
        route("RegUser/addVolunteerCar", req -> {
            JsonObject v = visitor(req.get("volunId"), req.get("orgId"));
            if (v == null) return StandInServer.state(0, "未找到该人员");
            v.addProperty("audit", "1");
            return StandInServer.state(1, "审核成功");
        });
        route("RegUser/addUserInOut", req -> {
            JsonObject v = visitor(req.get("userId"), req.get("orgId"));
            if (v == null || !"1".equals(Db.str(v, "audit"))) return StandInServer.state(0, "该人员未审核");
            if ("1".equals(req.get("status")) && req.get("text").isEmpty()) return StandInServer.state(0, "请输入体温");
            db.insert("inOutRecords", row("visitId", req.get("userId"), "userName", Db.str(v, "volunteer_name"),
                    "phone", Db.str(v, "tel"), "address", Db.str(v, "address"), "status", req.get("status"),
                    "orgId", Db.str(v, "orgId"), "creator", req.get("creator"), "message", req.get("message"),
                    "temperature", req.get("text"), "insertTimeStr", now()));
            return StandInServer.state(1, "登记成功");
        });
        route("RegUser/getUserInOut", req -> {
            Set<String> orgs = new HashSet<>();
            for (JsonObject o : Home.tree(req.get("orgId"))) orgs.add(Db.str(o, "orgId"));
            return rows(db.where("inOutRecords", r -> orgs.contains(Db.str(r, "orgId"))), req);
        });
        route("RegUser/getVisitInOutInfo", req ->
                rows(db.where("inOutRecords", r -> req.get("VisitId").equals(Db.str(r, "visitId"))), req));
    }

    /** The user may open that station's door (table doorPowers). */
    static boolean mayOpen(String loginName, String stationId) {
        JsonObject user = db.find("users", "loginName", loginName);
        return user != null && !db.where("doorPowers", r -> Db.str(user, "userId").equals(Db.str(r, "userId"))
                && stationId.equals(Db.str(r, "stationId"))).isEmpty();
    }

    /** Records an opening of the station's door, shown in the user's door records. */
    static void open(String loginName, JsonObject station) {
        db.insert("doorOpens", row("loginName", loginName, "stationId", Db.str(station, "orgId"),
                "stationName", Db.str(station, "orgName"), "signDate", now()));
    }

    static boolean onDuty(String loginName) {
        List<JsonObject> signs = db.where("signs", s -> loginName.equals(Db.str(s, "loginName")));
        return !signs.isEmpty() && "1".equals(Db.str(signs.get(signs.size() - 1), "type"));
    }

    /** The visitor with that id in the org or under it, or null. */
    private static JsonObject visitor(String visitId, String orgId) {
        for (JsonObject o : Home.tree(orgId)) {
            for (JsonObject v : db.where("visitors", r -> visitId.equals(Db.str(r, "visitId")))) {
                if (Db.str(o, "orgId").equals(Db.str(v, "orgId"))) return v;
            }
        }
        return null;
    }

    /** {"total":n,"rows":[one page, newest first]} */
    private static String rows(List<JsonObject> all, Req req) {
        Collections.reverse(all);
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.add("rows", Db.array(page(all, req)));
        return o.toString();
    }

    /** The page asked for by "page" (from 1) and "rows". */
    static List<JsonObject> page(List<JsonObject> all, Req req) {
        int rows = Integer.parseInt(req.get("rows").isEmpty() ? "20" : req.get("rows"));
        int from = (Math.max(1, Integer.parseInt(req.get("page").isEmpty() ? "1" : req.get("page"))) - 1) * rows;
        return all.subList(Math.min(from, all.size()), Math.min(from + rows, all.size()));
    }

    static JsonObject row(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

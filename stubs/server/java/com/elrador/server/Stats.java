// Stand-in server: the statistics of an org and the orgs under it, counted from the tables:
// users (userOrgId, userProBg) with their signs (last type "1" = on duty); materials (stationId,
// materialStatus 0 正常 1 报废 2 维修 3 需保养 4 丢失 5 报损, materialTypeA the class's name, createDate);
// patrolls, the hazards (orgId, patrollTypeId the type's name, state "10" = cleared); keepWatchPoints,
// the patrol points (orgId); keepWatches, the patrols (orgId, status "1" normal / "2" abnormal, startTime);
// patrolResults, the points waiting for a patrol (orgId); alarms (deviceId, dataState 1 确认火警 2 设备误报
// 3 设备故障, deviceTime), their org the device group's and smoke / manual the device's bhand "0" / "1";
// dispatches, the stations sent to a dispatch (stationId, time).
package com.elrador.server;

import static com.elrador.server.StandInServer.data;
import static com.elrador.server.StandInServer.db;
import static com.elrador.server.StandInServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

class Stats {
    static void register() {
        route("statistics/getPersonnelBackground", req -> {
            JsonArray a = new JsonArray();
            for (JsonObject s : shares(rows("users", "userOrgId", req), u -> Account.label("pro", Db.str(u, "userProBg")), 4)) {
                JsonObject p = new JsonObject();
                p.addProperty("percentage", s.get("axisCount").getAsInt());
                p.addProperty("names", Db.str(s, "axisText"));
                a.add(p);
            }
            return data(a);
        });
        route("statistics/getLeftOne", req -> {
            int[] n = new int[6];
            for (JsonObject m : rows("materials", "stationId", req)) n[Integer.parseInt(or(Db.str(m, "materialStatus"), "0"))]++;
            JsonObject o = new JsonObject();
            o.addProperty("normalCount", n[0]);
            o.addProperty("scrapCount", n[1]);
            o.addProperty("maintainCount", n[2] + n[3]);
            o.addProperty("lossCount", n[4] + n[5]);
            return data(o);
        });
        route("statistics/getMaterialTypeUse", req -> {
            List<JsonObject> s = shares(rows("materials", "stationId", req), m -> Db.str(m, "materialTypeA"), 5);
            JsonObject o = new JsonObject();
            for (int i = 0; i < 5; i++) o.add("The_" + (i + 1), i < s.size() ? s.get(i) : axis(0, ""));
            return data(o);
        });
        // the materials in stock at the end of each month of this year
        route("statistics/getTotalLibraryVolume", req -> {
            String year = LocalDate.now().getYear() + "";
            JsonArray a = new JsonArray();
            for (int m = 1; m <= 12; m++) {
                String end = year + String.format("-%02d-32", m);
                int n = 0;
                for (JsonObject r : rows("materials", "stationId", req)) if (or(Db.str(r, "createDate"), "").compareTo(end) < 0) n++;
                a.add(axis(n, m + "月"));
            }
            JsonObject o = new JsonObject();
            o.add("MaterialData", a);
            return data(o);
        });
        route("statistics/getRightOne", req -> {
            Map<String, Integer> by = count(rows("patrolls", "orgId", req), p -> Db.str(p, "patrollTypeId"));
            JsonArray a = new JsonArray();
            by.forEach((k, v) -> a.add(axis(v, k)));
            return data(a);
        });
        route("statistics/getIsNormalRatio", req -> {
            int normal = 0, abnormal = 0;
            for (JsonObject r : rows("keepWatches", "orgId", req)) {
                if ("1".equals(Db.str(r, "status"))) normal++;
                else abnormal++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("key_1", normal + "");
            o.addProperty("key_2", abnormal + "");
            return data(o);
        });
        // this month's alarms by outcome
        route("statistics/getEarlycake", req -> {
            String month = LocalDate.now().toString().substring(0, 7);
            int[] n = new int[4];
            for (JsonObject r : alarms(req)) {
                if (!or(Db.str(r, "deviceTime"), "").startsWith(month)) continue;
                int s = Integer.parseInt(or(Db.str(r, "dataState"), "0"));
                if (s >= 1 && s <= 3) n[s]++;
            }
            JsonObject o = new JsonObject();
            for (int i = 1; i <= 3; i++) o.addProperty("early_" + i, n[i]);
            return data(o);
        });
        // this year's smoke and manual alarms by month
        route("statistics/getEarlyDist", req -> {
            String year = LocalDate.now().getYear() + "-";
            int[][] n = new int[13][2];
            for (JsonObject r : alarms(req)) {
                String t = or(Db.str(r, "deviceTime"), "");
                if (t.startsWith(year)) n[Integer.parseInt(t.substring(5, 7))]["1".equals(Db.str(device(r), "bhand")) ? 1 : 0]++;
            }
            JsonObject o = new JsonObject();
            for (int m = 1; m <= 12; m++) {
                JsonObject c = new JsonObject();
                c.addProperty("yangan", n[m][0]);
                c.addProperty("shobao", n[m][1]);
                o.add("math_" + m, c);
            }
            return data(o);
        });
        // this year's dispatches to the org's stations by month
        route("statistics/getMountGuardNum", req -> data(months(rows("dispatches", "stationId", req), "time")));
        // this year's patrols by month, the months as a JSON text
        route("statistics/getkeepWatchMonth", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("thans", months(rows("keepWatches", "orgId", req), "startTime").toString());
            return data(o);
        });
        // the orgs' shares of hazards cleared, highest first
        route("statistics/getPatrollDists", req -> ranks(req, false, id -> new int[]{
                db.where("patrolls", p -> id.equals(Db.str(p, "orgId")) && "10".equals(Db.str(p, "state"))).size(),
                db.where("patrolls", p -> id.equals(Db.str(p, "orgId"))).size()}));
        // the orgs' shares of patrol points done, highest ("desc") or lowest first
        route("statistics/getPatrolTop", req -> ranks(req, "asc".equals(req.get("sort")), id -> {
            int points = db.where("keepWatchPoints", p -> id.equals(Db.str(p, "orgId"))).size();
            return new int[]{Math.max(points - db.where("patrolResults", p -> id.equals(Db.str(p, "orgId"))).size(), 0), points};
        }));
    }

    /** The admin totals that the home's summary leaves out: on duty, hazards cleared, inspections. */
    static void totals(JsonObject t, Set<String> orgs) {
        t.addProperty("persionNowSum", db.where("users", u -> orgs.contains(Db.str(u, "userOrgId")) && onDuty(Db.str(u, "loginName"))).size());
        t.addProperty("patrollNowSum", db.where("patrolls", p -> orgs.contains(Db.str(p, "orgId")) && "10".equals(Db.str(p, "state"))).size());
        int points = db.where("keepWatchPoints", p -> orgs.contains(Db.str(p, "orgId"))).size();
        int pending = db.where("patrolResults", p -> orgs.contains(Db.str(p, "orgId"))).size();
        String today = LocalDate.now().toString();
        t.addProperty("xunchaSum", points);
        t.addProperty("xunchaNowSum", db.where("keepWatches", k -> orgs.contains(Db.str(k, "orgId"))
                && or(Db.str(k, "startTime"), "").startsWith(today)).size());
        t.addProperty("xunchaNot", pending);
        t.addProperty("xunchaOkReat", points == 0 ? 0 : Math.round(Math.max(points - pending, 0) * 100f / points));
    }

    static boolean onDuty(String loginName) {
        List<JsonObject> signs = db.where("signs", s -> loginName != null && loginName.equals(Db.str(s, "loginName")));
        return !signs.isEmpty() && "1".equals(Db.str(signs.get(signs.size() - 1), "type"));
    }

    /** The rows of the table whose org field is the request's org or one under it. */
    private static List<JsonObject> rows(String table, String orgField, Req req) {
        Set<String> ids = new HashSet<>();
        for (JsonObject o : Home.tree(req.get("orgId"))) ids.add(Db.str(o, "orgId"));
        return db.where(table, r -> ids.contains(Db.str(r, orgField)));
    }

    /** The alarms of the devices whose group is in the request's org or under it. */
    private static List<JsonObject> alarms(Req req) {
        Set<String> groups = new HashSet<>();
        for (JsonObject g : rows("yanganGroups", "orgId", req)) groups.add(Db.str(g, "groupCode"));
        return db.where("alarms", a -> groups.contains(Db.str(device(a), "groupCode")));
    }

    private static JsonObject device(JsonObject alarm) {
        JsonObject d = db.find("yanganDevices", "deviceId", Db.str(alarm, "deviceId"));
        return d == null ? new JsonObject() : d;
    }

    private static Map<String, Integer> count(List<JsonObject> rows, Function<JsonObject, String> key) {
        Map<String, Integer> by = new LinkedHashMap<>();
        for (JsonObject r : rows) by.merge(or(key.apply(r), "其他"), 1, Integer::sum);
        return by;
    }

    /** Whole percentages of the largest groups (at most max, the rest as 其他); the last takes the remainder. */
    private static List<JsonObject> shares(List<JsonObject> rows, Function<JsonObject, String> key, int max) {
        List<Map.Entry<String, Integer>> by = new ArrayList<>(count(rows, key).entrySet());
        by.sort((a, b) -> b.getValue() - a.getValue());
        List<JsonObject> out = new ArrayList<>();
        int left = 100, rest = 0;
        for (int i = 0; i < by.size(); i++) {
            if (by.size() > max && i >= max - 1) rest += by.get(i).getValue();
            else out.add(axis(by.get(i).getValue(), by.get(i).getKey()));
        }
        if (rest > 0) out.add(axis(rest, "其他"));
        for (int i = 0; i < out.size(); i++) {
            int p = i == out.size() - 1 ? left : Math.round(out.get(i).get("axisCount").getAsInt() * 100f / rows.size());
            out.get(i).addProperty("axisCount", p);
            left -= p;
        }
        return out;
    }

    /** math_1 to math_12: the rows whose date field falls in that month of this year. */
    private static JsonObject months(List<JsonObject> rows, String field) {
        String year = LocalDate.now().getYear() + "-";
        int[] n = new int[13];
        for (JsonObject r : rows) {
            String t = or(Db.str(r, field), "");
            if (t.startsWith(year)) n[Integer.parseInt(t.substring(5, 7))]++;
        }
        JsonObject o = new JsonObject();
        for (int m = 1; m <= 12; m++) o.addProperty("math_" + m, n[m]);
        return o;
    }

    /** The orgs of the request's tree that have any, as whole percentages (done of all) with their names, ten at most. */
    private static String ranks(Req req, boolean asc, Function<String, int[]> doneOfAll) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : Home.tree(req.get("orgId"))) {
            int[] n = doneOfAll.apply(Db.str(o, "orgId"));
            if (n[1] > 0) list.add(axis(Math.round(n[0] * 100f / n[1]), Db.str(o, "orgName")));
        }
        list.sort(Comparator.comparingInt(o -> (asc ? 1 : -1) * o.get("axisCount").getAsInt()));
        return data(Db.array(list.subList(0, Math.min(list.size(), 10))));
    }

    private static JsonObject axis(int count, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("axisCount", count);
        o.addProperty("axisText", text);
        return o;
    }

    private static String or(String v, String def) {
        return v == null || v.isEmpty() ? def : v;
    }
}

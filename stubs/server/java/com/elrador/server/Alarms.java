// Stand-in server, smoke and manual alarms and dispatch: device groups ("yanganGroups", members
// ",id,id,"), devices ("yanganDevices", bhand "0" smoke, "1" manual), their alarms ("alarms": bpass 0
// new, 1 taken, 2 closed; dataState 0 to confirm, 1 confirmed, 2 false alarm, 3 fault), the handling
// steps ("alarmSteps", kind "step" or "over"; a confirmed alarm's chat group, groupId, gets a progress card,
// eye "jindu", as the handling starts and at each step), device tracks ("deviceTracks") and the stations
// dispatched to an SOS ("dispatches"; the SOS itself is a "sosAsks" row, or a "dispatchGroups" row,
// whose chat gets an event card, eye "yingji", for each station added).
package com.elrador.server;

import static com.elrador.server.Hazards.is;
import static com.elrador.server.Hazards.newest;
import static com.elrador.server.Hazards.now;
import static com.elrador.server.StandInServer.data;
import static com.elrador.server.StandInServer.db;
import static com.elrador.server.StandInServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Alarms {
    static void register() {
        route("YanGan/addYangandevice", req -> {
            if (db.find("yanganGroups", "groupCode", req.get("groupCode")) == null || req.get("deviceid").isEmpty()
                    || req.get("desci").isEmpty() || db.find("yanganDevices", "deviceId", req.get("deviceid")) != null) return "false";
            JsonObject d = db.insert("yanganDevices", new JsonObject());
            d.addProperty("id", db.newId());
            d.addProperty("deviceId", req.get("deviceid"));
            for (String f : new String[]{"groupCode", "desci", "bhand", "storey"}) d.addProperty(f, req.get(f));
            d.addProperty("battery", "100%");
            d.addProperty("state", "在线");
            return "true";
        });
        route("YanGan/queryYanGanList", req -> data(Db.array(db.where("yanganGroups", g -> is(g, "orgId", req.get("orgId"))
                && (req.get("state").isEmpty() || is(g, "state", req.get("state")))))));
        route("YanGan/addYanganGroupUser", req -> {
            if (req.get("groupName").trim().isEmpty() || req.get("addUserId").isEmpty()
                    || db.find("orgs", "orgId", req.get("orgId")) == null) return "false";
            JsonObject g = db.insert("yanganGroups", new JsonObject());
            g.addProperty("groupCode", "G" + db.newId());
            for (String f : new String[]{"groupName", "desic", "fieldId", "addressDetail", "orgId", "state"}) g.addProperty(f, req.get(f));
            g.addProperty("members", "," + req.get("addUserId"));
            return "true";
        });
        // the current alarms that the user sees (state "0"), or those the user took (state "2");
        // with devicedId: that device's track on one day
        route("zbYangan/queryDeviecdLocalList", req -> req.has("devicedId") ? track(req) : mine(req, "0"));
        route("zbYangan/queryDeviecdBaoLocalList", req -> mine(req, "1"));
        route("zbYangan/queryOrgDevicedList", req -> {
            List<JsonObject> all = alarms(a -> is(group(a), "orgId", req.get("org_id")) && is(device(a), "bhand", req.get("state")));
            int from = (Hazards.num(req.get("page"), 1) - 1) * 10;
            return data(Db.array(all.subList(Math.min(Math.max(from, 0), all.size()), Math.min(all.size(), Math.max(from, 0) + 10))));
        });
        route("zbYangan/saveRevicer", req -> {
            JsonObject a = db.find("alarms", "id", req.get("yanganId")), u = db.find("users", "userId", req.get("userId"));
            if (a == null || u == null || !is(a, "bpass", "0")) return "false";
            a.addProperty("bpass", "1");
            a.addProperty("userId", Db.str(u, "userId"));
            a.addProperty("userName", Db.str(u, "userName"));
            a.addProperty("userTel", Db.str(u, "userMobile"));
            a.addProperty("receiverTime", now());
            return "true";
        });
        // the fire is confirmed by whoever took the alarm: the handling starts
        route("zbYangan/createGroup", req -> {
            JsonObject a = db.find("alarms", "id", req.get("yanganId")), u = db.find("users", "loginName", req.get("loginName"));
            if (a == null || u == null || !is(a, "bpass", "1") || !is(a, "dataState", "0") || !is(a, "userId", Db.str(u, "userId"))) return "false";
            a.addProperty("dataState", "1");
            // the handling's chat group (the taker, signed in to the chat service, and the device group's members)
            if (Db.str(u, "loginName").equals(EMClient.getInstance().getCurrentUser())) {
                JsonObject g = group(a);
                List<String> members = new ArrayList<>();
                for (JsonObject m : db.where("users", m -> String.valueOf(Db.str(g, "members")).contains("," + Db.str(m, "userId") + ","))) members.add(Db.str(m, "loginName"));
                a.addProperty("loginName", Db.str(u, "loginName"));
                a.addProperty("groupId", EMClient.getInstance().groupManager().createGroup(Db.str(g, "groupName") + "火警处理",
                        Db.str(g, "addressDetail"), members.toArray(new String[0])).getGroupId());
            }
            jindu(a, "开始处理！", "");
            return "true";
        });
        route("dispatch/sosInfo", req -> {
            JsonObject a = db.find("alarms", "id", req.get("sosId"));
            if (a == null) return "{}";
            JsonObject over = db.find("alarmSteps", "id", Db.str(a, "secondId")), rows = new JsonObject();
            rows.addProperty("starttimes", Db.str(a, "receiverTime"));
            rows.addProperty("endtimes", Db.str(a, "endTime"));
            rows.addProperty("happendedTime", Db.str(a, "deviceTime"));
            for (String f : new String[]{"userName", "userTel"}) rows.addProperty(f, Db.str(a, f));
            for (String f : new String[]{"id", "desic"}) rows.addProperty(f, over == null ? null : Db.str(over, f));
            media(over, rows, true);
            JsonArray steps = new JsonArray();
            for (JsonObject s : db.where("alarmSteps", s -> is(s, "yanganId", Db.str(a, "id")) && is(s, "kind", "step"))) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"id", "userId", "userName", "userTel", "desic", "uplondtimes"}) o.add(f, s.get(f));
                o.addProperty("yanganId", Integer.parseInt(Db.str(a, "id")));
                media(s, o, true);
                steps.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("rows", rows);
            o.add("data", steps);
            return o.toString();
        });
        // a progress report on a confirmed alarm
        route("zbYangan/saveAssistingPeople", req -> {
            JsonObject a = db.find("alarms", "id", req.get("yanganId"));
            if (a == null || !is(a, "bpass", "1") || !is(a, "dataState", "1")) return "false";
            JsonObject s = step(a, req, "step");
            if (s != null) jindu(a, "上传进度！" + Db.str(s, "desic"), Db.str(s, "contentType"));
            return String.valueOf(s != null);
        });
        // closing: "1" finished (a confirmed alarm), "2" false alarm or "3" fault (before confirming)
        route("zbYangan/overYangan", req -> {
            JsonObject a = db.find("alarms", "id", req.get("yanganId"));
            String flag = req.get("dataState");
            if (a == null || !is(a, "bpass", "1") || !flag.matches("[123]") || !is(a, "dataState", "1".equals(flag) ? "1" : "0")) return "false";
            JsonObject s = step(a, req, "over");
            if (s == null) return "false";
            a.addProperty("bpass", "2");
            a.addProperty("dataState", flag);
            a.addProperty("endTime", Db.str(s, "uplondtimes"));
            a.addProperty("secondId", Db.str(s, "id"));
            jindu(a, "处理完成！" + Db.str(s, "desic"), Db.str(s, "contentType"));
            return "true";
        });
        // one step's media and text, by its id (sent as yanganId for a closing step)
        route("zbYangan/yanganRadioInfo", req -> {
            JsonObject s = db.find("alarmSteps", "id", req.has("yanganId") ? req.get("yanganId") : req.get("id"));
            if (s == null) return "{}";
            JsonObject o = new JsonObject();
            o.addProperty("desic", Db.str(s, "desic"));
            media(s, o, false);
            return data(o);
        });
        route("zbYangan/queryYanganGroupListInfo", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject d : db.where("yanganDevices", d -> is(d, "groupCode", req.get("groupCode")))) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"desci", "storey", "battery", "state"}) o.add(f, d.get(f));
                o.addProperty("id", Integer.parseInt(Db.str(d, "id")));
                List<JsonObject> open = db.where("alarms", a -> is(a, "deviceId", Db.str(d, "deviceId")) && !is(a, "bpass", "2"));
                o.addProperty("bpass", open.isEmpty() ? 2 : Integer.parseInt(Db.str(open.get(0), "bpass")));
                list.add(o);
            }
            return data(list);
        });
        // the stations, nearest to the SOS (or to the home map's dispatch) first, with their people and
        // materials
        route("dispatch/queryDispatchList", req -> {
            String sosId = req.get("sosId");
            JsonObject sos = db.find("sosAsks", "id", sosId);
            if (sos == null) sos = db.find("dispatchGroups", "id", sosId);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : db.where("orgs", o -> !is(o, "orgLevel", "1"))) {
                JsonObject o = new JsonObject(), org = db.find("orgs", "orgId", Db.str(s, "orgParentId"));
                String id = Db.str(s, "orgId");
                o.addProperty("stationId", id);
                o.addProperty("stationName", Db.str(s, "orgName"));
                o.addProperty("orgId", org == null ? id : Db.str(org, "orgId"));
                o.addProperty("orgName", org == null ? "" : Db.str(org, "orgName"));
                o.addProperty("addressDetail", Db.str(s, "addressDetail"));
                o.addProperty("userCount", db.where("users", u -> is(u, "userOrgId", id)).size() + "");
                o.addProperty("materialCount", db.where("materials", m -> is(m, "stationId", id)).size() + "");
                o.addProperty("depict", db.where("dispatches", x -> is(x, "sosId", sosId) && is(x, "stationId", id)).isEmpty() ? "" : "已调度");
                double m = sos == null || Db.str(sos, "laititude") == null ? -1
                        : Hazards.metres(Double.parseDouble(Db.str(sos, "laititude")), Double.parseDouble(Db.str(sos, "longitude")),
                        Double.parseDouble(Db.str(s, "laititude")), Double.parseDouble(Db.str(s, "longitude")));
                o.addProperty("distance", m < 0 ? "" : String.format("%.1f公里", m / 1000));
                o.addProperty("m", m);
                list.add(o);
            }
            list.sort(Comparator.comparingDouble(o -> o.get("m").getAsDouble()));
            return data(Db.array(list));
        });
        route("dispatch/dispatchPerson", req -> {
            String sosId = req.get("sosId"), stationId = req.get("stationId");
            if (sosId.isEmpty() || db.find("orgs", "orgId", stationId) == null
                    || !db.where("dispatches", x -> is(x, "sosId", sosId) && is(x, "stationId", stationId)).isEmpty()) return "false";
            JsonObject x = db.insert("dispatches", new JsonObject());
            x.addProperty("sosId", sosId);
            x.addProperty("stationId", stationId);
            x.addProperty("orgId", req.get("orgId"));
            x.addProperty("time", now());
            // a station added to a dispatch group's dispatch: an event card in its chat
            JsonObject g = db.find("dispatchGroups", "id", sosId);
            if (g != null) {
                JsonObject st = db.find("orgs", "orgId", stationId), head = db.find("users", "userId", Db.str(st, "userId")), c = new JsonObject();
                c.addProperty("title", "已调度：" + Db.str(st, "orgName"));
                c.addProperty("address", Db.str(st, "addressDetail"));
                c.addProperty("time", Db.str(x, "time"));
                c.addProperty("phone", head == null ? "" : Db.str(head, "userMobile"));
                Stations.card(g, "yingji", c.toString());
            }
            return "true";
        });
    }

    private static JsonObject device(JsonObject alarm) {
        JsonObject d = db.find("yanganDevices", "deviceId", Db.str(alarm, "deviceId"));
        return d == null ? new JsonObject() : d;
    }

    private static JsonObject group(JsonObject alarm) {
        JsonObject g = db.find("yanganGroups", "groupCode", Db.str(device(alarm), "groupCode"));
        return g == null ? new JsonObject() : g;
    }

    /** A progress card (eye "jindu") into the alarm's chat group, when it has one, with the alarm's fields. */
    private static void jindu(JsonObject a, String desic, String contentType) {
        JsonObject g = group(a), c = new JsonObject();
        c.addProperty("deviceTime", Db.str(a, "deviceTime"));
        c.addProperty("groupAddress", Db.str(g, "addressDetail"));
        c.addProperty("ids", Db.str(a, "id"));
        c.addProperty("bpass", Integer.parseInt(Db.str(a, "bpass")));
        c.addProperty("groupName", Db.str(g, "groupName"));
        c.addProperty("userId", Db.str(a, "userId"));
        c.addProperty("contentType", contentType);
        c.addProperty("desic", desic);
        Stations.card(a, "jindu", c.toString());
    }

    /** The alarms that pass, newest first, as the lists read them. */
    private static List<JsonObject> alarms(java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : newest(db.where("alarms", test))) {
            JsonObject d = device(a), g = group(a), o = new JsonObject();
            for (String f : new String[]{"dataState", "deviceTime", "userId", "userName", "receiverTime"}) o.add(f, a.get(f));
            o.addProperty("id", Integer.parseInt(Db.str(a, "id")));
            o.addProperty("secondId", Hazards.num(String.valueOf(Db.str(a, "secondId")), 0));
            o.addProperty("bpass", Integer.parseInt(Db.str(a, "bpass")));
            o.addProperty("groupName", Db.str(g, "groupName"));
            o.addProperty("groupAddress", Db.str(g, "addressDetail"));
            o.addProperty("desci", Db.str(d, "desci"));
            o.addProperty("storey", Db.str(d, "storey"));
            o.addProperty("yanGan", is(d, "bhand", "0"));
            list.add(o);
        }
        return list;
    }

    /** A member of the device's group, or of its org, sees its open alarms; state "2": the ones I took. */
    private static String mine(Req req, String bhand) {
        String userId = req.get("userId");
        JsonObject u = db.find("users", "userId", userId);
        boolean taken = "2".equals(req.get("state"));
        return data(Db.array(alarms(a -> u != null && is(device(a), "bhand", bhand) && (taken ? is(a, "userId", userId)
                : !is(a, "bpass", "2") && (is(group(a), "orgId", Db.str(u, "userOrgId"))
                || String.valueOf(Db.str(group(a), "members")).contains("," + userId + ","))))));
    }

    /** startTime "yyyy-M-d": the device's points of that day, in time order (a seed point with only a time of day is today's). */
    private static String track(Req req) {
        String day = LocalDate.parse(req.get("startTime"), DateTimeFormatter.ofPattern("yyyy-M-d")).toString();
        List<JsonObject> points = db.where("deviceTracks", t -> is(t, "devicedId", req.get("devicedId"))
                && (String.valueOf(Db.str(t, "time")).startsWith(day) || Db.str(t, "time").length() == 8 && day.equals(LocalDate.now().toString())));
        points.sort(Comparator.comparing(t -> Db.str(t, "time").substring(Db.str(t, "time").length() - 8)));
        return data(Db.array(points));
    }

    private static JsonObject step(JsonObject alarm, Req req, String kind) {
        JsonObject u = db.find("users", "userId", req.has("userId") ? req.get("userId") : Db.str(alarm, "userId"));
        if (u == null || req.get("desic").isEmpty() && !"2".equals(req.get("dataState"))) return null;
        JsonObject s = db.insert("alarmSteps", new JsonObject());
        s.addProperty("id", db.newId());
        s.addProperty("yanganId", Db.str(alarm, "id"));
        s.addProperty("kind", kind);
        s.addProperty("userId", Db.str(u, "userId"));
        s.addProperty("userName", Db.str(u, "userName"));
        s.addProperty("userTel", Db.str(u, "userMobile"));
        s.addProperty("uplondtimes", now());
        for (String f : new String[]{"desic", "contentType", "yanganMp4", "yanganPhotoName1", "yanganPhotoName2", "yanganPhotoName3"}) {
            s.addProperty(f, req.get(f));
        }
        return s;
    }

    /** The step's video and pictures as URLs; absent ones as null, or left out. */
    private static void media(JsonObject step, JsonObject o, boolean nulls) {
        for (String f : new String[]{"yanganMp4", "yanganPhotoName1", "yanganPhotoName2", "yanganPhotoName3"}) {
            String n = step == null ? null : Db.str(step, f);
            if (n != null && !n.isEmpty()) o.addProperty(f, Hazards.FILES + n);
            else if (nulls) o.addProperty(f, (String) null);
        }
    }
}

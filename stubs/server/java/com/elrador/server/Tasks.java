// Stand-in server: tasks (publish with files, sent and received lists, read, complete, revoke,
// remind; the older lists of MyTask, TaskHistory and TaskUser) and the org tree of the org picker.
package com.elrador.server;

import static com.elrador.server.StandInServer.db;
import static com.elrador.server.StandInServer.route;
import static com.elrador.server.StandInServer.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class Tasks {
    /** Where uploaded files are served (Downloads): the app shows "http://" + IMG_IP + path. */
    static final String IMG_IP = "www.app-server.example:9999/";

    static void register() {
        // GET ?param=<orgId>: the org and the orgs under it, as {id, text, attributes, children}
        route("remote/sync/full/org/tree", req -> {
            JsonObject root = db.find("orgs", "orgId", req.get("param"));
            JsonArray a = new JsonArray();
            if (root != null) a.add(node(root));
            return a.toString();
        });
        route("remote/pubListTaskUpFile", req -> {
            List<JsonObject> users = users(req.get("userIds"));
            if (req.get("taskName").trim().isEmpty() || users.isEmpty()) return state(0, "请完善任务信息");
            JsonObject creator = db.find("users", "userId", req.get("creatorId"));
            JsonObject t = new JsonObject();
            String id = db.newId();
            t.addProperty("taskId", id);
            t.addProperty("id", id);
            for (String f : new String[]{"taskName", "taskDesc", "taskRate", "orgId", "creatorId", "creator"}) t.addProperty(f, req.get(f));
            t.addProperty("createOrgName", creator == null ? "" : Db.str(creator, "orgName"));
            long now = System.currentTimeMillis();
            t.addProperty("createDate", now);
            t.addProperty("szcreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
            t.addProperty("revoke", "0");
            t.addProperty("noticeNum", "0");
            t.addProperty("imagePath", save(req, "P"));
            t.addProperty("filePath", save(req, "F"));
            db.insert("tasks", t);
            for (JsonObject u : users) {
                JsonObject r = new JsonObject();
                r.addProperty("id", db.newId());
                r.addProperty("taskId", id);
                r.addProperty("userId", Db.str(u, "userId"));
                r.addProperty("username", Db.str(u, "userName"));
                r.addProperty("orgName", Db.str(u, "orgName"));
                r.addProperty("status", "0");
                r.addProperty("taskDoStatus", "0");
                r.addProperty("state", "0");
                db.insert("taskUsers", r);
            }
            return state(1, "发布成功");
        });
        route("remote/getMyPushTaskList", req -> withImgIp(Db.array(newest(db.where("tasks",
                t -> req.get("createId").equals(Db.str(t, "creatorId")))))));
        // the received tasks that are not revoked, each with the user's own row
        route("remote/getMyPullTashList", req -> {
            JsonArray a = new JsonArray();
            for (JsonObject r : newest(mine(req.get("userId")))) {
                JsonObject o = new JsonObject();
                o.add("uaTask", task(r));
                o.add("uaTaskUser", r);
                a.add(o);
            }
            return withImgIp(a);
        });
        // status "0": the receiver has read it
        route("remote/upMypullTaskStatus", req -> {
            JsonObject r = db.find("taskUsers", "id", req.get("taskUserId"));
            if (r == null) return state(0, "任务不存在");
            if ("0".equals(Db.str(r, "taskDoStatus"))) set(r, "1", "1");
            return state(1, "OK");
        });
        route("remote/upMypullTaskRevoke", req -> {
            JsonObject t = db.find("tasks", "taskId", req.get("taskId"));
            if (t == null) return state(0, "任务不存在");
            if ("1".equals(Db.str(t, "revoke"))) return state(0, "任务已撤销");
            t.addProperty("revoke", "1");
            return state(1, "撤销成功");
        });
        route("remote/taskFinish", req -> {
            JsonObject r = db.find("taskUsers", "id", req.get("taskUserId"));
            JsonObject t = r == null ? null : task(r);
            if (t == null || "1".equals(Db.str(t, "revoke"))) return state(0, "任务不存在或已撤销");
            if ("2".equals(Db.str(r, "taskDoStatus"))) return state(0, "任务已完成");
            r.addProperty("message", req.get("message"));
            r.addProperty("imagePath", save(req, "P"));
            r.addProperty("videoPath", save(req, "V"));
            r.addProperty("filePath", save(req, "F"));
            set(r, "2", "3");
            return state(1, "提交成功");
        });
        route("remote/getUserAsTask", req -> withImgIp(Db.array(db.where("taskUsers",
                r -> req.get("taskId").equals(Db.str(r, "taskId"))))));
        // a reminder to the listed users who have not finished
        route("remote/sendMessageTask", req -> {
            JsonObject t = db.find("tasks", "taskId", req.get("taskId"));
            if (t == null) return state(0, "任务不存在");
            List<String> ids = List.of(req.get("userId").split(","));
            if (db.where("taskUsers", r -> Db.str(t, "taskId").equals(Db.str(r, "taskId")) && ids.contains(Db.str(r, "userId"))
                    && !"2".equals(Db.str(r, "taskDoStatus"))).isEmpty()) return state(0, "没有未完成的人员");
            t.addProperty("noticeNum", Integer.parseInt(Db.str(t, "noticeNum")) + 1 + "");
            return state(1, "OK");
        });
        // the older API: HttpURLConnection param=<json or id>
        route("remote/task_history", req -> history(req.jsonObject()));
        route("remote/task_del", req -> {
            JsonObject p = req.jsonObject();
            String taskId = Db.str(p, "taskId");
            JsonObject t = db.find("tasks", "taskId", taskId);
            if (t != null && Db.str(t, "creatorId").equals(Db.str(p, "creatorId"))) {
                db.rows("tasks").remove(t);
                db.rows("taskUsers").removeIf(r -> taskId.equals(Db.str(r, "taskId")));
            }
            return history(p);
        });
        route("remote/task_user", req -> receivers(req.get("param")));
        route("remote/task_user_del", req -> {
            JsonObject p = req.jsonObject();
            db.rows("taskUsers").removeIf(r -> Db.str(p, "taskId").equals(Db.str(r, "taskId"))
                    && Db.str(p, "userId").equals(Db.str(r, "userId")));
            return receivers(Db.str(p, "taskId"));
        });
        // my tasks whose status is one of the characters of taskStatus ("0", "12", "3")
        route("remote/task", req -> {
            JsonObject p = req.jsonObject();
            return older(Db.str(p, "userId"), Db.str(p, "taskStatus"));
        });
        // sets my status of one task, answers the list of the tab it now falls in
        route("remote/task_status", req -> {
            JsonObject p = req.jsonObject();
            String userId = Db.str(p, "userId"), s = Db.str(p, "taskStatus");
            JsonObject r = db.find("taskUsers", "id", Db.str(p, "id"));
            if (r != null && userId.equals(Db.str(r, "userId")) && ("2".equals(s) || "3".equals(s))) {
                set(r, "3".equals(s) ? "2" : "1", s);
            }
            return older(userId, "3".equals(s) ? "3" : "12");
        });
        // a finished task leaves my list
        route("taskService/deleteTask", req -> {
            List<JsonObject> rows = db.where("taskUsers", r -> req.get("taskId").equals(Db.str(r, "taskId"))
                    && req.get("userId").equals(Db.str(r, "userId")) && "3".equals(Db.str(r, "status")));
            rows.forEach(r -> r.addProperty("del", "1"));
            return "{\"header\":{\"errormsg\":\"" + !rows.isEmpty() + "\"}}";
        });
    }

    private static JsonObject node(JsonObject org) {
        JsonObject n = new JsonObject();
        String id = Db.str(org, "orgId");
        n.addProperty("id", id);
        n.addProperty("text", Db.str(org, "orgName"));
        n.addProperty("attributes", Db.str(org, "orgLevel"));
        JsonArray children = new JsonArray();
        for (JsonObject c : db.where("orgs", o -> id.equals(Db.str(o, "orgParentId")))) children.add(node(c));
        n.add("children", children);
        return n;
    }

    /** The users of a comma list of ids; unknown ids are left out. */
    static List<JsonObject> users(String ids) {
        List<JsonObject> found = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject u = db.find("users", "userId", id.trim());
            if (u != null && !found.contains(u)) found.add(u);
        }
        return found;
    }

    /** Keeps the uploaded files of a field (table uploads); their paths as a comma list, or null. */
    private static String save(Req req, String field) {
        List<byte[]> files = req.files.get(field);
        if (files == null || files.isEmpty()) return null;
        String stamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        StringBuilder paths = new StringBuilder();
        for (int i = 0; i < files.size(); i++) {
            String path = "Task_Up/" + stamp + req.fileNames.get(field).get(i);
            JsonObject f = new JsonObject();
            f.addProperty("path", path);
            f.addProperty("data", Base64.getEncoder().encodeToString(files.get(i)));
            db.insert("uploads", f);
            paths.append(i == 0 ? "" : ",").append(path);
        }
        return paths.toString();
    }

    private static void set(JsonObject taskUser, String doStatus, String status) {
        taskUser.addProperty("taskDoStatus", doStatus);
        taskUser.addProperty("status", status);
        taskUser.addProperty("state", "1");
    }

    private static JsonObject task(JsonObject taskUser) {
        return db.find("tasks", "taskId", Db.str(taskUser, "taskId"));
    }

    /** The user's rows of tasks that exist, are not revoked and that the user has not deleted. */
    private static List<JsonObject> mine(String userId) {
        return db.where("taskUsers", r -> userId.equals(Db.str(r, "userId")) && !"1".equals(Db.str(r, "del"))
                && task(r) != null && !"1".equals(Db.str(task(r), "revoke")));
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    private static String withImgIp(JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("message", IMG_IP);
        o.add("data", data);
        return o.toString();
    }

    private static String history(JsonObject p) {
        return Db.array(newest(db.where("tasks", t -> Db.str(p, "creatorId").equals(Db.str(t, "creatorId"))))).toString();
    }

    private static String receivers(String taskId) {
        JsonObject t = db.find("tasks", "taskId", taskId);
        if (t == null) return state(0, "任务不存在");
        JsonArray list = new JsonArray();
        for (JsonObject r : db.where("taskUsers", r -> taskId.equals(Db.str(r, "taskId")))) {
            JsonObject u = db.find("users", "userId", Db.str(r, "userId"));
            JsonObject o = new JsonObject();
            o.addProperty("userId", Db.str(r, "userId"));
            o.addProperty("userName", Db.str(r, "username"));
            o.addProperty("position", u == null ? "" : Db.str(u, "position"));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("uaTask", t);
        o.add("userLst", list);
        return o.toString();
    }

    private static String older(String userId, String statuses) {
        JsonArray a = new JsonArray();
        for (JsonObject r : newest(mine(userId))) {
            if (!statuses.contains(Db.str(r, "status"))) continue;
            JsonObject o = task(r).deepCopy();
            o.addProperty("id", Db.str(r, "id"));
            o.addProperty("taskStatus", Db.str(r, "status"));
            a.add(o);
        }
        return a.toString();
    }
}

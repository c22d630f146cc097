// Stand-in server: stock-taking tasks. "inventoryTasks" (state "1" open, "2" finished),
// "inventoryTaskUsers" (state "0" open), "inventoryTaskMaterials" (a copy of each material at
// publishing; state "1" counted), "inventoryResults" (materialResult "0" same, "1" different,
// "2" surplus, "3" missing).
package com.elrador.server;

import static com.elrador.server.StandInServer.db;
import static com.elrador.server.StandInServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

class Inventory {
    private static final String[] TASK = {"id", "taskName", "taskDesc", "creator", "orgId", "orgName", "szcreateDate",
            "szstartDate", "szendDate", "state"};
    private static final String[] RESULT = {"id", "taskId", "materialId", "materialCode", "materialName", "materialTypeCode",
            "storeAddress", "currentStoreAddress", "materialState", "currentMaterialState", "materialCount", "assistunitcount",
            "currentMaterialCount", "inventoryUserId", "inventoryUserName", "taskDesc", "materialResult", "orgId", "currentOrgId",
            "szinventoryDatetime"};

    static void register() {
        // the picker lists of PanDianActivity: param=<station id>
        route("remote/inventory_station_user", req -> list("users", u -> req.get("param").equals(Db.str(u, "userOrgId")),
                "userId", "userName", "position", "userSex"));
        route("remote/inventory_station_material", req -> list("materials", m -> req.get("param").equals(Db.str(m, "stationId")),
                "materialId", "materialName", "materialCode"));
        // "1" published, "2" incomplete, "3" the station has a task not finished
        route("remote/inventory_task_publish", req -> {
            JsonObject t = req.jsonObject();
            String orgId = Db.str(t, "orgId");
            if (orgId == null || empty(t, "userList") || empty(t, "materialList")) return "2";
            if (!db.where("inventoryTasks", o -> orgId.equals(Db.str(o, "orgId")) && !"2".equals(Db.str(o, "state"))).isEmpty()) return "3";
            JsonObject task = pick(t, TASK);
            String id = db.newId();
            task.addProperty("id", id);
            task.addProperty("szcreateDate", now());
            task.addProperty("state", "1");
            db.insert("inventoryTasks", task);
            for (JsonElement u : t.getAsJsonArray("userList")) {
                JsonObject link = new JsonObject();
                link.addProperty("id", db.newId());
                link.addProperty("taskId", id);
                link.add("userId", u.getAsJsonObject().get("userId"));
                link.addProperty("state", "0");
                db.insert("inventoryTaskUsers", link);
            }
            for (JsonElement e : t.getAsJsonArray("materialList")) {
                JsonObject m = db.find("materials", "materialId", Db.str(e.getAsJsonObject(), "materialId"));
                if (m == null) continue;
                JsonObject tm = pick(m, "materialId", "materialCode", "materialName", "materialCount", "assistunitcount", "storeAddress");
                tm.addProperty("id", db.newId());
                tm.addProperty("taskId", id);
                tm.add("orgId", m.get("stationId"));
                tm.add("materialState", m.get("materialStatus"));
                tm.addProperty("state", "0");
                db.insert("inventoryTaskMaterials", tm);
            }
            return "1";
        });
        // the tasks the user published: not finished (HttpURLConnection param=<userId>), finished, all
        route("remote/inventoryTaskHistory_list", req -> tasks(t -> req.get("param").equals(Db.str(t, "creator")) && !"2".equals(Db.str(t, "state"))));
        route("remote/inventoryTaskOver_list", req -> tasks(t -> creator(req).equals(Db.str(t, "creator")) && "2".equals(Db.str(t, "state"))));
        route("remote/inventoryTask_all_list", req -> tasks(t -> creator(req).equals(Db.str(t, "creator"))));
        // the tasks given to the user (InventoryTask{creator=<userId>}) and still open
        route("remote/inventoryTask_list", req -> tasks(t -> !"2".equals(Db.str(t, "state"))
                && !db.where("inventoryTaskUsers", l -> Objects.equals(Db.str(l, "taskId"), Db.str(t, "id"))
                && creator(req).equals(Db.str(l, "userId")) && "0".equals(Db.str(l, "state"))).isEmpty()));
        // a task that counting has begun on stays
        route("remote/inventoryTask_del", req -> {
            String id = req.get("param");
            JsonObject t = db.find("inventoryTasks", "id", id);
            if (t == null || !results(id, null).isEmpty()) return "false";
            db.rows("inventoryTasks").remove(t);
            for (String table : new String[]{"inventoryTaskUsers", "inventoryTaskMaterials"}) db.rows(table).removeIf(r -> id.equals(Db.str(r, "taskId")));
            return "true";
        });
        route("remote/inventory_user", req -> {
            JsonObject o = header(req.get("param"));
            JsonArray users = new JsonArray();
            for (JsonObject l : db.where("inventoryTaskUsers", l -> req.get("param").equals(Db.str(l, "taskId")))) {
                JsonObject u = db.find("users", "userId", Db.str(l, "userId"));
                if (u != null) users.add(pick(u, "userName", "position", "userId"));
            }
            o.add("userLst", users);
            return o.toString();
        });
        route("remote/inventory_user_del", req -> {
            JsonObject l = req.jsonObject();
            String taskId = Db.str(l, "taskId"), userId = Db.str(l, "userId");
            if (!db.where("inventoryResults", r -> taskId.equals(Db.str(r, "taskId")) && userId.equals(Db.str(r, "inventoryUserId"))).isEmpty()) return "false";
            db.rows("inventoryTaskUsers").removeIf(r -> taskId.equals(Db.str(r, "taskId")) && userId.equals(Db.str(r, "userId")));
            return "true";
        });
        route("remote/inventory_material", req -> {
            JsonObject o = header(req.get("param"));
            o.add("materialLst", Db.array(taskMaterials(req.get("param"))));
            return o.toString();
        });
        route("remote/inventory_material_del", req -> {
            JsonObject m = req.jsonObject();
            List<JsonObject> rows = db.where("inventoryTaskMaterials", r -> Objects.equals(Db.str(m, "taskId"), Db.str(r, "taskId"))
                    && Objects.equals(Db.str(m, "materialId"), Db.str(r, "materialId")));
            if (rows.isEmpty() || "1".equals(Db.str(rows.get(0), "state"))) return "false";
            db.rows("inventoryTaskMaterials").removeAll(rows);
            return "true";
        });
        route("remote/inventoryTaskMaterial_list", req -> Db.array(taskMaterials(Db.str(req.jsonObject(), "taskId"))).toString());
        // the stored record of a scanned code
        route("remote/inventory_info", req -> {
            JsonObject m = db.find("materials", "materialCode", Db.str(req.jsonObject(), "materialCode"));
            JsonObject o = new JsonObject();
            if (m == null) {
                o.addProperty("taskDesc", "物资不存在");
                return o.toString();
            }
            o = pick(m, "materialId", "materialName", "materialTypeCode", "materialCode", "materialCount", "assistunitcount",
                    "storeAddress", "materialMainCycle", "materialSource", "materialExpiration", "orgName");
            o.add("materialProductDate", m.get("szmaterialProductDate"));
            o.add("materialLastKeepDate", m.get("szmaterialLastKeepDate"));
            o.add("materialState", m.get("materialStatus"));
            o.add("orgId", m.get("stationId"));
            return o.toString();
        });
        // one counted material: compared with the task's copy; a material not in the task is surplus
        route("remote/inventory_check", req -> {
            JsonObject c = req.jsonObject();
            String taskId = Db.str(c, "taskId"), code = Db.str(c, "materialCode");
            JsonObject task = db.find("inventoryTasks", "id", taskId);
            if (task == null || "2".equals(Db.str(task, "state"))) return "false";
            JsonObject r = pick(c, RESULT);
            String desc = "不在盘点任务中", result = "2";
            for (JsonObject tm : taskMaterials(taskId)) {
                if (!Objects.equals(code, Db.str(tm, "materialCode"))) continue;
                tm.addProperty("state", "1");
                tm.add("inventoryUserId", c.get("inventoryUserId"));
                desc = differ(tm, c, "assistunitcount", "currentMaterialCount", "数量") + differ(tm, c, "materialState", "currentMaterialState", "状态")
                        + differ(tm, c, "storeAddress", "currentStoreAddress", "位置") + differ(tm, c, "orgId", "currentOrgId", "站点");
                result = desc.isEmpty() ? "0" : "1";
                for (String f : new String[]{"materialCount", "assistunitcount", "materialState", "storeAddress", "orgId"}) r.add(f, tm.get(f));
            }
            db.rows("inventoryResults").removeIf(o -> taskId.equals(Db.str(o, "taskId")) && Objects.equals(code, Db.str(o, "materialCode")));
            r.addProperty("id", db.newId());
            r.addProperty("materialResult", result);
            r.addProperty("taskDesc", result.equals("0") ? "一致" : desc);
            r.addProperty("szinventoryDatetime", now());
            db.insert("inventoryResults", r);
            return "true";
        });
        // ends the task: what was not counted is missing
        route("remote/inventory_over", req -> {
            String taskId = Db.str(req.jsonObject(), "taskId");
            JsonObject task = db.find("inventoryTasks", "id", taskId);
            if (task == null) return "false";
            task.addProperty("state", "2");
            for (JsonObject tm : taskMaterials(taskId)) {
                if ("1".equals(Db.str(tm, "state"))) continue;
                JsonObject r = pick(tm, RESULT);
                r.addProperty("id", db.newId());
                r.addProperty("materialResult", "3");
                r.addProperty("taskDesc", "未盘点");
                db.insert("inventoryResults", r);
            }
            for (JsonObject l : db.where("inventoryTaskUsers", l -> taskId.equals(Db.str(l, "taskId")))) l.addProperty("state", "1");
            return "true";
        });
        // HttpURLConnection param=<taskId>: the count of each result
        route("remote/inventoryTaskOver_count", req -> {
            JsonObject o = new JsonObject();
            for (int i = 0; i < 4; i++) o.addProperty("inventoryResultsCount" + i, results(req.get("param"), i + "").size() + "");
            return o.toString();
        });
        route("remote/inventoryTaskResults_list", req -> Db.array(results(Db.str(req.jsonObject(), "taskId"), null)).toString());
        route("remote/inventoryTaskOverResults_list", req -> {
            JsonObject r = req.jsonObject();
            return Db.array(results(Db.str(r, "taskId"), Db.str(r, "materialResult"))).toString();
        });
    }

    private static String creator(Req req) {
        return String.valueOf(Db.str(req.jsonObject(), "creator"));
    }

    private static String tasks(Predicate<JsonObject> test) {
        JsonArray a = new JsonArray();
        for (JsonObject t : db.where("inventoryTasks", test)) {
            JsonObject o = pick(t, TASK);
            JsonObject u = db.find("users", "userId", Db.str(t, "creator"));
            if (u != null) o.add("creator", u.get("userName"));
            a.add(o);
        }
        return a.toString();
    }

    private static JsonObject header(String taskId) {
        JsonObject t = db.find("inventoryTasks", "id", taskId);
        JsonObject o = new JsonObject();
        o.add("inventoryTask", t == null ? new JsonObject() : pick(t, "taskName", "taskDesc", "orgName"));
        return o;
    }

    private static List<JsonObject> taskMaterials(String taskId) {
        return db.where("inventoryTaskMaterials", r -> Objects.equals(taskId, Db.str(r, "taskId")));
    }

    private static List<JsonObject> results(String taskId, String result) {
        return db.where("inventoryResults", r -> Objects.equals(taskId, Db.str(r, "taskId"))
                && (result == null || result.equals(Db.str(r, "materialResult"))));
    }

    private static String differ(JsonObject was, JsonObject now, String field, String current, String name) {
        return Objects.equals(Db.str(was, field), Db.str(now, current)) ? "" : name + "不一致；";
    }

    private static boolean empty(JsonObject o, String field) {
        return !o.has(field) || !o.get(field).isJsonArray() || o.getAsJsonArray(field).size() == 0;
    }

    private static String list(String table, Predicate<JsonObject> test, String... fields) {
        JsonArray a = new JsonArray();
        for (JsonObject r : db.where(table, test)) a.add(pick(r, fields));
        return a.toString();
    }

    /** The fields that are set. */
    static JsonObject pick(JsonObject row, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) if (row.has(f) && !row.get(f).isJsonNull()) o.add(f, row.get(f));
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

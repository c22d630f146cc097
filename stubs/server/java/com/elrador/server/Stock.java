// Stand-in server: stock in and out of coded and codeless materials, their orders and details, the
// material type tree, stations' users, and the label codes.
package com.elrador.server;

import static com.elrador.server.StandInServer.db;
import static com.elrador.server.StandInServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

class Stock {
    /** The stock-in fields that the app posts under the material's own names. */
    private static final String[] IN = {"materialCount", "materialProductDate", "materialMainCycle", "materialExpiration",
            "storeAddress", "materialSource", "unit", "materialLocation"};
    /** The order line: a copy of the material as it went in or out. */
    private static final String[] LINE = {"materialId", "materialCode", "materialName", "materialTypeName", "szmaterialProductDate", "materialCount", "materialSpecification", "unit",
            "assistunit", "assistunitcount", "assistunitspecification", "manyunitcount", "materialProductDate",
            "materialMainCycle", "materialExpiration", "materialSource", "storeAddress", "stationId", "stationName", "materialStatus"};

    static void register() {
        route("material/queryMaterialType", req -> {
            JsonObject tree = new JsonObject();
            for (String level : new String[]{"1", "2", "3"}) {
                JsonArray list = new JsonArray();
                for (JsonObject t : db.where("materialTypes", r -> level.equals(Db.str(r, "level")))) list.add(pair("mname", t, "mcode"));
                tree.add("levle" + level, list);
            }
            return res(tree.toString());
        });
        route("material/getParam", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : params(req.get("paramType"))) list.add(pair("pname", p, "pcode"));
            JsonObject o = new JsonObject();
            o.add(req.get("paramType"), list);
            return res(o.toString());
        });
        route("RegUser/getYQunit", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : params("sizeParam")) {
                JsonObject u = new JsonObject();
                u.add("paramValue", p.get("pname"));
                u.add("paramCode", p.get("pcode"));
                list.add(u);
            }
            return StandInServer.data(list);
        });
        // the material in stock by its code; none: an empty <res1>
        route("material_loss/queryMaterialInFor", req -> {
            JsonObject m = db.find("materials", "materialCode", req.get("materialCode"));
            if (m == null) return res("");
            JsonObject o = m.deepCopy();
            o.add("assistunitCount", m.get("assistunitcount"));
            o.add("assistunitSpecification", m.get("assistunitspecification"));
            o.add("manyunitCount", m.get("manyunitcount"));
            return res(o.toString());
        });
        // errormsg "0": not an issued code, "1": already in stock, "true": stored
        route("material/storeMaterial", req -> {
            String code = req.get("materialCode");
            if (db.find("materialCodes", "code", code) == null) return header("0");
            if (db.find("materials", "materialCode", code) != null) return header("1");
            JsonObject m = new JsonObject();
            m.addProperty("materialId", db.newId());
            m.addProperty("materialCode", code);
            m.addProperty("materialStatus", "0");
            m.addProperty("creator", req.get("creator"));
            m.addProperty("createDate", now());
            fill(m, req);
            if (m.get("materialCount").getAsString().isEmpty()) m.addProperty("materialCount", "1");
            db.insert("materials", m);
            m.addProperty("orderId", order(req, "0", req.get("materialSource"), "").get("orderCode").getAsString());
            line(m, "0", "");
            return header("true");
        });
        // errormsg "0": not in this station's stock, "1": already out, "true": out
        route("material/outboundMaterial", req -> {
            String code = req.get("materialCode");
            JsonObject m = db.find("materials", "materialCode", code);
            if (m == null) {
                boolean out = !db.where("stockOrderMaterials", r -> code.equals(Db.str(r, "materialCode")) && "1".equals(Db.str(r, "orderStatus"))).isEmpty();
                return header(out ? "1" : "0");
            }
            if (!req.get("stationId").equals(Db.str(m, "stationId"))) return header("0");
            db.rows("materials").remove(m);
            JsonObject order = order(req, "1", "", req.get("materialTo"));
            m.addProperty("orderId", order.get("orderCode").getAsString());
            line(m, "1", req.get("materialTo"));
            return header("true");
        });
        route("material/updateMaterial", req -> {
            JsonObject m = db.find("materials", "materialCode", req.get("materialCode"));
            if (m == null) return header("0");
            fill(m, req);
            return header("true");
        });
        // the station's head and up (positions 1, 4, 5) of an org above the station
        route("material/deleteMaterial", req -> {
            JsonObject m = db.find("materials", "materialCode", req.get("materialCode"));
            JsonObject u = db.find("users", "userId", req.get("userId"));
            if (m == null || u == null || !Set.of("1", "4", "5").contains(Db.str(u, "userPosition"))
                    || !orgs(Db.str(u, "userOrgId")).contains(Db.str(m, "stationId"))) return "false";
            db.rows("materials").remove(m);
            return "true";
        });
        route("material_loss/getMaterialPermissions", req -> {
            JsonObject m = db.find("materials", "materialCode", req.get("MaterialId"));
            boolean may = m != null && orgs(req.get("orgId")).contains(Db.str(m, "stationId"));
            return StandInServer.state(may ? 1 : 0, may ? "有权限" : "无权限");
        });
        // HttpURLConnection param=<orgId>: the station, its users and its counts
        route("remote/station_user", req -> {
            String id = req.get("param");
            JsonObject org = db.find("orgs", "orgId", id);
            JsonObject s = new JsonObject();
            s.add("stationName", org.get("orgName"));
            s.add("addressDetail", org.get("addressDetail"));
            s.add("fieldId", org.get("fieldId"));
            s.addProperty("archValue", org.has("archValue") ? Db.str(org, "archValue") : "社区应急站");
            s.addProperty("natureValue", org.has("natureValue") ? Db.str(org, "natureValue") : "公益");
            JsonArray users = new JsonArray();
            for (JsonObject u : db.where("users", r -> id.equals(Db.str(r, "userOrgId")))) {
                JsonObject o = new JsonObject();
                o.add("userName", u.get("userName"));
                o.add("position", u.get("position"));
                users.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("uaStation", s);
            o.add("userLst", users);
            o.addProperty("userCount", users.size() + "");
            o.addProperty("materialCounts", inStation("materials", id).size() + inStation("wuMaMaterials", id).size() + "");
            return o.toString();
        });
        route("remote/materiallist", req -> Db.array(inStation("materials", req.get("param"))).toString());
        // in stock, or else as it went out
        route("remote/material", req -> {
            JsonObject m = db.find("materials", "materialId", req.get("param"));
            if (m == null) m = db.find("stockOrderMaterials", "materialId", req.get("param"));
            return m == null ? "{}" : m.toString();
        });
        route("RegUser/getMaterialYq", req -> StandInServer.data(Db.array(inStation("wuMaMaterials", req.get("stationId")))));
        // codeless stock-in: adds to the station's stock of that name and unit
        route("RegUser/addMaterialYq", req -> {
            JsonObject type = db.find("materialTypes", "mcode", req.get("materialName"));
            JsonObject unit = db.find("params", "pcode", req.get("assistunit"));
            int n = count(req.get("materialCount"));
            if (type == null || unit == null || n < 1) return StandInServer.state(0, "入库信息不完整");
            String station = req.get("stationId");
            JsonObject w = codeless(station, req.get("materialName"), req.get("assistunit"));
            if (w == null) {
                w = new JsonObject();
                w.addProperty("materialId", db.newId());
                for (String f : new String[]{"orgId", "stationId", "materialTypeA", "materialTypeB", "materialName", "assistunit"}) w.addProperty(f, req.get(f));
                w.add("orgName", db.find("orgs", "orgId", station).get("orgName"));
                w.add("materialNameStr", type.get("mname"));
                w.add("assistunitName", unit.get("pname"));
                w.addProperty("materialCount", "0");
                db.insert("wuMaMaterials", w);
            }
            w.addProperty("materialCount", count(Db.str(w, "materialCount")) + n + "");
            w.addProperty("message", req.get("message"));
            req.params.put("orderId", UUID.randomUUID().toString().replace("-", ""));
            order(req, "0", req.get("orderFromAddress"), "");
            return StandInServer.state(1, "入库成功");
        });
        // codeless stock-out: no more than the stock
        route("RegUser/delMaterialYq", req -> {
            JsonObject w = codeless(req.get("stationId"), req.get("materialName"), null);
            int n = count(req.get("materialCount"));
            if (w == null || n < 1) return StandInServer.state(0, "没有该物资");
            int left = count(Db.str(w, "materialCount")) - n;
            if (left < 0) return StandInServer.state(0, "库存不足");
            if (left == 0) db.rows("wuMaMaterials").remove(w);
            w.addProperty("materialCount", left + "");
            req.params.put("orderId", UUID.randomUUID().toString().replace("-", ""));
            order(req, "1", "", req.get("OrderToAddress"));
            return StandInServer.state(1, "出库成功");
        });
        // HttpURLConnection param=<UaOrder JSON>: the creator's stock-in ("0") or stock-out ("1") orders, newest first
        route("remote/inout_order", req -> {
            JsonObject q = req.jsonObject();
            List<JsonObject> found = db.where("stockOrders", r -> Db.str(r, "orderStatus").equals(Db.str(q, "orderStatus"))
                    && Db.str(r, "creator").equals(Db.str(q, "creator")));
            found.sort((a, b) -> Db.str(b, "szcreateDate").compareTo(Db.str(a, "szcreateDate")));
            return Db.array(found).toString();
        });
        route("remote/material_history", req -> {
            String id = Db.str(req.jsonObject(), "orderId");
            return Db.array(db.where("stockOrderMaterials", r -> Db.str(r, "orderId").equals(id))).toString();
        });
        // new label codes, issued in sequence
        route("material/createMaterialCode", req -> {
            JsonArray codes = new JsonArray();
            int next = db.rows("materialCodes").stream().mapToInt(r -> Integer.parseInt(Db.str(r, "code").substring(3))).max().orElse(0);
            for (int i = 0; i < Math.min(count(req.get("number")), 100); i++) {
                JsonObject c = new JsonObject();
                c.addProperty("code", String.format("WYJ%07d", ++next));
                c.addProperty("createDate", now());
                db.insert("materialCodes", c);
                codes.add(Db.str(c, "code"));
            }
            return StandInServer.data(codes);
        });
        // the codes of a station's materials (of one status when given)
        route("InchService/findCodeByStationId", req -> {
            JsonArray codes = new JsonArray();
            for (JsonObject m : inStation("materials", req.get("stationId"))) {
                if (req.get("status").isEmpty() || req.get("status").equals(Db.str(m, "materialStatus"))) codes.add(m.get("materialCode"));
            }
            return StandInServer.data(codes.size() == 0 ? null : codes);
        });
        // the info page of a material type
        route("/auth/material/info.jsp", req -> {
            JsonObject t = db.find("materialTypes", "mcode", req.get("materialTypeCode"));
            return "<html><head><meta charset=\"utf-8\"></head><body>" + (t == null ? "<p>暂无该物资说明</p>"
                    : "<h3>" + Db.str(t, "mname") + "</h3><p>" + Db.str(t, "info") + "</p>") + "</body></html>";
        });
    }

    /** Copies the posted codes with their names, the station and the other fields. */
    private static void fill(JsonObject m, Req req) {
        String[][] coded = {{"materialTypeA", "materialTypes", "mcode", "mname"}, {"materialTypeB", "materialTypes", "mcode", "mname"},
                {"materialName", "materialTypes", "mcode", "mname"}, {"materialSpecification", "params", "pcode", "pname"}};
        for (String[] c : coded) {
            JsonObject named = db.find(c[1], c[2], req.get(c[0]));
            m.addProperty(c[0] + "Code", req.get(c[0]));
            m.addProperty(c[0], named == null ? "" : Db.str(named, c[3]));
        }
        m.add("materialTypeName", m.get("materialName"));
        m.add("materialTypeCode", m.get("materialNameCode"));
        for (String f : IN) m.addProperty(f, req.get(f));
        m.add("szmaterialProductDate", m.get("materialProductDate"));
        m.addProperty("assistunit", req.get("assistunit"));
        m.addProperty("assistunitcount", req.get("assistunitCount"));
        m.addProperty("assistunitspecification", req.get("assistunitSpecification"));
        m.addProperty("manyunitcount", req.get("manyunitCount"));
        String station = req.get("stationId");
        m.addProperty("orgId", station);
        m.addProperty("stationId", station);
        JsonObject org = db.find("orgs", "orgId", station);
        m.addProperty("orgName", org == null ? req.get("stationName") : Db.str(org, "orgName"));
        m.add("stationName", m.get("orgName"));
    }

    /** The order of this code and direction, made on its first material. */
    private static JsonObject order(Req req, String status, String from, String to) {
        String code = req.get("orderId").isEmpty() ? new SimpleDateFormat("yyyyMMdd").format(new Date()) + db.newId() : req.get("orderId");
        for (JsonObject o : db.where("stockOrders", r -> code.equals(Db.str(r, "orderCode")) && status.equals(Db.str(r, "orderStatus")))) return o;
        JsonObject o = new JsonObject();
        o.addProperty("orderCode", code);
        o.addProperty("orderStatus", status);
        JsonObject u = db.find("users", "userId", req.get("userId"));
        o.addProperty("creator", req.has("creator") || u == null ? req.get("creator") : Db.str(u, "loginName"));
        o.addProperty("stationId", req.get("stationId"));
        JsonObject org = db.find("orgs", "orgId", req.get("stationId"));
        o.addProperty("stationName", org == null ? "" : Db.str(org, "orgName"));
        o.addProperty("szcreateDate", now());
        o.addProperty("orderFromSource", from);
        o.addProperty("orderToAddress", to);
        return db.insert("stockOrders", o);
    }

    private static void line(JsonObject m, String status, String to) {
        JsonObject l = new JsonObject();
        l.add("orderId", m.get("orderId"));
        l.addProperty("orderStatus", status);
        l.addProperty("materialTo", to);
        for (String f : LINE) l.add(f, m.get(f));
        db.insert("stockOrderMaterials", l);
    }

    private static JsonObject codeless(String station, String name, String unit) {
        for (JsonObject w : inStation("wuMaMaterials", station)) {
            if (name.equals(Db.str(w, "materialName")) && (unit == null || unit.equals(Db.str(w, "assistunit")))) return w;
        }
        return null;
    }

    private static List<JsonObject> inStation(String table, String station) {
        return db.where(table, r -> station.equals(Db.str(r, "stationId")));
    }

    private static List<JsonObject> params(String type) {
        return db.where("params", r -> type.equals(Db.str(r, "paramType")));
    }

    private static Set<String> orgs(String root) {
        Set<String> ids = new HashSet<>();
        for (JsonObject o : Home.tree(root)) ids.add(Db.str(o, "orgId"));
        return ids;
    }

    private static JsonObject pair(String name, JsonObject row, String code) {
        JsonObject o = new JsonObject();
        o.add(name, row.get(name));
        o.add(code, row.get(code));
        return o;
    }

    private static int count(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String res(String payload) {
        return "<res>0</res><res1>" + payload + "</res1>";
    }

    private static String header(String errormsg) {
        JsonObject h = new JsonObject();
        h.addProperty("errormsg", errormsg);
        JsonObject o = new JsonObject();
        o.add("header", h);
        return o.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

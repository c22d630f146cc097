// Stand-in server: SOS requests ("sosAsks", stats "0" open, "2" closed) and the volunteers' replies
// ("sosReplies", state "1" once the seeker confirms the rescue). Asking and replying keep the user's
// last position in "users" (laititude, longitude, address, szsendTime).
package com.elrador.server;

import static com.elrador.server.StandInServer.db;
import static com.elrador.server.StandInServer.route;
import static com.elrador.server.StandInServer.state;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

class Sos {
    private static final String[] PLACE = {"laititude", "longitude", "address"};
    private static final String[] PERSON = {"userId", "userName", "userMobile", "userSex"};

    static void register() {
        // param=UaAsksos: a new open request at the sender's position
        route("remote/sos_ask", req -> {
            JsonObject p = req.jsonObject();
            JsonObject user = db.find("users", "userId", Db.str(p, "userId"));
            if (user == null) return state(0, "用户不存在");
            JsonObject a = new JsonObject();
            a.addProperty("id", db.newId());
            copy(user, a, PERSON);
            copy(p, a, PLACE);
            a.addProperty("desci", "");
            a.addProperty("szsendTime", now());
            a.addProperty("stats", "0");
            db.insert("sosAsks", a);
            keepPlace(user, p);
            JsonObject o = new JsonObject();
            o.addProperty("id", Db.str(a, "id"));
            return o.toString();
        });
        // param=userId: the open requests of others, and my own
        route("remote/sos_list", req -> asks(a -> !req.get("param").equals(Db.str(a, "userId"))));
        route("remote/sos_mine_list", req -> asks(a -> req.get("param").equals(Db.str(a, "userId"))));
        // param=askId
        route("remote/sos_ask_fromAskId", req -> ask(req.get("param")).toString());
        route("remote/sos_info", req -> ask(req.get("param")).toString());
        route("remote/sos_ask_desci", req -> {
            JsonObject p = req.jsonObject();
            JsonObject a = db.find("sosAsks", "id", Db.str(p, "id"));
            if (a == null) return state(0, "求助不存在");
            a.addProperty("desci", Db.str(p, "desci"));
            return state(1, "OK");
        });
        // param={askId, userId, laititude, longitude, address}: one reply per volunteer, at the latest position
        route("remote/sos_reply", req -> {
            JsonObject p = req.jsonObject();
            JsonObject a = db.find("sosAsks", "id", Db.str(p, "askId"));
            JsonObject user = db.find("users", "userId", Db.str(p, "userId"));
            if (a == null || "2".equals(Db.str(a, "stats"))) return state(0, "求助已关闭");
            if (user == null) return state(0, "用户不存在");
            JsonObject r = reply(Db.str(a, "id"), Db.str(user, "userId"));
            if (r == null) {
                r = new JsonObject();
                r.addProperty("askId", Db.str(a, "id"));
                copy(user, r, PERSON);
                r.addProperty("state", "0");
                r.addProperty("desci", "");
                db.insert("sosReplies", r);
            }
            copy(p, r, PLACE);
            r.addProperty("szsendTime", now());
            keepPlace(user, p);
            return state(1, "OK");
        });
        // param={askId, userId}: that volunteer's reply, or the latest one when no userId is sent
        route("remote/sos_reply_fromAskId", req -> {
            JsonObject p = req.jsonObject();
            List<JsonObject> rs = db.where("sosReplies", r -> Db.str(p, "askId").equals(Db.str(r, "askId"))
                    && (Db.str(p, "userId") == null || Db.str(p, "userId").equals(Db.str(r, "userId"))));
            return rs.isEmpty() ? "{}" : rs.get(rs.size() - 1).toString();
        });
        // param=userId: where the seeker was last
        route("remote/sos_loc", req -> {
            JsonObject user = db.find("users", "userId", req.get("param"));
            JsonObject o = new JsonObject();
            if (user != null) copy(user, o, "userId", "userName", "userMobile", "userSex", "laititude", "longitude",
                    "address", "szsendTime");
            return o.toString();
        });
        // param=askId: the volunteers answering
        route("remote/sos_replay_loc", req -> Db.array(db.where("sosReplies",
                r -> req.get("param").equals(Db.str(r, "askId")))).toString());
        route("remote/sos_ask_finish", req -> {
            JsonObject a = db.find("sosAsks", "id", req.get("param"));
            if (a == null) return state(0, "求助不存在");
            a.addProperty("stats", "2");
            return state(1, "OK");
        });
        // param={askId, userId}: the seeker confirms that volunteer's rescue
        route("remote/sos_reply_finish", req -> {
            JsonObject p = req.jsonObject();
            JsonObject r = reply(Db.str(p, "askId"), Db.str(p, "userId"));
            if (r == null) return state(0, "响应不存在");
            r.addProperty("state", "1");
            r.addProperty("desci", "已确认救助");
            return state(1, "OK");
        });
    }

    private static String asks(java.util.function.Predicate<JsonObject> whose) {
        JsonArray list = new JsonArray();
        for (JsonObject a : db.where("sosAsks", a -> !"2".equals(Db.str(a, "stats")) && whose.test(a))) list.add(ask(Db.str(a, "id")));
        return list.toString();
    }

    /** The request with its count of replies, {} when there is none. */
    private static JsonObject ask(String id) {
        JsonObject a = db.find("sosAsks", "id", id);
        if (a == null) return new JsonObject();
        JsonObject o = a.deepCopy();
        o.addProperty("replyCount", db.where("sosReplies", r -> id.equals(Db.str(r, "askId"))).size());
        return o;
    }

    private static JsonObject reply(String askId, String userId) {
        for (JsonObject r : db.where("sosReplies", r -> Db.str(r, "askId").equals(askId))) {
            if (Db.str(r, "userId").equals(userId)) return r;
        }
        return null;
    }

    private static void keepPlace(JsonObject user, JsonObject p) {
        if (Db.str(p, "laititude") == null) return;
        copy(p, user, PLACE);
        user.addProperty("szsendTime", now());
    }

    private static void copy(JsonObject from, JsonObject to, String... fields) {
        for (String f : fields) to.addProperty(f, Db.str(from, f) == null ? "" : Db.str(from, f));
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}

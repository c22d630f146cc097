// Stand-in server: the training library and each user's saved trainings.
package com.elrador.server;

import static com.elrador.server.StandInServer.db;
import static com.elrador.server.StandInServer.route;

import com.google.gson.JsonObject;

class Training {
    static void register() {
        // HttpURLConnection param=<stype>: "0" every training, else those of that stype
        route("remote/train_list", req -> Db.array(db.where("trains",
                t -> "0".equals(req.get("param")) || req.get("param").equals(Db.str(t, "stype")))).toString());
        // the page of one training (TrainVedioWebView): ?id=<train id>&type=<its type>
        route("/auth/train/vedio.jsp", req -> {
            JsonObject t = db.find("trains", "id", req.get("id"));
            return "<html><head><meta charset=\"utf-8\"></head><body>" + (t == null || !req.get("type").equals(Db.str(t, "type"))
                    ? "<p>暂无该培训</p>" : "<h3>" + Db.str(t, "title") + "</h3><p>" + Db.str(t, "url") + "</p>") + "</body></html>";
        });
        route("remote/save_train_list", req -> saved(req.get("param")));
        // HttpURLConnection param={trainId, volunteerId}: saved once; answers the user's list
        route("remote/save_train", req -> {
            JsonObject p = req.jsonObject();
            String user = Db.str(p, "volunteerId"), train = Db.str(p, "trainId");
            JsonObject t = db.find("trains", "id", train);
            if (t != null && db.where("trainSaves", s -> same(s, user, train)).isEmpty()) {
                JsonObject s = new JsonObject();
                s.addProperty("id", db.newId());
                s.addProperty("volunteerId", user);
                s.addProperty("trainId", train);
                s.add("title", t.get("title"));
                s.add("type", t.get("type"));
                db.insert("trainSaves", s);
            }
            return saved(user);
        });
        route("remote/save_train_delete", req -> {
            JsonObject p = req.jsonObject();
            String user = Db.str(p, "volunteerId");
            db.rows("trainSaves").removeIf(s -> same(s, user, Db.str(p, "trainId")));
            return saved(user);
        });
    }

    private static boolean same(JsonObject s, String user, String train) {
        return user != null && user.equals(Db.str(s, "volunteerId")) && train != null && train.equals(Db.str(s, "trainId"));
    }

    private static String saved(String user) {
        return Db.array(db.where("trainSaves", s -> user.equals(Db.str(s, "volunteerId")))).toString();
    }
}

// Stand-in server: users and sign-in.
package com.elrador.server;

import com.google.gson.JsonObject;

class Users {
    static void register() {
        // AddFriendActivity: a user by login name; a reply containing "不存在" means there is none
        StandInServer.route("userService/selectUserByLoginName", req -> {
            JsonObject user = StandInServer.db.find("users", "loginName", req.get("loginName"));
            if (user == null) return "{\"state\":0,\"message\":\"用户不存在\"}";
            JsonObject shown = user.deepCopy();
            shown.remove("password");
            return "{\"state\":1,\"data\":" + shown + "}";
        });
    }
}

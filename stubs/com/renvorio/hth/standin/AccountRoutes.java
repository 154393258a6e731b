/*
 * Stand-in server (see StandInServer): the version record, device activations and the
 * signed-in user's own record.
 */
package com.renvorio.hth.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class AccountRoutes {
    private final StandInServer server;
    /** Activation reports received: device id, model and kind. */
    final JsonArray activations = new JsonArray();

    AccountRoutes(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.route("app/getVersion", req -> server.seed.getAsJsonObject("version"));
        server.route("app/uploadVivoActiveData", req -> {
            JsonObject activation = new JsonObject();
            activation.addProperty("oaid", req.str("oaid"));
            activation.addProperty("model", req.opt("model"));
            activation.addProperty("dataType", req.str("data_type"));
            activations.add(activation);
            return activations.size();
        });
        server.route("user/loadUserInfo", req -> server.userData(req.user()));
    }
}

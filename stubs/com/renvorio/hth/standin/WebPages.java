/*
 * Stand-in server (see StandInServer): the web pages the app opens. The VIP and charm pages show
 * the signed-in user's own level when the request names the user and token.
 */
package com.renvorio.hth.standin;

import com.google.gson.JsonObject;

import java.util.Map;

class WebPages {
    static String page(StandInServer server, String name, Map<String, String> form) {
        JsonObject page = server.seed.getAsJsonObject("pages").getAsJsonObject(name);
        if (page == null) {
            return html("404", "没有这个页面");
        }
        String body = page.get("body").getAsString();
        String userId = form.get("user_id");
        JsonObject user = userId == null ? null : server.users.get(userId);
        if (user != null && form.getOrDefault("token", "").equals(server.tokens.get(userId)) && page.has("field")) {
            String field = page.get("field").getAsString();
            body = user.get("nickname").getAsString() + "：" + page.get("label").getAsString()
                    + (user.has(field) ? user.get(field).getAsString() : "0") + "<br>" + body;
        }
        return html(page.get("title").getAsString(), body);
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + body + "</p></body></html>";
    }
}

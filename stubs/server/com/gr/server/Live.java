package com.gr.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in: live classes (table "lives", a room each; its "id" is the class
 * code the doctor enters to go live), their comments ("live_comments") and gifts ("live_gifts"),
 * the kinds of gift ("live_gift_kinds") and the doctor's reservations ("live_appoints").
 * A refresh answers the room's counts and the comments and gifts newer than the ids it is given.
 */
class Live {

    static void register(Backend b) {
        b.route("Live/playlist", call -> {
            String type = call.param("type");
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.table("lives")) {
                JsonObject live = e.getAsJsonObject();
                if (type.isEmpty() || type.equals(live.get("state").getAsString())) {
                    JsonObject row = live.deepCopy();
                    row.addProperty("is_appointed", appointed(b, live, call.uid) ? "1" : "0");
                    rows.add(row);
                }
            }
            return Backend.Reply.ok(Backend.page(rows, call.page(), 10));
        });

        b.route("Live/startplay", call -> {
            JsonObject live = b.find("lives", "id", call.param("live_code"));
            if (live == null || !call.uid.equals(live.get("doctor_id").getAsString())) {
                return Backend.Reply.error("课程编号不存在");
            }
            if ("END".equals(live.get("state").getAsString())) {
                return Backend.Reply.error("该课程已结束");
            }
            live.addProperty("state", "STARTING");
            for (String key : new String[]{"direction", "position", "definition"}) {
                live.addProperty(key, call.param(key));
            }
            live.addProperty("push_address", b.url().replace("http://", "rtmp://") + "/live/" + live.get("id").getAsString());
            JsonObject data = new JsonObject();
            data.add("push_address", live.get("push_address"));
            return Backend.Reply.ok(data);
        });

        b.route("Live/refresh", call -> {
            JsonObject live = b.find("lives", "id", call.param("id"));
            return live == null ? Backend.Reply.error("直播间不存在") : Backend.Reply.ok(since(b, call, live));
        });

        b.route("Live/comment", call -> {
            JsonObject live = b.find("lives", "id", call.param("id"));
            if (live == null) {
                return Backend.Reply.error("直播间不存在");
            }
            if (call.param("content").trim().isEmpty()) {
                return Backend.Reply.error("请输入评论内容");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", b.nextId("live_comments"));
            comment.addProperty("live_id", live.get("id").getAsString());
            comment.addProperty("uid", call.uid);
            comment.addProperty("username", name(b.doctor(call)));
            comment.addProperty("content", call.param("content"));
            b.table("live_comments").add(comment);
            return Backend.Reply.ok(since(b, call, live));
        });

        b.route("Live/giftlist", call -> Backend.Reply.ok(b.table("live_gift_kinds")));

        b.route("Live/gifting", call -> {
            JsonObject live = b.find("lives", "id", call.param("id"));
            JsonObject kind = b.find("live_gift_kinds", "id", call.param("gift_id"));
            if (live == null || kind == null) {
                return Backend.Reply.error(live == null ? "直播间不存在" : "没有该礼物");
            }
            JsonObject gift = new JsonObject();
            gift.addProperty("id", b.nextId("live_gifts"));
            gift.addProperty("live_id", live.get("id").getAsString());
            gift.addProperty("uid", call.uid);
            gift.addProperty("username", name(b.doctor(call)));
            gift.addProperty("gift_id", kind.get("id").getAsString());
            gift.addProperty("num", "1");
            gift.addProperty("gift_name", kind.get("gift_name").getAsString());
            b.table("live_gifts").add(gift);
            return Backend.Reply.ok("赠送成功", null);
        });

        b.route("Live/appoint", call -> {
            JsonObject live = b.find("lives", "id", call.param("id"));
            if (live == null) {
                return Backend.Reply.error("课程不存在");
            }
            if (appointed(b, live, call.uid)) {
                return Backend.Reply.error("已预约该课程");
            }
            JsonObject appoint = new JsonObject();
            appoint.addProperty("live_id", live.get("id").getAsString());
            appoint.addProperty("uid", call.uid);
            b.table("live_appoints").add(appoint);
            return Backend.Reply.ok("预约成功", null);
        });

        b.route("live/watching", call -> {
            JsonObject live = b.find("lives", "id", call.param("id"));
            if (live == null) {
                return Backend.Reply.error("直播间不存在");
            }
            live.addProperty("user_number", String.valueOf(Long.parseLong(live.get("user_number").getAsString()) + 1));
            return Backend.Reply.ok(null);
        });
    }

    /** The room's counts, its comments and gifts after comment_id and gift_id, and their last ids. */
    private static JsonObject since(Backend b, Backend.Call call, JsonObject live) {
        String id = live.get("id").getAsString();
        JsonObject data = new JsonObject();
        JsonArray comments = new JsonArray();
        JsonArray gifts = new JsonArray();
        long lastComment = 0;
        long lastGift = 0;
        long giftCount = 0;
        for (JsonElement e : b.table("live_comments")) {
            JsonObject c = e.getAsJsonObject();
            if (id.equals(c.get("live_id").getAsString())) {
                long n = number(c.get("id").getAsString());
                lastComment = Math.max(lastComment, n);
                if (n > number(call.param("comment_id"))) {
                    comments.add(c);
                }
            }
        }
        for (JsonElement e : b.table("live_gifts")) {
            JsonObject g = e.getAsJsonObject();
            if (id.equals(g.get("live_id").getAsString())) {
                long n = number(g.get("id").getAsString());
                lastGift = Math.max(lastGift, n);
                giftCount += number(g.get("num").getAsString());
                if (n > number(call.param("gift_id"))) {
                    gifts.add(g);
                }
            }
        }
        data.addProperty("user_count", live.get("user_number").getAsString());
        data.addProperty("gift_count", String.valueOf(giftCount));
        data.addProperty("last_comment_id", String.valueOf(lastComment));
        data.addProperty("last_gift_id", String.valueOf(lastGift));
        data.add("content_list", comments);
        data.add("gift_list", gifts);
        return data;
    }

    private static boolean appointed(Backend b, JsonObject live, String uid) {
        for (JsonElement e : b.table("live_appoints")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("live_id").getAsString().equals(live.get("id").getAsString()) && a.get("uid").getAsString().equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /** The name a doctor comments under: the nickname, else the real name. */
    private static String name(JsonObject doctor) {
        if (doctor.has("nickname") && !doctor.get("nickname").getAsString().isEmpty()) {
            return doctor.get("nickname").getAsString();
        }
        return doctor.get("realname").getAsString();
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

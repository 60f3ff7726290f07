package com.gr.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the backend stand-in: the doctor's private letters (dialogues with users, each letter a
 * text, a picture or a voice file of the object store), the prompt counts, the system, clinic and
 * reservation notices, and the clients whose data wait for audit (clients with is_audit "0" that
 * no doctor has refused yet).
 * Tables (data/messages.json): private_letters (doctor_id, target_user_id), letter_dialogues
 * (letter_id, from "user" or "doctor", add_time in seconds, content, image, voice, voice_time),
 * doctor_notices (kind "system", "clinic" or "reservation", read "0" until a page lists it),
 * audit_refusals (user_id, doctor_id, cause_select, cause_text).
 */
class Messages {

    static final int PAGE_SIZE = 10;

    static void register(Backend b) {
        b.route("UserExtend/getDoctorPrompt", call -> {
            JsonObject prompt = new JsonObject();
            prompt.addProperty("system_message_count", String.valueOf(unread(b, call, "system")));
            prompt.addProperty("reservation_count", String.valueOf(unread(b, call, "reservation")));
            prompt.addProperty("doctor_notice_count", String.valueOf(unread(b, call, "clinic")));
            return Backend.Reply.ok(prompt);
        });
        b.route("SystemMessage/getDoctorSystemMessage", call -> notices(b, call, "system"));
        b.route("SystemMessage/getDoctorClinicMessage", call -> notices(b, call, "clinic"));
        b.route("SystemMessage/getDoctorReservationMessage", call -> notices(b, call, "reservation"));

        b.route("WeiboPrivateLetter/getAllList", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : b.table("private_letters")) {
                JsonObject letter = e.getAsJsonObject();
                List<JsonObject> dialogue = dialogue(b, letter.get("id").getAsString(), 0);
                if (letter.get("doctor_id").getAsString().equals(call.uid) && !dialogue.isEmpty()) {
                    JsonObject last = dialogue.get(dialogue.size() - 1);
                    JsonObject user = user(b, letter.get("target_user_id").getAsString());
                    JsonObject row = new JsonObject();
                    row.add("id", letter.get("id"));
                    row.add("target_user_id", letter.get("target_user_id"));
                    row.add("nickname", user.get("nickname"));
                    row.add("avatar", user.get("avatar"));
                    row.addProperty("content", !last.get("content").getAsString().isEmpty() ? last.get("content").getAsString()
                            : !last.get("image").getAsString().isEmpty() ? "[图片]" : "[语音]");
                    row.add("add_time", last.get("add_time"));
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparingLong((JsonObject r) -> r.get("add_time").getAsLong()).reversed());
            JsonArray list = new JsonArray();
            rows.forEach(list::add);
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Backend.Reply.ok(data);
        });

        b.route("WeiboPrivateLetter/getDialogue", call -> {
            JsonObject letter = letter(b, call, call.param("letter_id"));
            return letter == null ? Backend.Reply.error("私信不存在") : Backend.Reply.ok(dialogueData(b, call, letter, 0));
        });
        b.route("WeiboPrivateLetter/getNewDialogue", call -> {
            JsonObject letter = letter(b, call, call.param("letter_id"));
            if (letter == null) {
                return Backend.Reply.error("私信不存在");
            }
            long after;
            try {
                after = Long.parseLong(call.param("re_dia_id"));
            } catch (NumberFormatException e) {
                after = 0;
            }
            return Backend.Reply.ok(dialogueData(b, call, letter, after));
        });
        b.route("WeiboPrivateLetter/goLetter", call -> {
            JsonObject letter = letterWith(b, call, call.param("target_user_id"));
            if (letter == null) {
                JsonObject data = new JsonObject();
                data.addProperty("letter_id", "");
                data.add("list", new JsonArray());
                return Backend.Reply.ok(data);
            }
            return Backend.Reply.ok(dialogueData(b, call, letter, 0));
        });
        b.route("WeiboPrivateLetter/sendLetter", call -> {
            if (call.param("content").isEmpty() && call.param("image").isEmpty() && call.param("voice").isEmpty()) {
                return Backend.Reply.error("请输入私信内容");
            }
            JsonObject letter;
            if (!call.param("letter_id").isEmpty()) {
                letter = letter(b, call, call.param("letter_id"));
                if (letter == null) {
                    return Backend.Reply.error("私信不存在");
                }
            } else if (call.param("target_user_id").isEmpty()) {
                return Backend.Reply.error("请选择私信对象");
            } else {
                letter = letterWith(b, call, call.param("target_user_id"));
                if (letter == null) {
                    letter = new JsonObject();
                    letter.addProperty("id", b.nextId("private_letters"));
                    letter.addProperty("doctor_id", call.uid);
                    letter.addProperty("target_user_id", call.param("target_user_id"));
                    b.table("private_letters").add(letter);
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", b.nextId("letter_dialogues"));
            row.add("letter_id", letter.get("id"));
            row.addProperty("from", "doctor");
            row.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
            for (String key : new String[]{"content", "image", "voice", "voice_time"}) {
                row.addProperty(key, call.param(key));
            }
            b.table("letter_dialogues").add(row);
            JsonObject data = new JsonObject();
            data.add("id", row.get("id"));
            data.add("letter_id", letter.get("id"));
            return Backend.Reply.ok(data);
        });

        b.route("DatumAudit/notAuditList", call -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.table("clients")) {
                JsonObject client = e.getAsJsonObject();
                if (waiting(b, client)) {
                    JsonObject row = new JsonObject();
                    row.add("id", client.get("id"));
                    row.add("name", client.get("realname"));
                    row.add("avatar", client.get("avatar"));
                    row.add("week", client.get("days"));
                    row.addProperty("age", Backend.age(client.get("birthday").getAsString()));
                    rows.add(row);
                }
            }
            return Backend.Reply.ok(Backend.page(rows, call.page(), PAGE_SIZE));
        });
        b.route("DatumAudit/notPassAudit", call -> {
            JsonObject client = b.find("clients", "id", call.param("user_id"));
            if (client == null || !waiting(b, client)) {
                return Backend.Reply.error("该用户没有待审核的资料");
            }
            if (!call.param("cause_select").matches("[1-4]")) {
                return Backend.Reply.error("请选择审核不通过的原因");
            }
            JsonObject refusal = new JsonObject();
            refusal.add("user_id", client.get("id"));
            refusal.addProperty("doctor_id", call.uid);
            refusal.addProperty("cause_select", call.param("cause_select"));
            refusal.addProperty("cause_text", call.param("cause_text"));
            b.table("audit_refusals").add(refusal);
            return Backend.Reply.ok("提交成功", null);
        });
    }

    /** One page of the doctor's notices of a kind, newest first; the page's notices are read. */
    private static Backend.Reply notices(Backend b, Backend.Call call, String kind) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.table("doctor_notices")) {
            JsonObject notice = e.getAsJsonObject();
            if (notice.get("doctor_id").getAsString().equals(call.uid) && notice.get("kind").getAsString().equals(kind)) {
                rows.add(notice);
            }
        }
        JsonArray page = new JsonArray();
        for (JsonElement e : Backend.page(rows, call.page(), PAGE_SIZE)) {
            JsonObject notice = e.getAsJsonObject();
            notice.addProperty("read", "1");
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "title", "content", "add_time"}) {
                row.add(key, notice.get(key));
            }
            page.add(row);
        }
        return Backend.Reply.ok(page);
    }

    private static int unread(Backend b, Backend.Call call, String kind) {
        int count = 0;
        for (JsonElement e : b.table("doctor_notices")) {
            JsonObject notice = e.getAsJsonObject();
            if (notice.get("doctor_id").getAsString().equals(call.uid) && notice.get("kind").getAsString().equals(kind)
                    && "0".equals(notice.get("read").getAsString())) {
                count++;
            }
        }
        return count;
    }

    /** The doctor's letter of that id, or null. */
    private static JsonObject letter(Backend b, Backend.Call call, String id) {
        JsonObject letter = b.find("private_letters", "id", id);
        return letter != null && letter.get("doctor_id").getAsString().equals(call.uid) ? letter : null;
    }

    /** The doctor's letter with that user, or null. */
    private static JsonObject letterWith(Backend b, Backend.Call call, String targetUserId) {
        for (JsonElement e : b.table("private_letters")) {
            JsonObject letter = e.getAsJsonObject();
            if (letter.get("doctor_id").getAsString().equals(call.uid)
                    && letter.get("target_user_id").getAsString().equals(targetUserId)) {
                return letter;
            }
        }
        return null;
    }

    /** A letter's dialogue rows after the id given (0: all), oldest first. */
    private static List<JsonObject> dialogue(Backend b, String letterId, long after) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.table("letter_dialogues")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("letter_id").getAsString().equals(letterId) && row.get("id").getAsLong() > after) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingLong(r -> r.get("id").getAsLong()));
        return rows;
    }

    /** {letter_id, list}: the rows as the app reads them, lr "1" for what the user sent. */
    private static JsonObject dialogueData(Backend b, Backend.Call call, JsonObject letter, long after) {
        JsonObject user = user(b, letter.get("target_user_id").getAsString());
        JsonObject doctor = b.doctor(call);
        JsonArray list = new JsonArray();
        for (JsonObject row : dialogue(b, letter.get("id").getAsString(), after)) {
            boolean received = "user".equals(row.get("from").getAsString());
            JsonObject out = new JsonObject();
            out.add("id", row.get("id"));
            out.addProperty("lr", received ? "1" : "0");
            out.add("avatar", received ? user.get("avatar") : doctor.get("avatar"));
            for (String key : new String[]{"add_time", "content", "image", "voice", "voice_time"}) {
                out.add(key, row.get(key));
            }
            list.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("letter_id", letter.get("id"));
        data.add("list", list);
        return data;
    }

    /** The client of that id (nickname and avatar), or one named by the id alone. */
    private static JsonObject user(Backend b, String id) {
        JsonObject client = b.find("clients", "id", id);
        if (client == null) {
            client = new JsonObject();
            client.addProperty("nickname", id);
            client.addProperty("avatar", "");
        }
        return client;
    }

    private static boolean waiting(Backend b, JsonObject client) {
        return "0".equals(client.get("is_audit").getAsString())
                && b.find("audit_refusals", "user_id", client.get("id").getAsString()) == null;
    }
}

package com.gr.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Part of the backend stand-in: referrals (ReferralItemAPI). From referrals.json: the referral
 * items ("referral_items": the shared ones of doctor "0" and each doctor's own) and the referrals
 * the doctors made ("referrals": client, hospital, item ids, extra text, state "undone" until
 * the client reached the hospital, then "read" with the receiving department, doctor and time).
 * A referral sent is added as undone; the two lists page by "page", newest first.
 */
class Referrals {

    static final int PAGE_SIZE = 10;

    static void register(Backend b) {
        b.route("ReferralItem/getAllReferralItem", call -> {
            JsonArray out = new JsonArray();
            for (JsonElement row : b.table("referral_items")) {
                String owner = row.getAsJsonObject().get("doctor_id").getAsString();
                if (owner.equals("0") || owner.equals(call.uid)) {
                    JsonObject tag = new JsonObject();
                    tag.add("id", row.getAsJsonObject().get("id"));
                    tag.add("name", row.getAsJsonObject().get("name"));
                    out.add(tag);
                }
            }
            return Backend.Reply.ok(out);
        });

        b.route("ReferralItem/addReferralItem", call -> {
            String name = call.param("item").trim();
            if (name.isEmpty()) {
                return Backend.Reply.error("请输入项目名称");
            }
            if (name.length() > 10) {
                return Backend.Reply.error("项目名称最多10个字");
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", b.nextId("referral_items"));
            row.addProperty("name", name);
            row.addProperty("doctor_id", call.uid);
            b.table("referral_items").add(row);
            return Backend.Reply.ok("添加成功", row);
        });

        b.route("ReferralItem/doReferralItem", call -> {
            if (b.find("clients", "id", call.param("gravide_id")) == null) {
                return Backend.Reply.error("用户不存在");
            }
            if (b.find("hospitals", "id", call.param("hospital_id")) == null) {
                return Backend.Reply.error("医院不存在");
            }
            if (call.param("referral_item").isEmpty()) {
                return Backend.Reply.error("请选择转诊项目");
            }
            for (String id : call.param("referral_item").split(",")) {
                if (b.find("referral_items", "id", id) == null) {
                    return Backend.Reply.error("转诊项目不存在");
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", b.nextId("referrals"));
            row.addProperty("doctor_id", call.uid);
            row.addProperty("gravide_id", call.param("gravide_id"));
            row.addProperty("hospital_id", call.param("hospital_id"));
            row.addProperty("referral_item", call.param("referral_item"));
            row.addProperty("content", call.param("content"));
            row.addProperty("state", "undone");
            row.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            row.addProperty("department", "");
            row.addProperty("doctor_name", "");
            row.addProperty("read_time", "");
            b.table("referrals").add(row);
            return Backend.Reply.ok(row);
        });

        b.route("ReferralItem/getReadGravideList", call -> Backend.Reply.ok(list(b, call, "read")));
        b.route("ReferralItem/getUndoneGravideList", call -> Backend.Reply.ok(list(b, call, "undone")));
    }

    /** The page asked for of the doctor's referrals in that state, newest first, as ReferralItem reads them. */
    private static JsonArray list(Backend b, Backend.Call call, String state) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.table("referrals")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("doctor_id").getAsString().equals(call.uid) && row.get("state").getAsString().equals(state)) {
                rows.add(row);
            }
        }
        rows.sort((x, y) -> Long.compare(Long.parseLong(y.get("id").getAsString()), Long.parseLong(x.get("id").getAsString())));
        JsonArray all = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject client = b.find("clients", "id", row.get("gravide_id").getAsString());
            JsonObject hospital = b.find("hospitals", "id", row.get("hospital_id").getAsString());
            List<String> names = new ArrayList<>();
            for (String id : row.get("referral_item").getAsString().split(",")) {
                JsonObject item = b.find("referral_items", "id", id);
                if (item != null) {
                    names.add(item.get("name").getAsString());
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("avatar", client == null ? "" : client.get("avatar").getAsString());
            out.addProperty("name", client == null ? "" : client.get("realname").getAsString());
            out.addProperty("hospital", hospital == null ? "" : hospital.get("name").getAsString());
            out.addProperty("item", String.join("、", names));
            out.add("add_time", row.get("add_time"));
            out.add("department", row.get("department"));
            out.add("doctor_name", row.get("doctor_name"));
            out.add("read_time", row.get("read_time"));
            all.add(out);
        }
        return Backend.page(all, call.page(), PAGE_SIZE);
    }
}

package com.gr.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;


/**
 * Part of the backend stand-in: the doctor's clients (the pregnant women and mothers registered at
 * the doctor's hospital, table "clients" of clients.json), their health records, the doctor's
 * remarks on them and the doctor's remark tags (clients-extra.json). Deleting a client takes her
 * off her hospital's list. Pictures kept as "/files/…" are answered as URLs of this server.
 */
class Clients {

    private static final String[] PICTURES = {"avatar", "id_card_front", "id_card_reverse",
            "hukou_booklet_first", "hukou_booklet_self"};

    static void register(Backend b) {
        // 医院的全部用户：按身份（空为全部）与关键字（姓名、昵称、手机、地址、备注）筛选
        b.route("UserGravide/searchHospitalAllGravide", call -> {
            String identity = call.param("now_identity");
            String key = call.param("name");
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.table("clients")) {
                JsonObject client = e.getAsJsonObject();
                if (!ofHospital(b, call, client)
                        || (!identity.isEmpty() && !identity.equals(client.get("now_identity").getAsString()))
                        || (!key.isEmpty() && !matches(b, call, client, key))) {
                    continue;
                }
                rows.add(answer(b, client));
            }
            return Backend.Reply.ok(rows);
        });

        b.route("UserGravide/getGravideBaseInfo", call -> {
            JsonObject client = b.find("clients", "id", call.param("user_id"));
            return client == null ? Backend.Reply.error("该用户不存在") : Backend.Reply.ok(answer(b, client));
        });

        // 从医院的登记列表删除：她不再属于任何医院
        b.route("UserGravide/delHospitalListGravide", call -> {
            JsonObject client = b.find("clients", "id", call.param("gravide_id"));
            if (client == null || !ofHospital(b, call, client)) {
                return Backend.Reply.error("该用户不在本院列表中");
            }
            client.addProperty("hospital_id", "");
            return Backend.Reply.ok("删除成功", null);
        });

        // 按手机号找用户（聊天头像）：答 SortModel 的形状
        b.route("UserGravide/getGravideInfoByMobile", call -> {
            JsonObject client = b.find("clients", "mobile", call.param("mobile"));
            if (client == null) {
                return Backend.Reply.error("该用户不存在");
            }
            JsonObject full = answer(b, client);
            JsonObject model = new JsonObject();
            for (String field : new String[]{"id", "realname", "now_identity", "avatar", "birthday", "mobile",
                    "is_audit", "tags", "redundancy"}) {
                model.add(field, full.get(field));
            }
            model.add("days", full.get("week"));
            model.add("phone", full.get("mobile"));
            model.add("contactsListBean", full.get("contacts_list"));
            return Backend.Reply.ok(model);
        });

        b.route("HealthyArchives/doctor_getAll", call -> {
            JsonObject client = b.find("clients", "id", call.param("user_id"));
            if (client == null) {
                return Backend.Reply.error("该用户不存在");
            }
            JsonObject record = new JsonObject();
            record.addProperty("avatar", b.served(client.get("avatar").getAsString()));
            record.addProperty("age", Backend.age(client.get("birthday").getAsString()));
            record.add("birthday", client.get("birthday"));
            record.add("nickname", client.get("nickname"));
            JsonObject all = b.state.getAsJsonObject("health_records");
            JsonArray items = all.has(call.param("user_id")) ? all.getAsJsonArray(call.param("user_id")).deepCopy() : new JsonArray();
            for (JsonElement group : items) {
                for (JsonElement item : group.getAsJsonObject().getAsJsonArray("item")) {
                    for (JsonElement field : item.getAsJsonObject().getAsJsonArray("field")) {
                        JsonObject f = field.getAsJsonObject();
                        f.addProperty("form_value", b.served(f.get("form_value").getAsString()));
                    }
                }
            }
            record.add("items", items);
            return Backend.Reply.ok(record);
        });

        b.route("PatientRemark/setRemarkInfo", call -> {
            JsonObject client = b.find("clients", "id", call.param("user_id"));
            if (client == null) {
                return Backend.Reply.error("该用户不存在");
            }
            JsonObject remark = remark(b, call, call.param("user_id"));
            if (remark == null) {
                remark = new JsonObject();
                remark.addProperty("gravide_id", call.param("user_id"));
                remark.addProperty("doctor_id", call.uid);
                b.table("remarks").add(remark);
            }
            for (String field : new String[]{"remark_name", "phone", "introduce"}) {
                remark.addProperty(field, call.param(field));
            }
            client.addProperty("tags", call.param("tags"));
            return Backend.Reply.ok(null);
        });

        b.route("PatientRemark/getGravideRemark", call -> {
            JsonObject remark = remark(b, call, call.param("gravide_id"));
            return Backend.Reply.ok(new JsonPrimitive(remark == null ? "" : remark.get("introduce").getAsString()));
        });

        // 医生的标签：按身份（空为全部）
        b.route("PatientRemark/getAllRemarkTag", call -> {
            String identity = call.param("now_identity");
            JsonArray tags = new JsonArray();
            for (JsonElement e : b.table("remark_tags")) {
                JsonObject tag = e.getAsJsonObject();
                if (tag.get("doctor_id").getAsString().equals(call.uid)
                        && (identity.isEmpty() || identity.equals(tag.get("now_identity").getAsString()))) {
                    JsonObject row = new JsonObject();
                    row.add("id", tag.get("id"));
                    row.add("name", tag.get("name"));
                    tags.add(row);
                }
            }
            return Backend.Reply.ok(tags);
        });

        // 新标签属于该用户当前的身份
        b.route("PatientRemark/addRemarkTag", call -> {
            String name = call.param("tag").trim();
            JsonObject client = b.find("clients", "id", call.param("gravide_id"));
            if (name.isEmpty()) {
                return Backend.Reply.error("请输入标签名称");
            }
            if (client == null) {
                return Backend.Reply.error("该用户不存在");
            }
            JsonObject tag = new JsonObject();
            tag.addProperty("id", b.nextId("remark_tags"));
            tag.addProperty("doctor_id", call.uid);
            tag.addProperty("name", name);
            tag.add("now_identity", client.get("now_identity"));
            b.table("remark_tags").add(tag);
            JsonObject row = new JsonObject();
            row.add("id", tag.get("id"));
            row.add("name", tag.get("name"));
            return Backend.Reply.ok("添加成功", row);
        });
    }

    /** True when the client is on the list of the calling doctor's hospital. */
    private static boolean ofHospital(Backend b, Backend.Call call, JsonObject client) {
        JsonObject doctor = b.doctor(call);
        String hospital = doctor.has("hospital_id") ? doctor.get("hospital_id").getAsString() : "";
        return !hospital.isEmpty() && hospital.equals(client.get("hospital_id").getAsString());
    }

    /** The doctor's remark on a client, or null. */
    private static JsonObject remark(Backend b, Backend.Call call, String clientId) {
        for (JsonElement e : b.table("remarks")) {
            JsonObject remark = e.getAsJsonObject();
            if (remark.get("gravide_id").getAsString().equals(clientId) && remark.get("doctor_id").getAsString().equals(call.uid)) {
                return remark;
            }
        }
        return null;
    }

    /** True when the key is part of the client's names, mobile, addresses or the doctor's remark. */
    private static boolean matches(Backend b, Backend.Call call, JsonObject client, String key) {
        StringBuilder text = new StringBuilder();
        for (String field : new String[]{"realname", "nickname", "mobile", "anmelden_province", "anmelden_city",
                "anmelden_area", "anmelden_address", "now_province", "now_city", "now_area", "now_address",
                "work_province", "work_city", "work_area", "work_address"}) {
            text.append(client.get(field).isJsonNull() ? "" : client.get(field).getAsString()).append('\n');
        }
        JsonObject remark = remark(b, call, client.get("id").getAsString());
        if (remark != null) {
            text.append(remark.get("remark_name").getAsString()).append('\n').append(remark.get("introduce").getAsString());
        }
        return text.toString().contains(key);
    }

    /** A copy of the client whose pictures are URLs of this server. */
    private static JsonObject answer(Backend b, JsonObject client) {
        JsonObject copy = client.deepCopy();
        for (String field : PICTURES) {
            copy.addProperty(field, b.served(copy.get(field).getAsString()));
        }
        return copy;
    }

}

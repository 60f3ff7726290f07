package com.gr.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Part of the backend stand-in: the clients' prenatal records (EmrAPI). The EMR form
 * ("emr_form": sections with their items and fields, as Emr, EmrItem and Field read them) and the
 * records ("emr_records", one row of RecordListEntity's columns each, keyed by the fields'
 * form_name) come from records.json. The form is answered empty for a new record, or with a
 * record's values as form_value; saving adds or updates a record; a record is shown item by item
 * (RecordSingleBean), its picture (the name of the object uploaded to the OSS bucket) as the
 * bucket's URL, as Profile answers pictures.
 */
class Records {

    static void register(Backend b) {
        b.route("Emr/getPregnancyRecordAll", call -> {
            if (b.find("clients", "id", call.param("user_id")) == null) {
                return Backend.Reply.error("用户不存在");
            }
            JsonArray out = new JsonArray();
            for (JsonElement row : b.table("emr_records")) {
                if (row.getAsJsonObject().get("user_id").getAsString().equals(call.param("user_id"))) {
                    out.add(row);
                }
            }
            return Backend.Reply.ok(out);
        });

        b.route("Emr/doctor_index", call -> {
            JsonObject record = null;
            if (!call.param("id").isEmpty()) {
                record = record(b, call.param("id"), call.param("user_id"));
                if (record == null) {
                    return Backend.Reply.error("记录不存在");
                }
            }
            JsonArray form = b.state.getAsJsonArray("emr_form").deepCopy();
            for (JsonElement section : form) {
                for (JsonElement item : section.getAsJsonObject().getAsJsonArray("item")) {
                    for (JsonElement f : item.getAsJsonObject().getAsJsonArray("field")) {
                        JsonObject field = f.getAsJsonObject();
                        String name = field.get("form_name").getAsString();
                        field.addProperty("form_value", record == null ? "" : record.get(name).getAsString());
                        field.addProperty("value", "");
                        field.addProperty("default_value", "");
                        if (!field.has("data_list")) {
                            field.add("data_list", new JsonArray());
                        }
                    }
                }
            }
            return Backend.Reply.ok(form);
        });

        b.route("Emr/doctorAdd", call -> {
            JsonObject client = b.find("clients", "id", call.param("user_id"));
            if (client == null) {
                return Backend.Reply.error("用户不存在");
            }
            JsonObject record;
            if (call.param("id").isEmpty()) {
                record = new JsonObject();
                record.addProperty("id", b.nextId("emr_records"));
                record.addProperty("date_id", "");
                record.addProperty("hospital_id", client.get("hospital_id").getAsString());
                record.addProperty("user_id", client.get("id").getAsString());
                record.addProperty("doctor_id", call.uid);
                for (String name : formNames(b)) {
                    record.addProperty(name, "");
                }
                record.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
                record.addProperty("add_ip", "127.0.0.1");
                record.addProperty("weeks", client.get("days").getAsString());
                b.table("emr_records").add(record);
            } else {
                record = record(b, call.param("id"), call.param("user_id"));
                if (record == null) {
                    return Backend.Reply.error("记录不存在");
                }
            }
            for (String name : formNames(b)) {
                if (call.params.containsKey(name)) {
                    record.addProperty(name, call.param(name));
                }
            }
            JsonObject data = new JsonObject();
            data.add("id", record.get("id"));
            return Backend.Reply.ok("保存成功", data);
        });

        b.route("Emr/getSinglePregnancyRecord", call -> {
            JsonObject record = record(b, call.param("id"), call.param("user_id"));
            if (record == null) {
                return Backend.Reply.error("记录不存在");
            }
            JsonObject single = new JsonObject();
            long seconds = Long.parseLong(record.get("add_time").getAsString());
            single.addProperty("time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000)));
            JsonObject doctor = b.find("doctors", "id", record.get("doctor_id").getAsString());
            single.addProperty("nickname", doctor == null ? "" : doctor.get("name").getAsString());
            JsonObject hospital = b.find("hospitals", "id", record.get("hospital_id").getAsString());
            single.addProperty("hospital_id", hospital == null ? "" : hospital.get("name").getAsString());
            JsonArray items = new JsonArray();
            for (JsonElement section : b.state.getAsJsonArray("emr_form")) {
                for (JsonElement i : section.getAsJsonObject().getAsJsonArray("item")) {
                    JsonObject item = i.getAsJsonObject();
                    JsonArray fields = new JsonArray();
                    boolean filled = false;
                    for (JsonElement f : item.getAsJsonArray("field")) {
                        JsonObject field = f.getAsJsonObject();
                        String kind = field.get("field_id").getAsString();
                        String value = record.get(field.get("form_name").getAsString()).getAsString();
                        filled |= !value.isEmpty();
                        String info = "";
                        if ("2".equals(kind)) {
                            for (JsonElement choice : field.getAsJsonArray("data_list")) {
                                if (choice.getAsJsonObject().get("id").getAsString().equals(value)) {
                                    value = choice.getAsJsonObject().get("name").getAsString();
                                }
                            }
                            info = value;
                        } else if ("4".equals(kind)) {
                            info = "1".equals(value) ? "是" : "否";
                        } else if ("5".equals(kind) && !value.isEmpty()) {
                            value = Profile.BUCKET_URL + value;
                        }
                        JsonObject out = new JsonObject();
                        out.addProperty("field_id", kind);
                        out.addProperty("field_value", value);
                        out.addProperty("info", info);
                        fields.add(out);
                    }
                    if (filled) {
                        JsonObject out = new JsonObject();
                        out.add("item_name", item.get("item_name"));
                        out.add("field", fields);
                        items.add(out);
                    }
                }
            }
            single.add("item", items);
            JsonArray data = new JsonArray();
            data.add(single);
            return Backend.Reply.ok(data);
        });

        b.route("Emr/deleteEmr", call -> {
            JsonObject record = b.find("emr_records", "id", call.param("id"));
            if (record == null) {
                return Backend.Reply.error("记录不存在");
            }
            b.table("emr_records").remove(record);
            return Backend.Reply.ok(new JsonPrimitive(call.param("id")));
        });
    }

    /** The record of that id and client, or null. */
    private static JsonObject record(Backend b, String id, String userId) {
        JsonObject record = b.find("emr_records", "id", id);
        return record != null && record.get("user_id").getAsString().equals(userId) ? record : null;
    }

    /** The form_name of every field of the form. */
    private static List<String> formNames(Backend b) {
        List<String> names = new ArrayList<>();
        for (JsonElement section : b.state.getAsJsonArray("emr_form")) {
            for (JsonElement item : section.getAsJsonObject().getAsJsonArray("item")) {
                for (JsonElement field : item.getAsJsonObject().getAsJsonArray("field")) {
                    names.add(field.getAsJsonObject().get("form_name").getAsString());
                }
            }
        }
        return names;
    }
}

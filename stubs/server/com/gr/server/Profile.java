package com.gr.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Part of the backend stand-in: the doctor's profile (my page, info, registration), the public
 * lists (areas, education, departments, titles), the hospitals and a client's transfer, the
 * buttons of my page, changing the account's mobile, and the STS credentials the OSS SDK signs
 * its uploads with.
 *
 * Pictures live in the OSS bucket: the app uploads an object and sends its name (such as
 * "DocotorAvatar/avatar12341700000000000.jpg"), which the profile keeps; answers give it as the
 * bucket's URL. The object store of the Backend is that bucket once the JVM's HTTP proxy setting
 * (http.proxyHost/http.proxyPort) points at this server.
 */
class Profile {

    /** The bucket "grjiujiu" at the endpoint com.gr.aliyun.Default names. */
    static final String BUCKET_URL = "http://grjiujiu.oss-cn-hangzhou.aliyuncs.com/";

    /** The doctor's fields the app reads (UserDoctor); each is answered, "" when unset. */
    static final String[] FIELDS = {"id", "username", "auth_key", "mobile", "im_psd", "nickname", "realname",
            "name", "avatar", "introduce", "birthday", "sid", "edu", "edu_id", "province", "province_id", "city",
            "city_id", "area", "area_id", "hospital", "hospital_id", "department", "department_id", "title",
            "title_id", "id_card_front", "id_card_reverse", "doctor_seniority_cert", "doctor_practice_cert",
            "is_base_full", "is_auth", "qr_code"};

    static final String[] PICTURES = {"avatar", "id_card_front", "id_card_reverse", "doctor_seniority_cert",
            "doctor_practice_cert", "qr_code"};

    /** Validity of the STS credentials, in seconds. */
    static final long STS_SECONDS = 3600;

    static void register(Backend b) {
        b.route("UserDoctor/refreshUserInfo", call -> {
            JsonObject doctor = profile(b.doctor(call));
            JsonObject my = new JsonObject();
            for (String key : new String[]{"id", "avatar", "realname", "nickname", "title", "hospital",
                    "department", "introduce"}) {
                my.add(key, doctor.get(key));
            }
            JsonObject balance = b.find("wallet_balances", "user_id", call.uid);
            my.addProperty("money", balance == null ? "0.00" : balance.get("money").getAsString());
            return Backend.Reply.ok(my);
        });

        b.route("UserDoctor/getDoctorInfo", call -> Backend.Reply.ok(profile(b.doctor(call))));

        b.route("UserDoctor/setAvatarOrIntr", call -> {
            JsonObject doctor = b.doctor(call);
            doctor.addProperty("avatar", call.param("avatar"));
            doctor.addProperty("introduce", call.param("intr"));
            return Backend.Reply.ok("保存成功", profile(doctor));
        });

        b.route("UserDoctor/setBaseInfo", call -> {
            String[] pca = call.param("pca").split(",");
            JsonObject hospital = b.find("hospitals", "id", call.param("hospital_id"));
            JsonObject department = b.find("departments", "id", call.param("department_id"));
            JsonObject title = b.find("titles", "id", call.param("title_id"));
            JsonObject edu = b.find("education", "id", call.param("edu"));
            if (call.param("realname").isEmpty() || call.param("sid").isEmpty()) {
                return Backend.Reply.error("请填写姓名和身份证号码");
            }
            if (pca.length != 3 || b.find("areas", "id", pca[2]) == null) {
                return Backend.Reply.error("请选择城市");
            }
            if (hospital == null || department == null || title == null || edu == null) {
                return Backend.Reply.error("请选择医院、科室、职称和学历");
            }
            JsonObject doctor = b.doctor(call);
            doctor.addProperty("realname", call.param("realname"));
            doctor.addProperty("name", call.param("realname"));
            for (String key : new String[]{"birthday", "avatar", "introduce", "sid", "hospital_id",
                    "department_id", "title_id", "id_card_front", "id_card_reverse", "doctor_seniority_cert",
                    "doctor_practice_cert"}) {
                doctor.addProperty(key, call.param(key));
            }
            doctor.addProperty("edu_id", call.param("edu"));
            doctor.addProperty("edu", edu.get("name").getAsString());
            String[] levels = {"province", "city", "area"};
            for (int i = 0; i < 3; i++) {
                JsonObject place = b.find("areas", "id", pca[i]);
                doctor.addProperty(levels[i] + "_id", pca[i]);
                doctor.addProperty(levels[i], place == null ? "" : place.get("name").getAsString());
            }
            doctor.addProperty("hospital", hospital.get("name").getAsString());
            doctor.addProperty("department", department.get("name").getAsString());
            doctor.addProperty("title", title.get("name").getAsString());
            // 资料修改后重新审核
            doctor.addProperty("is_base_full", "1");
            doctor.addProperty("is_auth", "0");
            for (String key : new String[]{"auth_select_cause", "auth_detail_cause", "n_auth_select_cause"}) {
                doctor.addProperty(key, "");
            }
            return Backend.Reply.ok("提交成功，请等待审核", profile(doctor));
        });

        b.route("User/setAccountInfo", call -> {
            String mobile = call.param("mobile");
            JsonObject codes = b.state.getAsJsonObject("codes");
            if (!codes.has(mobile) || !codes.get(mobile).getAsString().equals(call.param("code"))) {
                return Backend.Reply.error("验证码错误");
            }
            JsonObject other = b.find("doctors", "mobile", mobile);
            if (other != null && !other.get("id").getAsString().equals(call.uid)) {
                return Backend.Reply.error("该手机号已被使用");
            }
            codes.remove(mobile);
            JsonObject doctor = b.doctor(call);
            doctor.addProperty("mobile", mobile);
            return Backend.Reply.ok("修改成功", profile(doctor));
        });

        b.route("button", call -> Backend.Reply.ok(b.table("buttons")));

        b.openRoute("Public/iosSomeApi", call -> {
            JsonObject lists = new JsonObject();
            lists.add("edu", names(b.table("education")));
            lists.add("hospital", names(b.table("hospitals")));
            lists.add("department", names(b.table("departments")));
            lists.add("title", names(b.table("titles")));
            return Backend.Reply.ok(lists);
        });

        b.openRoute("Public/getEducationList", call -> Backend.Reply.ok(names(b.table("education"))));

        b.openRoute("Public/getArea", call -> {
            JsonArray places = new JsonArray();
            for (JsonElement row : b.table("areas")) {
                if (row.getAsJsonObject().get("parent_id").getAsString().equals(call.param("id"))) {
                    places.add(row);
                }
            }
            return Backend.Reply.ok(names(places));
        });

        b.openRoute("Hospital/getHospitalList", call -> Backend.Reply.ok(names(b.table("hospitals"))));

        b.route("Hospital/transfer", call -> {
            JsonObject client = b.find("clients", "id", call.param("user_id"));
            JsonObject hospital = b.find("hospitals", "id", call.param("hospital_id"));
            if (client == null) {
                return Backend.Reply.error("该用户不存在");
            }
            if (hospital == null) {
                return Backend.Reply.error("该医院不存在");
            }
            if (client.get("hospital_id").getAsString().equals(call.param("hospital_id"))) {
                return Backend.Reply.error("该用户已在" + hospital.get("name").getAsString());
            }
            client.addProperty("hospital_id", call.param("hospital_id"));
            return Backend.Reply.ok("已转院到" + hospital.get("name").getAsString(), null);
        });

        b.route("Sts/getToken", call -> {
            JsonObject sts = new JsonObject();
            sts.addProperty("AccessKeyId", "STS." + call.uid + "." + UUID.randomUUID().toString().substring(0, 8));
            sts.addProperty("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""));
            sts.addProperty("SecurityToken", UUID.randomUUID().toString());
            sts.addProperty("ChinaExpiration", String.valueOf(System.currentTimeMillis() / 1000 + STS_SECONDS));
            return Backend.Reply.ok(sts);
        });
    }

    /** A copy of the doctor with every field the app reads, pictures as URLs of the bucket. */
    static JsonObject profile(JsonObject doctor) {
        JsonObject out = doctor.deepCopy();
        for (String key : FIELDS) {
            if (!out.has(key) || out.get(key).isJsonNull()) {
                out.addProperty(key, "");
            }
        }
        for (String key : PICTURES) {
            String name = out.get(key).getAsString();
            if (!name.isEmpty() && !name.startsWith("http")) {
                out.addProperty(key, BUCKET_URL + name);
            }
        }
        return out;
    }

    /** The rows as {id, name}, as the app's Public and SortModel read them. */
    private static JsonArray names(JsonArray rows) {
        JsonArray out = new JsonArray();
        for (JsonElement row : rows) {
            JsonObject item = new JsonObject();
            item.add("id", row.getAsJsonObject().get("id"));
            item.add("name", row.getAsJsonObject().get("name"));
            out.add(item);
        }
        return out;
    }
}

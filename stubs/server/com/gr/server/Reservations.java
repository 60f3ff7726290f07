package com.gr.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in: the doctor's working times and reservations (ReservationAPI). From
 * reservations.json: the schedule days ("schedules": a doctor, a date "visit_time", "rule" with one
 * character per slot of TIMES – "1" takes clients, the 12:00 slot never does – and "number", the
 * clients a slot takes) and the appointments ("appointments": a schedule day, a client of
 * clients.json, a slot "time", "state" "1" booked until the checkup is ended, then "2"). A slot
 * is full when it has "number" appointments; a day with reservations is not changed or closed.
 */
class Reservations {

    /** The slots of a day; index 4 (12:00) is the lunch break. */
    static final String[] TIMES = {"08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00"};
    static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    static void register(Backend b) {
        // 工作时间：有可接诊时段的日子按月分组，日号补零（"05"）
        b.route("Reservation/workingList", call -> {
            JsonArray months = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> month : byMonth(schedules(b, call.uid, true)).entrySet()) {
                JsonArray days = new JsonArray();
                for (JsonObject s : month.getValue()) {
                    JsonObject day = new JsonObject();
                    day.add("id", s.get("id"));
                    day.addProperty("number", s.get("visit_time").getAsString().substring(8));
                    day.add("visit_time", s.get("visit_time"));
                    days.add(day);
                }
                JsonObject row = new JsonObject();
                row.addProperty("month", String.valueOf(Integer.parseInt(month.getKey().substring(5))));
                row.addProperty("vm", month.getKey());
                row.addProperty("week", "");
                row.add("day", days);
                months.add(row);
            }
            return Backend.Reply.ok(months);
        });

        b.route("Reservation/addSchedule", call -> {
            LocalDate start = date(call.param("start_time"));
            LocalDate end = date(call.param("end_time"));
            int from = hour(call.param("start_reception_time"));
            int to = hour(call.param("stop_reception_time"));
            List<String> weeks = Arrays.asList(call.param("week").split(","));
            int number = count(call.param("number"));
            if (start == null || end == null || from < 0 || to < 0 || number < 1) {
                return Backend.Reply.error("参数错误");
            }
            char[] rule = new char[TIMES.length];
            for (int i = 0; i < TIMES.length; i++) {
                rule[i] = i != 4 && from <= 8 + i && 8 + i <= to ? '1' : '0';
            }
            if (String.valueOf(rule).indexOf('1') < 0) {
                return Backend.Reply.error("接诊开始时间须早于结束时间");
            }
            int added = 0;
            for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
                if (!weeks.contains(String.valueOf(d.getDayOfWeek().getValue() % 7))) {
                    continue;
                }
                JsonObject s = null;
                for (JsonObject o : schedules(b, call.uid, false)) {
                    if (o.get("visit_time").getAsString().equals(d.toString())) {
                        s = o;
                    }
                }
                if (s != null && !appointments(b, s.get("id").getAsString(), null).isEmpty()) {
                    continue;
                }
                if (s == null) {
                    s = new JsonObject();
                    s.addProperty("id", b.nextId("schedules"));
                    s.addProperty("doctor_id", call.uid);
                    s.addProperty("visit_time", d.toString());
                    s.addProperty("add_time", now());
                    s.addProperty("add_ip", "127.0.0.1");
                    b.table("schedules").add(s);
                }
                s.addProperty("rule", String.valueOf(rule));
                s.addProperty("number", String.valueOf(number));
                added++;
            }
            if (added == 0) {
                return Backend.Reply.error("所选日期内没有可设置的工作日");
            }
            return Backend.Reply.ok("已设置" + added + "天", null);
        });

        // 某一天的排班，带前后一天（该医生的排班按日期）的id
        b.route("Reservation/editSchedule", call -> {
            List<JsonObject> all = schedules(b, call.uid, false);
            JsonObject s = schedule(b, call);
            if (s == null) {
                return Backend.Reply.error("排班不存在");
            }
            int i = all.indexOf(s);
            LocalDate d = LocalDate.parse(s.get("visit_time").getAsString());
            JsonObject out = new JsonObject();
            out.addProperty("year", String.valueOf(d.getYear()));
            out.addProperty("month", String.valueOf(d.getMonthValue()));
            out.addProperty("day", String.valueOf(d.getDayOfMonth()));
            out.addProperty("week", WEEKS[d.getDayOfWeek().getValue() % 7]);
            out.add("number", s.get("number"));
            out.add("rule", s.get("rule"));
            out.addProperty("prev_id", i > 0 ? all.get(i - 1).get("id").getAsString() : "");
            out.addProperty("next_id", i < all.size() - 1 ? all.get(i + 1).get("id").getAsString() : "");
            out.addProperty("is_reservation", appointments(b, s.get("id").getAsString(), null).isEmpty() ? "0" : "1");
            return Backend.Reply.ok(out);
        });

        b.route("Reservation/updateSchedule", call -> {
            JsonObject s = schedule(b, call);
            if (s == null) {
                return Backend.Reply.error("排班不存在");
            }
            String rule = call.param("rule");
            int number = count(call.param("number"));
            if (!rule.matches("[01]{9}") || number < 1) {
                return Backend.Reply.error("参数错误");
            }
            if (!appointments(b, s.get("id").getAsString(), null).isEmpty()) {
                return Backend.Reply.error("今天已被预约，不能修改");
            }
            s.addProperty("rule", rule.substring(0, 4) + "0" + rule.substring(5));
            s.addProperty("number", String.valueOf(number));
            return Backend.Reply.ok("修改成功", null);
        });

        // 当天停诊：所有时段不再接诊
        b.route("Reservation/editReception", call -> {
            JsonObject s = schedule(b, call);
            if (s == null) {
                return Backend.Reply.error("排班不存在");
            }
            if (!appointments(b, s.get("id").getAsString(), null).isEmpty()) {
                return Backend.Reply.error("今天已被预约，不能停诊");
            }
            s.addProperty("rule", "000000000");
            return Backend.Reply.ok("已停诊", null);
        });

        // 可预约的日子：还有空位的排班，按月分组，日号不补零（"5"）
        b.route("Reservation/getDoctorMonthDay", call -> {
            Map<String, List<JsonObject>> free = new LinkedHashMap<>();
            for (Map.Entry<String, List<JsonObject>> month : byMonth(schedules(b, call.uid, true)).entrySet()) {
                for (JsonObject s : month.getValue()) {
                    for (String time : open(s)) {
                        if (taken(b, s, time) < count(s.get("number").getAsString())) {
                            free.computeIfAbsent(month.getKey(), k -> new ArrayList<>()).add(s);
                            break;
                        }
                    }
                }
            }
            JsonArray months = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> month : free.entrySet()) {
                JsonArray list = new JsonArray();
                for (JsonObject s : month.getValue()) {
                    JsonObject day = new JsonObject();
                    day.add("id", s.get("id"));
                    day.addProperty("visit_time", String.valueOf(LocalDate.parse(s.get("visit_time").getAsString()).getDayOfMonth()));
                    list.add(day);
                }
                JsonObject row = new JsonObject();
                row.addProperty("vm", month.getKey());
                row.add("list", list);
                months.add(row);
            }
            return Backend.Reply.ok(months);
        });

        // 一天的时段：state 1 可约，2 该用户已约，0 已约满
        b.route("Reservation/getDoctorAppointment", call -> {
            JsonObject s = schedule(b, call);
            if (s == null) {
                return Backend.Reply.error("排班不存在");
            }
            JsonArray morning = new JsonArray();
            JsonArray afternoon = new JsonArray();
            for (String time : open(s)) {
                JsonObject slot = new JsonObject();
                slot.addProperty("time", time);
                String state = taken(b, s, time) >= count(s.get("number").getAsString()) ? "0" : "1";
                for (JsonObject a : appointments(b, s.get("id").getAsString(), time)) {
                    if (a.get("user_id").getAsString().equals(call.param("user_id"))) {
                        state = "2";
                    }
                }
                slot.addProperty("state", state);
                (time.compareTo("12:00") < 0 ? morning : afternoon).add(slot);
            }
            JsonObject out = new JsonObject();
            out.add("morning", morning);
            out.add("afternoon", afternoon);
            return Backend.Reply.ok(out);
        });

        b.route("Reservation/setDoctorAppointment", call -> {
            JsonObject s = schedule(b, call);
            String time = call.param("time");
            if (s == null) {
                return Backend.Reply.error("排班不存在");
            }
            if (b.find("clients", "id", call.param("user_id")) == null) {
                return Backend.Reply.error("用户不存在");
            }
            if (!open(s).contains(time)) {
                return Backend.Reply.error("该时段不接诊");
            }
            for (JsonObject a : appointments(b, s.get("id").getAsString(), time)) {
                if (a.get("user_id").getAsString().equals(call.param("user_id"))) {
                    return Backend.Reply.error("该用户已预约该时段");
                }
            }
            if (taken(b, s, time) >= count(s.get("number").getAsString())) {
                return Backend.Reply.error("该时段已约满");
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", b.nextId("appointments"));
            a.addProperty("doctor_id", call.uid);
            a.add("schedule_id", s.get("id"));
            a.addProperty("user_id", call.param("user_id"));
            a.addProperty("time", time);
            a.addProperty("state", "1");
            a.addProperty("is_add_record", "0");
            a.addProperty("notice", call.param("notice"));
            a.addProperty("add_time", now());
            a.addProperty("add_ip", "127.0.0.1");
            b.table("appointments").add(a);
            return Backend.Reply.ok(a);
        });

        // 预约排期：有预约的日子按月分组，每天带当天的预约（含用户信息）
        b.route("Reservation/doctorSchedule", call -> {
            JsonArray months = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> month : byMonth(schedules(b, call.uid, false)).entrySet()) {
                JsonArray days = new JsonArray();
                int users = 0;
                for (JsonObject s : month.getValue()) {
                    List<JsonObject> booked = appointments(b, s.get("id").getAsString(), null);
                    if (booked.isEmpty()) {
                        continue;
                    }
                    booked.sort((x, y) -> x.get("time").getAsString().compareTo(y.get("time").getAsString()));
                    JsonArray times = new JsonArray();
                    for (JsonObject a : booked) {
                        times.add(withClient(b, s, a));
                    }
                    LocalDate d = LocalDate.parse(s.get("visit_time").getAsString());
                    JsonObject day = s.deepCopy();
                    day.addProperty("weeks", String.valueOf(d.getDayOfWeek().getValue() % 7));
                    day.addProperty("days", String.valueOf(d.getDayOfMonth()));
                    day.add("times", times);
                    days.add(day);
                    users += booked.size();
                }
                if (days.size() > 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("vm", month.getKey());
                    row.addProperty("count", String.valueOf(users));
                    row.add("day", days);
                    months.add(row);
                }
            }
            return Backend.Reply.ok(months);
        });

        // 结束产检
        b.route("Reservation/stopReservation", call -> {
            JsonObject a = b.find("appointments", "id", call.param("reservation_id"));
            if (a == null || !a.get("doctor_id").getAsString().equals(call.uid)
                    || !a.get("user_id").getAsString().equals(call.param("user_id"))) {
                return Backend.Reply.error("预约不存在");
            }
            if (!"1".equals(a.get("state").getAsString())) {
                return Backend.Reply.error("产检已完成");
            }
            a.addProperty("state", "2");
            return Backend.Reply.ok(a);
        });

        // 用户下一次（最早的未结束的）预约
        b.route("Reservation/NextPregnancyTest", call -> {
            JsonObject next = null;
            String at = null;
            for (JsonElement row : b.table("appointments")) {
                JsonObject a = row.getAsJsonObject();
                JsonObject s = b.find("schedules", "id", a.get("schedule_id").getAsString());
                if (a.get("doctor_id").getAsString().equals(call.uid) && "1".equals(a.get("state").getAsString())
                        && a.get("user_id").getAsString().equals(call.param("user_id")) && s != null
                        && (at == null || timestamp(s, a).compareTo(at) < 0)) {
                    next = a;
                    at = timestamp(s, a);
                }
            }
            if (next == null) {
                return Backend.Reply.error("");
            }
            JsonObject out = new JsonObject();
            out.add("id", next.get("id"));
            out.add("schedule_id", next.get("schedule_id"));
            out.addProperty("timestamp", at);
            return Backend.Reply.ok(out);
        });
    }

    /** The doctor's schedule days by date; with onlyOpen, those with a slot that takes clients. */
    private static List<JsonObject> schedules(Backend b, String uid, boolean onlyOpen) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement row : b.table("schedules")) {
            JsonObject s = row.getAsJsonObject();
            if (s.get("doctor_id").getAsString().equals(uid) && (!onlyOpen || !open(s).isEmpty())) {
                out.add(s);
            }
        }
        out.sort((x, y) -> x.get("visit_time").getAsString().compareTo(y.get("visit_time").getAsString()));
        return out;
    }

    /** The call's "schedule_id" if it is the doctor's, or null. */
    private static JsonObject schedule(Backend b, Backend.Call call) {
        JsonObject s = b.find("schedules", "id", call.param("schedule_id"));
        return s != null && s.get("doctor_id").getAsString().equals(call.uid) ? s : null;
    }

    /** Schedule days grouped by month ("yyyy-MM"), in their order. */
    private static Map<String, List<JsonObject>> byMonth(List<JsonObject> days) {
        Map<String, List<JsonObject>> out = new LinkedHashMap<>();
        for (JsonObject s : days) {
            out.computeIfAbsent(s.get("visit_time").getAsString().substring(0, 7), k -> new ArrayList<>()).add(s);
        }
        return out;
    }

    /** The slots of a day that take clients. */
    private static List<String> open(JsonObject s) {
        String rule = s.get("rule").getAsString();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < TIMES.length && i < rule.length(); i++) {
            if (i != 4 && rule.charAt(i) == '1') {
                out.add(TIMES[i]);
            }
        }
        return out;
    }

    /** The appointments of a schedule day (of one slot, or all with time null). */
    private static List<JsonObject> appointments(Backend b, String scheduleId, String time) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement row : b.table("appointments")) {
            JsonObject a = row.getAsJsonObject();
            if (a.get("schedule_id").getAsString().equals(scheduleId)
                    && (time == null || a.get("time").getAsString().equals(time))) {
                out.add(a);
            }
        }
        return out;
    }

    private static int taken(Backend b, JsonObject s, String time) {
        return appointments(b, s.get("id").getAsString(), time).size();
    }

    /** An appointment as the schedule list shows it: with the client's name, picture, days and age. */
    private static JsonObject withClient(Backend b, JsonObject s, JsonObject a) {
        JsonObject out = a.deepCopy();
        JsonObject client = b.find("clients", "id", a.get("user_id").getAsString());
        int checks = 0;
        for (JsonElement row : b.table("appointments")) {
            if (row.getAsJsonObject().get("user_id").equals(a.get("user_id"))
                    && row.getAsJsonObject().get("doctor_id").equals(a.get("doctor_id"))
                    && Long.parseLong(row.getAsJsonObject().get("id").getAsString()) <= Long.parseLong(a.get("id").getAsString())) {
                checks++;
            }
        }
        out.addProperty("key", String.valueOf(Arrays.asList(TIMES).indexOf(a.get("time").getAsString())));
        out.addProperty("timestamp", timestamp(s, a));
        out.addProperty("nickname", client == null ? "" : client.get("nickname").getAsString());
        out.addProperty("avatar", client == null ? "" : client.get("avatar").getAsString());
        out.addProperty("pregnant_days", client == null ? "" : client.get("days").getAsString());
        out.addProperty("age", client == null ? "" : Backend.age(client.get("birthday").getAsString()));
        out.addProperty("check_count", String.valueOf(checks));
        out.addProperty("check_type", "产检");
        return out;
    }

    private static String timestamp(JsonObject s, JsonObject a) {
        return s.get("visit_time").getAsString() + " " + a.get("time").getAsString();
    }

    /** "2027-1-5" or "2027-01-05", or null. */
    private static LocalDate date(String text) {
        try {
            String[] p = text.split("-");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The hour of "8:00" or "08:00", or -1. */
    private static int hour(String text) {
        try {
            return Integer.parseInt(text.split(":")[0]);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The clients a slot takes (1 to 6), or -1. */
    private static int count(String text) {
        try {
            int n = Integer.parseInt(text);
            return n >= 1 && n <= 6 ? n : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

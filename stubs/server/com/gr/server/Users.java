/*
 * Registers login-code, login, agreement and approval-status routes on a Backend. A six-digit code
 * is kept per mobile in the shared state "codes" and logged. A matching login removes that code
 * and answers the doctor row found by mobile; a wrong code leaves it in place.
 */
package com.gr.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Random;

/**
 * Part of the backend stand-in: login codes, login, the agreements and the approval status.
 * A code is issued to the mobile that asks for it and written to the server's log (its SMS
 * stand-in); login checks it and answers the doctor of that mobile.
 */
class Users {

    static void register(Backend b) {
        JsonObject codes = new JsonObject();
        b.state.add("codes", codes);
        Random random = new Random();
        Backend.Route sendCode = call -> {
            String mobile = call.param("mobile");
            if (!mobile.matches("1\\d{10}")) {
                return Backend.Reply.error("请输入正确的手机号");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.addProperty(mobile, code);
            Backend.log(("2".equals(call.param("type")) ? "voice" : "SMS") + " to " + mobile + ": code " + code);
            return Backend.Reply.ok("验证码已发送", null);
        };
        b.openRoute("User/getMobileCode", sendCode);
        b.openRoute("User/getMobileCodeTwo", sendCode);
        b.openRoute("User/getVoiceCode", sendCode);

        b.openRoute("User/login", call -> {
            String mobile = call.param("mobile");
            String code = call.param("code");
            if (code.isEmpty()) {
                return Backend.Reply.error("请输入验证码");
            }
            JsonObject doctor = b.find("doctors", "mobile", mobile);
            if (doctor == null) {
                return Backend.Reply.error("该手机号未注册");
            }
            if (!codes.has(mobile) || !code.equals(codes.get(mobile).getAsString())) {
                return Backend.Reply.error("验证码错误");
            }
            codes.remove(mobile);
            return Backend.Reply.ok("登录成功", doctor);
        });

        b.openRoute("Agreement/getAgreement", call -> {
            JsonObject texts = b.state.getAsJsonObject("agreements");
            String type = call.param("type");
            return texts.has(type) ? Backend.Reply.ok(texts.get(type)) : Backend.Reply.error("没有该协议");
        });

        b.route("UserDoctor/getApprovalStatus", call -> {
            JsonObject doctor = b.doctor(call);
            JsonObject status = new JsonObject();
            for (String key : new String[]{"is_base_full", "is_auth", "auth_select_cause", "auth_detail_cause", "n_auth_select_cause"}) {
                status.add(key, doctor.has(key) ? doctor.get(key) : new JsonPrimitive(""));
            }
            return Backend.Reply.ok(status);
        });
    }
}

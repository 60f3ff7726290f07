/*
 * Registers the wallet routes on a Backend: the bill list, banks, bound cards, binding and
 * unbinding a card, and withdrawal. Each route reads only rows whose user_id equals call.uid.
 * Binding needs a known bank, a holder equal to the doctor's realname, a 12–19 digit number, and a
 * number not already bound. A withdrawal rounds the sum to two places half up and checks it
 * against the balance. It then stores the new balance and appends a negative bill; for example,
 * 100.00 minus "30.5" leaves 69.50 and a bill of -30.50.
 */
package com.gr.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Part of the backend stand-in: the doctor's wallet. Its state (data/wallet.json): the balance of
 * each doctor ("wallet_balances"), the bills ("wallet_bills", each with the sum, the balance
 * before and after, a remark), the banks a card may belong to ("wallet_banks") and the doctors'
 * bound cards ("wallet_cards"). A card is bound only in the doctor's real name (the doctor's
 * "realname"); a withdrawal goes to one of the doctor's cards, takes the sum off the balance and
 * adds a bill.
 */
class Wallet {

    /** Bills a page. */
    static final int PAGE_SIZE = 10;

    static void register(Backend b) {
        // 账单明细：最新的在前，按 p 分页
        b.route("UserDoctorMoney/getList", call -> {
            List<JsonObject> rows = rows(b, "wallet_bills", call.uid);
            rows.sort((x, y) -> Long.compare(Long.parseLong(y.get("id").getAsString()),
                    Long.parseLong(x.get("id").getAsString())));
            JsonArray bills = new JsonArray();
            for (JsonObject row : rows) {
                bills.add(row);
            }
            return Backend.Reply.ok(Backend.page(bills, call.page(), PAGE_SIZE));
        });

        b.route("UserBank/getBankItems", call -> Backend.Reply.ok(b.table("wallet_banks")));

        b.route("UserBank/getMyBanks", call -> {
            JsonArray cards = new JsonArray();
            for (JsonObject row : rows(b, "wallet_cards", call.uid)) {
                cards.add(row);
            }
            return Backend.Reply.ok(cards);
        });

        b.route("UserBank/addBankCard", call -> {
            JsonObject bank = b.find("wallet_banks", "id", call.param("bank_id"));
            String no = call.param("no");
            if (bank == null) {
                return Backend.Reply.error("请选择银行");
            }
            if (!call.param("name").equals(b.doctor(call).get("realname").getAsString())) {
                return Backend.Reply.error("开户名须与实名一致");
            }
            if (!no.matches("\\d{12,19}")) {
                return Backend.Reply.error("请输入正确的银行卡号");
            }
            for (JsonObject card : rows(b, "wallet_cards", call.uid)) {
                if (card.get("no").getAsString().equals(no)) {
                    return Backend.Reply.error("该银行卡已绑定");
                }
            }
            JsonObject card = new JsonObject();
            card.addProperty("id", b.nextId("wallet_cards"));
            card.addProperty("user_id", call.uid);
            card.addProperty("bank_id", bank.get("id").getAsString());
            card.addProperty("name", bank.get("name").getAsString());
            card.addProperty("holder", call.param("name"));
            card.addProperty("no", no);
            card.addProperty("add_time", now());
            card.addProperty("add_ip", "127.0.0.1");
            card.addProperty("img_url", "");
            card.addProperty("sub_name", bank.get("name").getAsString() + "(尾号" + no.substring(no.length() - 4) + ")");
            b.table("wallet_cards").add(card);
            return Backend.Reply.ok("绑定成功", card);
        });

        b.route("UserBank/delBankCard", call -> {
            JsonObject card = card(b, call);
            if (card == null) {
                return Backend.Reply.error("没有这张银行卡");
            }
            b.table("wallet_cards").remove(card);
            return Backend.Reply.ok(null);
        });

        b.route("UserDoctorCash/submitCash", call -> {
            JsonObject card = card(b, call);
            if (card == null) {
                return Backend.Reply.error("请选择银行卡");
            }
            BigDecimal money;
            try {
                money = new BigDecimal(call.param("money")).setScale(2, BigDecimal.ROUND_HALF_UP);
            } catch (NumberFormatException e) {
                return Backend.Reply.error("请输入提现金额");
            }
            if (money.signum() <= 0) {
                return Backend.Reply.error("请输入提现金额");
            }
            JsonObject balance = b.find("wallet_balances", "user_id", call.uid);
            BigDecimal old = balance == null ? BigDecimal.ZERO.setScale(2) : new BigDecimal(balance.get("money").getAsString());
            if (money.compareTo(old) > 0) {
                return Backend.Reply.error("余额不足");
            }
            BigDecimal now = old.subtract(money);
            balance.addProperty("money", now.toPlainString());
            JsonObject bill = new JsonObject();
            bill.addProperty("id", b.nextId("wallet_bills"));
            bill.addProperty("user_id", call.uid);
            bill.addProperty("money", money.negate().toPlainString());
            bill.addProperty("money_old", old.toPlainString());
            bill.addProperty("money_new", now.toPlainString());
            bill.addProperty("remark", "提现到" + card.get("sub_name").getAsString());
            bill.addProperty("add_time", now());
            bill.addProperty("add_ip", "127.0.0.1");
            bill.addProperty("img_url", "");
            b.table("wallet_bills").add(bill);
            return Backend.Reply.ok("提现申请已提交", bill);
        });
    }

    /** The rows of a table that belong to the doctor. */
    private static List<JsonObject> rows(Backend b, String table, String uid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : b.table(table)) {
            if (row.getAsJsonObject().get("user_id").getAsString().equals(uid)) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The doctor's card that user_bank_id names, or null. */
    private static JsonObject card(Backend b, Backend.Call call) {
        JsonObject card = b.find("wallet_cards", "id", call.param("user_bank_id"));
        return card != null && card.get("user_id").getAsString().equals(call.uid) ? card : null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}

package com.gr.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in: the home screen and the activities tab. The ads (their pictures are
 * files of data/files, served by the object store), the update tips, the home notice, the home
 * messages and the recommended products (both paged by "page"), and a product's detail.
 */
class Home {

    /** Rows of one page of the home messages and of the products. */
    static final int PAGE_SIZE = 5;

    static void register(Backend b) {
        b.route("Ad/index", call -> {
            JsonArray ads = new JsonArray();
            for (JsonElement row : b.table("ads")) {
                JsonObject ad = row.getAsJsonObject().deepCopy();
                ad.addProperty("img_url", b.served(ad.get("img_url").getAsString()));
                ads.add(ad);
            }
            return Backend.Reply.ok(ads);
        });

        b.route("Index/index_doctor", call -> Backend.Reply.ok(b.state.getAsJsonObject("app_update")));

        b.route("DoctorIndex/getIndexNotice", call -> {
            JsonArray notices = b.table("notices");
            // 最新的公告在最前；没有公告时不给数据，首页不显示公告栏
            return notices.size() == 0 ? Backend.Reply.error("") : Backend.Reply.ok(notices.get(0));
        });

        b.route("DoctorIndex/getIndexContent", call ->
                Backend.Reply.ok(Backend.page(b.table("home_messages"), call.page(), PAGE_SIZE)));

        b.route("RecommendProduct/getDoctorProduct", call -> {
            JsonArray rows = new JsonArray();
            for (JsonElement row : Backend.page(b.table("products"), call.page(), PAGE_SIZE)) {
                JsonObject product = row.getAsJsonObject();
                JsonObject item = new JsonObject();
                for (String key : new String[]{"id", "icon", "title", "activity_time", "img_url"}) {
                    item.add(key, product.get(key));
                }
                rows.add(item);
            }
            return Backend.Reply.ok(rows);
        });

        b.route("RecommendProduct/getProductDetail", call -> {
            JsonObject product = b.find("products", "id", call.param("product_id"));
            return product == null ? Backend.Reply.error("该活动不存在") : Backend.Reply.ok(product);
        });
    }
}

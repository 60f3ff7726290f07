/*
 * Holds one splash-screen ad row as four strings and parses a server reply whose data array lists
 * ads. The id is the table key in AdDataDao, and the field order matches the columns that the DAO
 * reads and binds.
 */
package com.gr.dao;

import com.gr.gson.CommonJson4List;

import java.util.List;

/**
 * Entity mapped to table "AD_DATA".
 * 启动页广告：id 为广告id（主键），img_url 为图片地址，url 为点击后打开的链接，second 为显示秒数
 */
public class AdData {

    private String id;
    private String img_url;
    private String url;
    private String second;

    public AdData() {
    }

    /**
     * Argument order is id, img_url, url, second, which matches columns 0 to 3 that
     * AdDataDao.readEntity passes in.
     */
    public AdData(String id, String img_url, String url, String second) {
        this.id = id;
        this.img_url = img_url;
        this.url = url;
        this.second = second;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    /**
     * 解析广告列表：{"status":"1","info":"","data":[{"id":"1","img_url":"...","url":"...","second":"3"}]}
     */
    public static List<AdData> getAdData(String str_json) {
        // Gson fills the fields by name, so the JSON keys must match them exactly; status and info
        // are parsed but dropped here, and a reply without data yields null.
        CommonJson4List<AdData> json = CommonJson4List.fromJson(str_json, AdData.class);
        return json.getData();
    }

}

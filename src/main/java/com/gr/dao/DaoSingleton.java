/*
 * Keeps one app-wide greenDAO session on the database file DB_NAME and hands out its AdDataDao.
 * getInstance rebuilds the database, master and session when there is no instance yet, when
 * MyApplication.applicationContext has changed, or when the database has been closed. The method
 * is synchronized, so concurrent callers cannot both rebuild.
 */
package com.gr.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.gr.jiujiudoctor.MyApplication;

/**
 * 数据库单例：用应用的 Context 打开数据库 "jiujiudoctor-db"，全应用共用一个 DaoSession
 */
public class DaoSingleton {

    /**
     * 数据库名
     */
    public static final String DB_NAME = "jiujiudoctor-db";

    private static DaoSingleton instance;

    private Context context;
    private SQLiteDatabase db;
    private DaoSession daoSession;

    private DaoSingleton(Context context) {
        this.context = context;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        // getWritableDatabase runs DevOpenHelper's onCreate or onUpgrade as needed before it
        // returns.
        db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    /**
     * 取得单例；应用重新创建（Context 变了）或数据库已关闭时重新打开
     */
    public static synchronized DaoSingleton getInstance() {
        // MyApplication.onCreate sets applicationContext, and that must happen before the first
        // call.
        if (instance == null || instance.context != MyApplication.applicationContext || !instance.db.isOpen()) {
            instance = new DaoSingleton(MyApplication.applicationContext);
        }
        return instance;
    }

    public AdDataDao getAdDataDao() {
        return daoSession.getAdDataDao();
    }
}

/*
 * Maps AdData to the AD_DATA table for greenDAO. It creates and drops the table, binds an entity's
 * fields to statement parameters, and builds or refills entities from cursor rows. The key is the
 * id string rather than a SQLite row id, so inserts keep the entity's own id. Column positions 0
 * to 3 in Properties, createTable, bindValues and readEntity must stay in step.
 */
package com.gr.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "AD_DATA"; the key is the ad's id, so insertOrReplace keeps one row per ad.
 *
 * @see de.greenrobot.dao.AbstractDao
 */
public class AdDataDao extends AbstractDao<AdData, String> {

    public static final String TABLENAME = "AD_DATA";

    /**
     * Properties of entity AdData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are ordinal, type, field name, primary-key flag and column name; the
         * ordinal is the cursor offset used in readEntity.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Img_url = new Property(1, String.class, "img_url", false, "IMG_URL");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Second = new Property(3, String.class, "second", false, "SECOND");
    }


    public AdDataDao(DaoConfig config) {
        super(config);
    }
    
    public AdDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, createTable can run against a database that already has the table
        // without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AD_DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"IMG_URL\" TEXT," + // 1: img_url
                "\"URL\" TEXT," + // 2: url
                "\"SECOND\" TEXT);"); // 3: second
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AdData entity) {
        // Clearing first leaves skipped parameters NULL, so a null field writes NULL rather than
        // the previous entity's value.
        stmt.clearBindings();
        // SQLite parameters start at 1, so column 0 (ID) binds at 1; bindString throws on a null
        // id, in line with the NOT NULL key column.
        stmt.bindString(1, entity.getId());
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(2, img_url);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String second = entity.getSecond();
        if (second != null) {
            stmt.bindString(4, second);
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the cursor row.
        return cursor.getString(offset + 0);
    }    

    @Override
    protected AdData readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first so that NULL comes back as Java null; ID
        // is read directly because the table forbids NULL there.
        AdData entity = new AdData( //
            cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // img_url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // second
        );
        return entity;
    }
     
    @Override
    protected void readEntity(Cursor cursor, AdData entity, int offset) {
        // Refills an existing instance in place instead of creating a new one, using the same
        // column offsets.
        entity.setId(cursor.getString(offset + 0));
        entity.setImg_url(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSecond(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected String updateKeyAfterInsert(AdData entity, long rowId) {
        // The key is the id the entity already carries; the SQLite rowId is ignored because it is
        // not the key.
        return entity.getId();
    }
    
    @Override
    public String getKey(AdData entity) {
        // A null entity has no key, so null is returned instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update and refresh on stored AdData entities.
        return true;
    }
    
}

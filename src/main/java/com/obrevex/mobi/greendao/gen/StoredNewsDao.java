/*
 * Keeps StoredNews rows in STORED_NEWS, keyed by the URL text, with a title and a STORE_TIME
 * value. bindValues writes url, title and store_time as parameters 1 to 3. The two readEntity
 * forms read the same columns back starting from a cursor offset. The Java-side property for the
 * time column is named createdColumn, while the column and entity field are STORE_TIME and
 * store_time, so queries on that time go through Properties.createdColumn.
 */
package com.obrevex.mobi.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

import com.obrevex.mobi.greendao.model.StoredNews;

/**
 * DAO for table "STORED_NEWS".
 */
public class StoredNewsDao extends AbstractDao<StoredNews, String> {

    public static final String TABLENAME = "STORED_NEWS";

    /**
     * Properties of entity StoredNews.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property urlColumn = new Property(0, String.class, "url", true, "URL");
        public final static Property titleColumn = new Property(1, String.class, "title", false, "TITLE");
        /**
         * Ordinal 2 and column STORE_TIME correspond to the entity's getStore_time and
         * setStore_time, whatever the field name suggests.
         */
        public final static Property createdColumn = new Property(2, long.class, "store_time", false, "STORE_TIME");
    }

    public StoredNewsDao(DaoConfig config) {
        super(config);
    }

    public StoredNewsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The URL is the primary key, so each URL can be stored once; a plain insert of a URL
        // already present fails the key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"STORED_NEWS\" (" + //
                "\"URL\" TEXT PRIMARY KEY NOT NULL," + // 0: url
                "\"TITLE\" TEXT," + // 1: title
                "\"STORE_TIME\" INTEGER NOT NULL);"); // 2: store_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STORED_NEWS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StoredNews entity) {
        stmt.clearBindings();

        String url = entity.getUrl();
        if (url != null) {
            // Skipped when null, which leaves NULL for the NOT NULL key column and makes the
            // insert fail.
            stmt.bindString(1, url);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        // store_time is a primitive long and its column is NOT NULL, so it is always bound; if
        // never set, it stores 0.
        stmt.bindLong(3, entity.getStore_time());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StoredNews entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public StoredNews readEntity(Cursor cursor, int offset) {
        // Each column index is offset plus the property's ordinal, so with offset 0, store_time is
        // read from column 2.
        StoredNews entity = new StoredNews( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // url
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.getLong(offset + 2) // store_time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StoredNews entity, int offset) {
        entity.setUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStore_time(cursor.getLong(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(StoredNews entity, long rowId) {
        // The key already lives in the entity's url, so nothing from rowId is written back.
        return entity.getUrl();
    }

    @Override
    public String getKey(StoredNews entity) {
        if (entity != null) {
            return entity.getUrl();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StoredNews entity) {
        return entity.getUrl() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Maps AP entities to the AP table for greenDAO. createTable and dropTable manage the schema,
 * bindValues writes an entity into an insert or update statement, and the two readEntity forms
 * build or refill an entity from a cursor row. Column order is the same everywhere: Properties
 * ordinal n is cursor offset + n and statement index n + 1. updateKeyAfterInsert, getKey and
 * hasKey tie the entity's id to the row id.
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

import com.obrevex.mobi.greendao.model.AP;

/**
 * DAO for table "AP".
 */
public class APDao extends AbstractDao<AP, Long> {

    public static final String TABLENAME = "AP";

    /**
     * Properties of entity AP.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key, stored in the _id column; the other nine map field names
         * to upper-case column names such as DEL_IDS and CONNECT_COUNT.
         */
        public final static Property idColumn = new Property(0, Long.class, "id", true, "_id");
        public final static Property bssidColumn = new Property(1, String.class, "bssid", false, "BSSID");
        public final static Property ssidColumn = new Property(2, String.class, "ssid", false, "SSID");
        public final static Property pwdColumn = new Property(3, String.class, "pwd", false, "PWD");
        public final static Property delIdsColumn = new Property(4, int.class, "delIds", false, "DEL_IDS");
        public final static Property optimizationColumn = new Property(5, String.class, "optimization", false, "OPTIMIZATION");
        public final static Property latitudeColumn = new Property(6, String.class, "latitude", false, "LATITUDE");
        public final static Property publishColumn = new Property(7, boolean.class, "publish", false, "PUBLISH");
        public final static Property connect_countColumn = new Property(8, int.class, "connect_count", false, "CONNECT_COUNT");
        public final static Property update_timeColumn = new Property(9, long.class, "update_time", false, "UPDATE_TIME");
    }

    public APDao(DaoConfig config) {
        super(config);
    }

    public APDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of causing an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Object fields become nullable TEXT or the key column, and primitive fields become
        // INTEGER NOT NULL; publish is a boolean stored as INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"AP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"BSSID\" TEXT," + // 1: bssid
                "\"SSID\" TEXT," + // 2: ssid
                "\"PWD\" TEXT," + // 3: pwd
                "\"DEL_IDS\" INTEGER NOT NULL," + // 4: delIds
                "\"OPTIMIZATION\" TEXT," + // 5: optimization
                "\"LATITUDE\" TEXT," + // 6: latitude
                "\"PUBLISH\" INTEGER NOT NULL," + // 7: publish
                "\"CONNECT_COUNT\" INTEGER NOT NULL," + // 8: connect_count
                "\"UPDATE_TIME\" INTEGER NOT NULL);"); // 9: update_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AP entity) {
        // Clearing first matters because null fields are skipped below, so a skipped index binds
        // SQL NULL instead of a value left over from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so on insert AUTOINCREMENT picks the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String bssid = entity.getBssid();
        if (bssid != null) {
            stmt.bindString(2, bssid);
        }

        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(3, ssid);
        }

        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.bindString(4, pwd);
        }
        // Bind indexes are one-based, ordinal plus one: delIds, ordinal 4, goes to index 5.
        stmt.bindLong(5, entity.getDelIds());

        String optimization = entity.getOptimization();
        if (optimization != null) {
            stmt.bindString(6, optimization);
        }

        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(7, latitude);
        }
        // true is written as 1 and false as 0, and reading treats any non-zero value as true.
        stmt.bindLong(8, entity.getPublish() ? 1L : 0L);
        stmt.bindLong(9, entity.getConnect_count());
        stmt.bindLong(10, entity.getUpdate_time());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AP entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start anywhere in the row; with offset 10 the id is
        // column 10 and bssid is column 11.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AP readEntity(Cursor cursor, int offset) {
        // Primitive columns are read without a null check because the schema declares them NOT
        // NULL, while NULL in a nullable column becomes null in the entity.
        AP entity = new AP( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bssid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ssid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pwd
                cursor.getInt(offset + 4), // delIds
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // optimization
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // latitude
                cursor.getShort(offset + 7) != 0, // publish
                cursor.getInt(offset + 8), // connect_count
                cursor.getLong(offset + 9) // update_time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AP entity, int offset) {
        // Refills an existing entity in place instead of allocating a new one, with the same null
        // rules as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBssid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSsid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPwd(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDelIds(cursor.getInt(offset + 4));
        entity.setOptimization(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLatitude(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPublish(cursor.getShort(offset + 7) != 0);
        entity.setConnect_count(cursor.getInt(offset + 8));
        entity.setUpdate_time(cursor.getLong(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(AP entity, long rowId) {
        // Writes the new row id back so the entity is keyed after insert and hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AP entity) {
        // A null entity gives a null key, whereas hasKey needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AP entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

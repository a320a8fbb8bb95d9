/*
 * Maps Channel objects to rows of the CHANNEL table and back for greenDAO, keyed by the text
 * column PK. The static createTable and dropTable methods manage the schema. bindValues writes an
 * entity's fields into a prepared statement for inserts and updates, and readKey and the
 * readEntity methods rebuild keys and objects from a cursor. Both directions use the same column
 * order (pk, title, categoryname, apiurl, use), so Properties ordinals, bind indices and cursor
 * offsets must stay in step.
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

import com.obrevex.mobi.greendao.model.Channel;

/**
 * DAO for table "CHANNEL".
 */
public class ChannelDao extends AbstractDao<Channel, String> {

    public static final String TABLENAME = "CHANNEL";

    /**
     * Properties of entity Channel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor position readEntity uses for this column. The true flag marks
         * the text primary key, which is why the DAO's key type is String.
         */
        public final static Property pkColumn = new Property(0, String.class, "pk", true, "PK");
        public final static Property titleColumn = new Property(1, String.class, "title", false, "TITLE");
        public final static Property categorynameColumn = new Property(2, String.class, "categoryname", false, "CATEGORYNAME");
        public final static Property apiurlColumn = new Property(3, String.class, "apiurl", false, "APIURL");
        public final static Property useColumn = new Property(4, boolean.class, "use", false, "USE");
    }

    public ChannelDao(DaoConfig config) {
        super(config);
    }

    public ChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, execSQL fails when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHANNEL\" (" + //
                "\"PK\" TEXT PRIMARY KEY NOT NULL," + // 0: pk
                "\"TITLE\" TEXT," + // 1: title
                "\"CATEGORYNAME\" TEXT," + // 2: categoryname
                "\"APIURL\" TEXT," + // 3: apiurl
                "\"USE\" INTEGER NOT NULL);"); // 4: use
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Channel entity) {
        // Clearing leaves every parameter NULL, so a null field skipped below is stored as NULL.
        // Without it, a value left bound from an earlier entity on a reused statement would be
        // written instead.
        stmt.clearBindings();

        String pk = entity.getPk();
        if (pk != null) {
            // Bind indices start at 1 while ordinals start at 0, so pk is parameter 1. A null pk
            // is left NULL, which the NOT NULL primary key rejects.
            stmt.bindString(1, pk);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String categoryname = entity.getCategoryname();
        if (categoryname != null) {
            stmt.bindString(3, categoryname);
        }

        String apiurl = entity.getApiurl();
        if (apiurl != null) {
            stmt.bindString(4, apiurl);
        }
        // USE is NOT NULL, so it is always bound, with true as 1 and false as 0. The readers turn
        // any non-zero value back into true.
        stmt.bindLong(5, entity.getUse() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Channel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Channel readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin: with offset 0, use comes from column 4;
        // with offset 3, it comes from column 7.
        Channel entity = new Channel( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // pk
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // categoryname
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // apiurl
                cursor.getShort(offset + 4) != 0 // use
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Channel entity, int offset) {
        entity.setPk(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategoryname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setApiurl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUse(cursor.getShort(offset + 4) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(Channel entity, long rowId) {
        // rowId is ignored because the key is the text pk that the caller already set.
        return entity.getPk();
    }

    @Override
    public String getKey(Channel entity) {
        if (entity != null) {
            return entity.getPk();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Channel entity) {
        // Unlike getKey, this has no null check, so the entity passed must be non-null.
        return entity.getPk() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

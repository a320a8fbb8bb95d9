/*
 * Converts Download objects to and from rows of the DOWNLOAD table, whose key is an
 * auto-incremented integer stored in the _id column. bindValues fills a prepared statement in the
 * order id, url, path, title, state, created. The readers pull the same order from a cursor,
 * starting at a given offset. After an insert the DAO copies the row id that SQLite assigned back
 * into the entity, so a Download saved with a null id comes back holding its new key.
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

import com.obrevex.mobi.greendao.model.Download;

/**
 * DAO for table "DOWNLOAD".
 */
public class DownloadDao extends AbstractDao<Download, Long> {

    public static final String TABLENAME = "DOWNLOAD";

    /**
     * Properties of entity Download.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The column is named _id, the name Android's CursorAdapter requires for row ids.
         */
        public final static Property idColumn = new Property(0, Long.class, "id", true, "_id");
        public final static Property urlColumn = new Property(1, String.class, "url", false, "URL");
        public final static Property pathColumn = new Property(2, String.class, "path", false, "PATH");
        public final static Property titleColumn = new Property(3, String.class, "title", false, "TITLE");
        public final static Property stateColumn = new Property(4, int.class, "state", false, "STATE");
        public final static Property createdColumn = new Property(5, long.class, "created", false, "CREATED");
    }

    public DownloadDao(DaoConfig config) {
        super(config);
    }

    public DownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps ids of deleted rows from being handed out again. STATE and CREATED
        // are NOT NULL, matching their primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"PATH\" TEXT," + // 2: path
                "\"TITLE\" TEXT," + // 3: title
                "\"STATE\" INTEGER NOT NULL," + // 4: state
                "\"CREATED\" INTEGER NOT NULL);"); // 5: created
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Download entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite picks the next id itself; a
        // non-null id is inserted as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        // state and created are primitives, so they are always bound; a Download whose values were
        // never set stores 0 in both.
        stmt.bindLong(5, entity.getState());
        stmt.bindLong(6, entity.getCreated());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Download entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check matters here because getLong returns 0 for a NULL column. Without it, a
        // missing key would read as 0 instead of null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Download readEntity(Cursor cursor, int offset) {
        // With offset 0, state is read from column 4 and created from column 5; any other offset
        // shifts every column by the same amount.
        Download entity = new Download( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
                cursor.getInt(offset + 4), // state
                cursor.getLong(offset + 5) // created
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Download entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.getInt(offset + 4));
        entity.setCreated(cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(Download entity, long rowId) {
        // For an INTEGER PRIMARY KEY the SQLite rowid equals the _id value, so returning it also
        // gives greenDAO the key. An insert that yields rowId 12 leaves the entity with id 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Download entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Download entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

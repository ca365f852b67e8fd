/*
 * Maps PrintRecordFileEntity to its greenDAO table: it creates and drops the table, binds entity
 * fields into statements and builds entities from cursor rows. Four places share one column order
 * and must agree: the Properties ordinals 0 to 5, the CREATE TABLE list, the bind slots (ordinal +
 * 1) and the cursor positions (offset + ordinal). A null id lets SQLite assign the key, and
 * updateKeyAfterInsert copies that key back into the entity.
 */
package com.huawei.cv81.bean.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PRINT_RECORD_FILE_ENTITY".
*/
public class PrintRecordFileEntityDao extends AbstractDao<PrintRecordFileEntity, Long> {

    public static final String TABLENAME = "PRINT_RECORD_FILE_ENTITY";

    /**
     * Properties of entity PrintRecordFileEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        public final static Property Paths = new Property(3, String.class, "paths", false, "PATHS");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property OpenId = new Property(5, String.class, "openId", false, "OPEN_ID");
    }


    public PrintRecordFileEntityDao(DaoConfig config) {
        super(config);
    }
    
    public PrintRecordFileEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set to true, the statement becomes CREATE TABLE IF NOT EXISTS and
        // repeated calls do nothing. With false, it fails when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRINT_RECORD_FILE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"TIME\" INTEGER NOT NULL ," + // 2: time
                "\"PATHS\" TEXT," + // 3: paths
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"OPEN_ID\" TEXT);"); // 5: openId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRINT_RECORD_FILE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PrintRecordFileEntity entity) {
        // Statements are reused, so clearing first makes every skipped null field bind as NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 as NULL, so SQLite assigns the AUTOINCREMENT key on insert.
            stmt.bindLong(1, id);
        }
        // NAME is NOT NULL and is bound without a check, so name must be set before an insert.
        // Example: id null, name "a", time 5, paths null, type 1 and openId null bind only slot
        // 2="a", slot 3=5 and slot 5=1.
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getTime());
 
        String paths = entity.getPaths();
        if (paths != null) {
            stmt.bindString(4, paths);
        }
        stmt.bindLong(5, entity.getType());
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(6, openId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PrintRecordFileEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getTime());
 
        String paths = entity.getPaths();
        if (paths != null) {
            stmt.bindString(4, paths);
        }
        stmt.bindLong(5, entity.getType());
 
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(6, openId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset. The offset lets this entity's columns start
        // partway into a wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PrintRecordFileEntity readEntity(Cursor cursor, int offset) {
        // id is checked with isNull because getLong would turn NULL into 0. paths and openId get
        // the same check, and the NOT NULL columns are read directly.
        PrintRecordFileEntity entity = new PrintRecordFileEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getLong(offset + 2), // time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // paths
            cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // openId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PrintRecordFileEntity entity, int offset) {
        // Fills an existing entity in place, using the same column positions as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setPaths(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setOpenId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PrintRecordFileEntity entity, long rowId) {
        // Copies SQLite's new row id into the entity so later updates and deletes can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PrintRecordFileEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PrintRecordFileEntity entity) {
        // A non-null id means the entity is treated as already stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to run updates against this table.
        return true;
    }
    
}

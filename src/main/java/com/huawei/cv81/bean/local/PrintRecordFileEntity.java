/*
 * Holds one print-record row: an auto-assigned key, a required name, a time, a paths string, a
 * type and the open id of the signed-in account. A new record leaves id null so the database
 * assigns the next key on insert. The entity annotations drive greenDAO's table and DAO for this
 * class. Setters let callers fill a record before saving or change it before an update.
 */
package com.huawei.cv81.bean.local;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;

/**
 * One print record: a printed file (or a folder of printed images) in table
 * "PRINT_RECORD_FILE_ENTITY", see {@link PrintRecordFileEntityDao}.
 */
@Entity
public class PrintRecordFileEntity {

    /**
     * Null before insert; after insert it holds the key that SQLite assigned.
     */
    @Id(autoincrement = true)
    private Long id;

    /**
     * The column is NOT NULL, so inserting a record whose name is null fails.
     */
    @NotNull
    private String name;

    private long time;

    private String paths;

    private int type;

    /**
     * Lets the print records be kept apart by the signed-in account.
     */
    private String openId;

    /**
     * Takes every field in column order; the no-argument constructor below is for building a
     * record with setters.
     */
    public PrintRecordFileEntity(Long id, String name, long time, String paths, int type, String openId) {
        this.id = id;
        this.name = name;
        this.time = time;
        this.paths = paths;
        this.type = type;
        this.openId = openId;
    }

    public PrintRecordFileEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPaths() {
        return paths;
    }

    public void setPaths(String paths) {
        this.paths = paths;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}

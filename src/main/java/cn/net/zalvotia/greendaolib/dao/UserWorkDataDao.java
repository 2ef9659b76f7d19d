/*
 * Maps UserWorkData objects to rows of the SQLite table USER_WORK_DATA for greenDAO's AbstractDao.
 * The Properties ordinals 0 to 17 set the column order. createTable declares the columns in that
 * order, both bindValues overloads write statement slot ordinal+1, and both readEntity forms read
 * cursor column offset+ordinal. Because these orderings must agree, adding, removing or reordering
 * a column means changing Properties, the CREATE TABLE text, both bindValues bodies and both
 * readEntity bodies together. The _id column is the row key, and after an insert it is copied back
 * into the entity.
 */
package cn.net.zalvotia.greendaolib.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import cn.net.zalvotia.greendaolib.bean.UserWorkData;

/**
 * DAO for table "USER_WORK_DATA".
*/
public class UserWorkDataDao extends AbstractDao<UserWorkData, Long> {

    /**
     * createTable and dropTable spell this name out as literals instead of using the constant, so
     * renaming the table needs all three changed.
     */
    public static final String TABLENAME = "USER_WORK_DATA";

    /**
     * Properties of entity UserWorkData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor offset used by readKey and readEntity and, plus one, the
         * bind slot; the true flag marks it as the primary key and "_id" is its column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");
        public final static Property Mode = new Property(2, Integer.class, "mode", false, "MODE");
        public final static Property PresetId = new Property(3, Integer.class, "presetId", false, "PRESET_ID");
        public final static Property FreqLevel = new Property(4, Integer.class, "freqLevel", false, "FREQ_LEVEL");
        public final static Property DutyLevel = new Property(5, Integer.class, "dutyLevel", false, "DUTY_LEVEL");
        public final static Property Duration = new Property(6, Integer.class, "duration", false, "DURATION");
        public final static Property StartTime = new Property(7, String.class, "startTime", false, "START_TIME");
        public final static Property WorkTime = new Property(8, Integer.class, "workTime", false, "WORK_TIME");
        public final static Property OverPowerCount = new Property(9, Integer.class, "overPowerCount", false, "OVER_POWER_COUNT");
        public final static Property OverPowerTime = new Property(10, Integer.class, "overPowerTime", false, "OVER_POWER_TIME");
        public final static Property LeftBrushTime = new Property(11, Integer.class, "leftBrushTime", false, "LEFT_BRUSH_TIME");
        public final static Property RightBrushTime = new Property(12, Integer.class, "rightBrushTime", false, "RIGHT_BRUSH_TIME");
        public final static Property Hid = new Property(13, Integer.class, "hid", false, "HID");
        public final static Property Score = new Property(14, Integer.class, "score", false, "SCORE");
        public final static Property Range = new Property(15, Integer.class, "range", false, "RANGE");
        public final static Property Evenness = new Property(16, Integer.class, "evenness", false, "EVENNESS");
        /**
         * Declared as Long rather than Integer, so it is bound with bindLong and read with getLong
         * without narrowing.
         */
        public final static Property AppUserId = new Property(17, Long.class, "appUserId", false, "APP_USER_ID");
    }


    public UserWorkDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session on to AbstractDao together with the config; the other constructor leaves
     * it out.
     */
    public UserWorkDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins "CREATE TABLE IF NOT EXISTS", and the same prefix
        // is used for the index, so calling this twice does not fail on either statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so a row inserted with _id
        // left NULL gets a rowid assigned by SQLite, which updateKeyAfterInsert then writes back
        // into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_WORK_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADDRESS\" TEXT," + // 1: address
                "\"MODE\" INTEGER," + // 2: mode
                "\"PRESET_ID\" INTEGER," + // 3: presetId
                "\"FREQ_LEVEL\" INTEGER," + // 4: freqLevel
                "\"DUTY_LEVEL\" INTEGER," + // 5: dutyLevel
                "\"DURATION\" INTEGER," + // 6: duration
                "\"START_TIME\" TEXT," + // 7: startTime
                "\"WORK_TIME\" INTEGER," + // 8: workTime
                "\"OVER_POWER_COUNT\" INTEGER," + // 9: overPowerCount
                "\"OVER_POWER_TIME\" INTEGER," + // 10: overPowerTime
                "\"LEFT_BRUSH_TIME\" INTEGER," + // 11: leftBrushTime
                "\"RIGHT_BRUSH_TIME\" INTEGER," + // 12: rightBrushTime
                "\"HID\" INTEGER," + // 13: hid
                "\"SCORE\" INTEGER," + // 14: score
                "\"RANGE\" INTEGER," + // 15: range
                "\"EVENNESS\" INTEGER," + // 16: evenness
                "\"APP_USER_ID\" INTEGER);"); // 17: appUserId
        // Index
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_WORK_DATA_START_TIME" +
                " ON \"USER_WORK_DATA\"" +
                " (\"START_TIME\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist is an SQL error; in SQLite,
        // dropping the table also removes the START_TIME index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_WORK_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserWorkData entity) {
        // The statement may be reused for many entities; clearing first makes every slot whose
        // field is null below go in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Slots are 1-based, so each slot is the Property ordinal plus one: id (ordinal 0) goes to
        // slot 1 and appUserId (ordinal 17) goes to slot 18.
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, which on insert lets SQLite pick the rowid.
            stmt.bindLong(1, id);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            // Text columns (address and startTime) use bindString and the remaining columns use
            // bindLong, matching the TEXT/INTEGER types in createTable.
            stmt.bindString(2, address);
        }
 
        Integer mode = entity.getMode();
        if (mode != null) {
            // The Integer is unboxed and widened to long for bindLong; every Integer column below
            // is bound the same way.
            stmt.bindLong(3, mode);
        }
 
        Integer presetId = entity.getPresetId();
        if (presetId != null) {
            stmt.bindLong(4, presetId);
        }
 
        Integer freqLevel = entity.getFreqLevel();
        if (freqLevel != null) {
            stmt.bindLong(5, freqLevel);
        }
 
        Integer dutyLevel = entity.getDutyLevel();
        if (dutyLevel != null) {
            stmt.bindLong(6, dutyLevel);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(7, duration);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            // startTime is stored as TEXT, so the ASC index on START_TIME orders it by text
            // comparison, not by any date value.
            stmt.bindString(8, startTime);
        }
 
        Integer workTime = entity.getWorkTime();
        if (workTime != null) {
            stmt.bindLong(9, workTime);
        }
 
        Integer overPowerCount = entity.getOverPowerCount();
        if (overPowerCount != null) {
            stmt.bindLong(10, overPowerCount);
        }
 
        Integer overPowerTime = entity.getOverPowerTime();
        if (overPowerTime != null) {
            stmt.bindLong(11, overPowerTime);
        }
 
        Integer leftBrushTime = entity.getLeftBrushTime();
        if (leftBrushTime != null) {
            stmt.bindLong(12, leftBrushTime);
        }
 
        Integer rightBrushTime = entity.getRightBrushTime();
        if (rightBrushTime != null) {
            stmt.bindLong(13, rightBrushTime);
        }
 
        Integer hid = entity.getHid();
        if (hid != null) {
            stmt.bindLong(14, hid);
        }
 
        Integer score = entity.getScore();
        if (score != null) {
            stmt.bindLong(15, score);
        }
 
        Integer range = entity.getRange();
        if (range != null) {
            stmt.bindLong(16, range);
        }
 
        Integer evenness = entity.getEvenness();
        if (evenness != null) {
            stmt.bindLong(17, evenness);
        }
 
        Long appUserId = entity.getAppUserId();
        if (appUserId != null) {
            // appUserId is the last slot, 18, matching column ordinal 17.
            stmt.bindLong(18, appUserId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserWorkData entity) {
        // Same slot mapping as the DatabaseStatement overload, written against Android's
        // SQLiteStatement; the two bodies must stay identical in slot numbers and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }
 
        Integer mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(3, mode);
        }
 
        Integer presetId = entity.getPresetId();
        if (presetId != null) {
            stmt.bindLong(4, presetId);
        }
 
        Integer freqLevel = entity.getFreqLevel();
        if (freqLevel != null) {
            stmt.bindLong(5, freqLevel);
        }
 
        Integer dutyLevel = entity.getDutyLevel();
        if (dutyLevel != null) {
            stmt.bindLong(6, dutyLevel);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(7, duration);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(8, startTime);
        }
 
        Integer workTime = entity.getWorkTime();
        if (workTime != null) {
            stmt.bindLong(9, workTime);
        }
 
        Integer overPowerCount = entity.getOverPowerCount();
        if (overPowerCount != null) {
            stmt.bindLong(10, overPowerCount);
        }
 
        Integer overPowerTime = entity.getOverPowerTime();
        if (overPowerTime != null) {
            stmt.bindLong(11, overPowerTime);
        }
 
        Integer leftBrushTime = entity.getLeftBrushTime();
        if (leftBrushTime != null) {
            stmt.bindLong(12, leftBrushTime);
        }
 
        Integer rightBrushTime = entity.getRightBrushTime();
        if (rightBrushTime != null) {
            stmt.bindLong(13, rightBrushTime);
        }
 
        Integer hid = entity.getHid();
        if (hid != null) {
            stmt.bindLong(14, hid);
        }
 
        Integer score = entity.getScore();
        if (score != null) {
            stmt.bindLong(15, score);
        }
 
        Integer range = entity.getRange();
        if (range != null) {
            stmt.bindLong(16, range);
        }
 
        Integer evenness = entity.getEvenness();
        if (evenness != null) {
            stmt.bindLong(17, evenness);
        }
 
        Long appUserId = entity.getAppUserId();
        if (appUserId != null) {
            stmt.bindLong(18, appUserId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; the key is column
        // offset+0, and an SQL NULL gives a null key instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserWorkData readEntity(Cursor cursor, int offset) {
        // Arguments are passed in Property ordinal order and must match the parameter order of the
        // UserWorkData constructor. The isNull checks keep SQL NULL as Java null instead of
        // letting getInt/getLong supply a number. Example: with offset 2, address is read from
        // column 3 and appUserId from column 19.
        UserWorkData entity = new UserWorkData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // address
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // mode
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // presetId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // freqLevel
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // dutyLevel
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // duration
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // startTime
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // workTime
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // overPowerCount
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // overPowerTime
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // leftBrushTime
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // rightBrushTime
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // hid
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // score
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // range
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // evenness
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17) // appUserId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserWorkData entity, int offset) {
        // Overwrites every field of an existing entity from the same columns as the constructor
        // form, setting a field to null where its column is NULL rather than leaving the old
        // value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMode(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPresetId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setFreqLevel(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDutyLevel(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDuration(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setStartTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWorkTime(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setOverPowerCount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setOverPowerTime(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setLeftBrushTime(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setRightBrushTime(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setHid(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setScore(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setRange(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setEvenness(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setAppUserId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserWorkData entity, long rowId) {
        // Stores the rowid returned by the insert as the entity's id; for example, inserting an
        // entity whose id is null into an empty table usually yields rowId 1, so getId() then
        // returns 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserWorkData entity) {
        // A null entity yields a null key here, whereas hasKey below has no such guard and needs a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserWorkData entity) {
        // True only once an id is set, either by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that existing entity objects may be modified, as
        // updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }
    
}

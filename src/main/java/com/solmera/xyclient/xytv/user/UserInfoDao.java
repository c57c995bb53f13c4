/*
 * Maps UserInfo entities to the USER_INFO table for greenDAO. The Properties ordinals 0..6 fix the
 * column order, and createTable, bindValues (as SQL parameters 1..7) and both readEntity methods
 * all follow it. The String uid is the primary key, so rows are found by it rather than by SQLite
 * rowid. The two bindValues overloads bind the same values and differ only in their statement
 * type.
 */
package com.solmera.xyclient.xytv.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO": the cached profile of other users, keyed by uid.
 */
public class UserInfoDao extends AbstractDao<UserInfo, String> {

    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument true marks uid as the primary key.
         */
        public final static Property Uid = new Property(0, String.class, "uid", true, "UID");
        public final static Property Nickname = new Property(1, String.class, "nickname", false, "NICKNAME");
        /**
         * The int and long columns are NOT NULL, so they map to primitive fields and are always
         * bound.
         */
        public final static Property Viplevel = new Property(2, int.class, "viplevel", false, "VIPLEVEL");
        public final static Property Is_manager = new Property(3, int.class, "is_manager", false, "IS_MANAGER");
        public final static Property UpdateTime = new Property(4, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Real_vip_level = new Property(5, int.class, "real_vip_level", false, "REAL_VIP_LEVEL");
        public final static Property Real_vip_is_expired = new Property(6, int.class, "real_vip_is_expired", false, "REAL_VIP_IS_EXPIRED");
    }


    public UserInfoDao(DaoConfig config) {
        super(config);
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept; with false, CREATE fails when the table
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"UID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uid
                "\"NICKNAME\" TEXT," + // 1: nickname
                "\"VIPLEVEL\" INTEGER NOT NULL ," + // 2: viplevel
                "\"IS_MANAGER\" INTEGER NOT NULL ," + // 3: is_manager
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 4: updateTime
                "\"REAL_VIP_LEVEL\" INTEGER NOT NULL ," + // 5: real_vip_level
                "\"REAL_VIP_IS_EXPIRED\" INTEGER NOT NULL );"); // 6: real_vip_is_expired
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Statements are reused, so without clearing, a null uid or nickname would keep the
        // previous entity's bound value.
        stmt.clearBindings();

        String uid = entity.getUid();
        if (uid != null) {
            // Each parameter index is the property ordinal plus one, since SQL parameters start at
            // 1.
            stmt.bindString(1, uid);
        }

        String nickname = entity.getNickname();
        // A null nickname is left unbound and so is stored as SQL NULL.
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }
        stmt.bindLong(3, entity.getViplevel());
        stmt.bindLong(4, entity.getIs_manager());
        stmt.bindLong(5, entity.getUpdateTime());
        stmt.bindLong(6, entity.getReal_vip_level());
        stmt.bindLong(7, entity.getReal_vip_is_expired());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        stmt.clearBindings();

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }
        stmt.bindLong(3, entity.getViplevel());
        stmt.bindLong(4, entity.getIs_manager());
        stmt.bindLong(5, entity.getUpdateTime());
        stmt.bindLong(6, entity.getReal_vip_level());
        stmt.bindLong(7, entity.getReal_vip_is_expired());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the column where this entity starts in the cursor, which need not be 0 when
        // the query selects other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickname
            cursor.getInt(offset + 2), // viplevel
            cursor.getInt(offset + 3), // is_manager
            cursor.getLong(offset + 4), // updateTime
            cursor.getInt(offset + 5), // real_vip_level
            cursor.getInt(offset + 6) // real_vip_is_expired
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setViplevel(cursor.getInt(offset + 2));
        entity.setIs_manager(cursor.getInt(offset + 3));
        entity.setUpdateTime(cursor.getLong(offset + 4));
        entity.setReal_vip_level(cursor.getInt(offset + 5));
        entity.setReal_vip_is_expired(cursor.getInt(offset + 6));
     }

    @Override
    protected final String updateKeyAfterInsert(UserInfo entity, long rowId) {
        // The key is the uid itself, so the SQLite rowId is ignored.
        return entity.getUid();
    }

    @Override
    public String getKey(UserInfo entity) {
        if (entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getUid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows updates to rows already stored.
        return true;
    }

}

package com.solmera.xyclient.xytv.core.im.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.solmera.xyclient.xytv.core.db.SQLiteOpenHelper;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.StringUtils;

public class MessageSqliteHelper extends SQLiteOpenHelper{
    private static final String TAG = "banli_im_msg";

    private SQLiteDatabase db;
    private static final String DB_EXT = "_chatmsg.db";
    public static final int VERSION = 5;
    private static String dbName = null;


    private volatile static MessageSqliteHelper instance = null;
    /**
     * 单例模式，双重校验锁，构造函数
     */
    private MessageSqliteHelper(Context context) {
        super(context, dbName, null, VERSION);
    }

    public static void init(){
        String uid = LocalUserInfo.getUserInfo().getUid();
        dbName = (StringUtils.isEmpty(uid) ? TAG : uid) + DB_EXT;
        if (instance != null) {
            instance.closeDataBase();
        }
        instance = null;
    }

    /**
     * 单例模式，双重校验锁，获取唯一实例
     */
    public static MessageSqliteHelper getInstance(Context context) {
        if (MessageSqliteHelper.dbName == null){
            if (LocalUserInfo.isUserInfoValid()){
                MessageSqliteHelper.dbName = LocalUserInfo.getUserInfo().getUid()+DB_EXT;
            }else{
                MessageSqliteHelper.dbName = "banli_im_msg"+DB_EXT;
            }
        }
        if (instance == null) {
            synchronized (MessageSqliteHelper.class) {
                if (instance == null) {
                    instance = new MessageSqliteHelper(context);
                }
            }
        }

        return instance;
    }


    public SQLiteDatabase open() throws SQLException {
        if (db == null || !db.isOpen()) {
            try {
                db = getWritableDatabase();
            } catch (SQLiteException e) {
                Log.d(TAG, "ec:"+e.toString());
            }
        }
        return db;
    }
    @Override
    public void close() {

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE [chat_message_table] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[senderid] BIGINT,[targetid] BIGINT,[messagetype] INT,[messagesubtype] INT,[title] VARCHAR2,[cover] VARCHAR2,[content] TEXT,[msg_index] INT,[sendtime] BIGINT);");
        db.execSQL("CREATE TABLE [message_list_table] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[uids] BIGINT,[messagetype] INT,[title] VARCHAR2,[content] VARCHAR2,[cover] VARCHAR2,[msg_index] INT,[msg_index_new] INT,[message_time] BIGINT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void closeDataBase() {
        if (db != null && db.isOpen()){
            Log.d(TAG , "closeDataBase" );
            db.close();
            db = null;
        }
    }
}

/*
 * Names the schema version and the table and column names for two SQLite tables: a message list
 * table and a chat message table.
 */
package com.solmera.xyclient.xytv.core.db;

public class SqLiteConstant {
    public static final int VERSION = 5;
    public static final String TABLE_MESSAGE_NAME = "message_list_table";
    /**
     * Both tables key rows by a column named "_id". They also share the names msg_index,
     * messagetype, cover, title and content, so only the table name tells the two apart in SQL.
     */
    public static final String TABLE_MESSAGE_ID = "_id";
      public static final String TABLE_MESSAGE_SENDTIME = "message_time";
      public static final String TABLE_MESSAGE_INDEX = "msg_index";
      /**
       * Here the sender column is called "uids", while the chat table uses "senderid" for its
       * sender column.
       */
      public static final String TABLE_MESSAGE_SENDERID = "uids";
      public static final String TABLE_MESSAGE_MESSAGETYPE = "messagetype";
      public static final String TABLE_MESSAGE_COVER = "cover";
      public static final String TABLE_MESSAGE_TITLE = "title";
      public static final String TABLE_MESSAGE_CONTENT = "content";
      public static final String TABLE_CHAT_MESSAGE_NAME = "chat_message_table";
      public static final String TABLE_CHAT_MESSAGE_ID = "_id";
      public static final String TABLE_CHAT_MESSAGE_SENDTIME = "sendtime";
      public static final String TABLE_CHAT_MESSAGE_INDEX = "msg_index";
      public static final String TABLE_CHAT_MESSAGE_SENDERID = "senderid";
      public static final String TABLE_CHAT_MESSAGE_TARGETID = "targetid";
      public static final String TABLE_CHAT_MESSAGE_MESSAGETYPE = "messagetype";
      public static final String TABLE_CHAT_MESSAGE_MESSAGESUBTYPE = "messagesubtype";
      public static final String TABLE_CHAT_MESSAGE_COVER = "cover";
      public static final String TABLE_CHAT_MESSAGE_TITLE = "title";
      public static final String TABLE_CHAT_MESSAGE_CONTENT = "content";
    /**
     * A column name separate from msg_index. It does not belong to the TABLE_CHAT_ group.
     */
    public static final String TABLE_MESSAGE_NEW_INDEX = "msg_index_new";
}

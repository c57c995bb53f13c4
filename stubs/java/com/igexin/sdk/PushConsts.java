/* Stand-in for the Getui push SDK's PushConsts: the keys and commands of what the SDK hands the app's receiver. */
package com.igexin.sdk;

public class PushConsts {
    /** Bundle key of the command. */
    public static final String CMD_ACTION = "action";
    /** A pass-through message: "payload" (bytes), "taskid", "messageid". */
    public static final int GET_MSG_DATA = 10001;
    /** The device's client id: "clientid". */
    public static final int GET_CLIENTID = 10002;
}

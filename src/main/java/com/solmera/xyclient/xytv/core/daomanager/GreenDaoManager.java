/*
 * Provides one shared database master for "banli-db", created the first time getInstance is
 * called. Every caller then draws its own new DAO session from that master.
 */
package com.solmera.xyclient.xytv.core.daomanager;

import com.solmera.xyclient.xytv.user.DaoSession;
import com.solmera.xyclient.xytv.utils.Utils;

public class GreenDaoManager {
    private BanliDaoMaster mDaoMaster;

    /**
     * The JVM runs this initializer once, on the first access to LazyHolder, under
     * class-initialization locking. Construction, and with it the database open, is put off until
     * getInstance is first called.
     */
    private static class LazyHolder {
        private static final GreenDaoManager sInstance = new GreenDaoManager();
    }

    private GreenDaoManager() {
        // The helper is built from Utils.applicationContext, so that field must be set before the
        // first getInstance call.
        BanliDaoMaster.DevOpenHelper helper = new BanliDaoMaster.DevOpenHelper(Utils.applicationContext, "banli-db", null);
        mDaoMaster = new BanliDaoMaster(helper.getWritableDb());
    }

    public static GreenDaoManager getInstance() {
        return LazyHolder.sInstance;
    }

    public DaoSession getNewSession() {
        return mDaoMaster.newSession();
    }
}

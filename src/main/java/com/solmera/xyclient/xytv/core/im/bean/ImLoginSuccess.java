package com.solmera.xyclient.xytv.core.im.bean;

/**
 * Data of login.success: {"sd":{"sid":"..."}}.
 */
public class ImLoginSuccess {

    private Sd sd;

    public Sd getSd() {
        return sd;
    }

    public void setSd(Sd sd) {
        this.sd = sd;
    }

    /**
     * Session data of the IM connection.
     */
    public static class Sd {
        private String sid;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }
    }
}

/*
 * Holds one string, loveDecl, which starts as an empty string rather than null until it is set.
 */
package com.solmera.xyclient.xytv.config.bean;

public class DeclarationConfig {
    private String loveDecl = "";

    public String getLoveDecl() {
        return this.loveDecl;
    }

    public void setLoveDecl(String loveDecl) {
        this.loveDecl = loveDecl;
    }
}

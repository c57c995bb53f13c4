/*
 * Holds the custom permission name as a string constant for code references.
 */
package com.solmera.xyclient.xytv;

public final class Manifest {
    public static final class permission {
        public static final String xytv = "getui.permission.GetuiService.com.solmera.xyclient.xytv";
    }
}

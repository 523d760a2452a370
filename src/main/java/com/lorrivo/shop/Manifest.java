/*
 * Groups one permission-name string constant under a nested class for lookup.
 */
package com.lorrivo.shop;

public final class Manifest {
    public static final class permission {
        public static final String shop = "getui.permission.GetuiService.com.lorrivo.shop";
    }
}

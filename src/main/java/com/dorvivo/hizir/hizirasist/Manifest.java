/*
 * Holds this package's cloud-to-device message permission name as a constant.
 */
package com.dorvivo.hizir.hizirasist;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.dorvivo.hizir.hizirasist.permission.C2D_MESSAGE";
    }
}

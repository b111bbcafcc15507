/*
 * Exposes the app's maps-receive permission name as a string constant.
 */
package com.weldavia.dejabus;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.weldavia.dejabus.permission.MAPS_RECEIVE";
    }
}

package com.alrora;

public final class Manifest {
    /**
     * The permission name is the package followed by ".permission.C2D_MESSAGE", as GCM expects.
     */
    public static final class permission {
        /**
         * Permission required to receive GCM messages
         */
        public static final String C2D_MESSAGE="com.alrora.permission.C2D_MESSAGE";
    }
}

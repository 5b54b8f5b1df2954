package com.ralvelix.koo;

public final class Manifest {
    public static final class permission {
        /**
         * A custom permission name prefixed with the app package com.ralvelix.koo.
         */
        public static final String JPUSH_MESSAGE="com.ralvelix.koo.permission.JPUSH_MESSAGE";
    }
}

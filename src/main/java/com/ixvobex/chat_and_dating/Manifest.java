/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package com.ixvobex.chat_and_dating;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE =
                "com.ixvobex.chat_and_dating.permission.C2D_MESSAGE";
    }
}

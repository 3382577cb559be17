package com.vallavel.elog;

import android.util.Log;

/**
 * Stand-in for the elog library's logger: every call writes its arguments, joined by spaces, to
 * android.util.Log at error level under the tag "ELog".
 */
public final class ELog {
    private static final String TAG = "ELog";

    private ELog() {
    }

    public static void e(Object... msg) {
        StringBuilder builder = new StringBuilder();
        for (Object part : msg) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(part);
        }
        Log.e(TAG, builder.toString());
    }
}

/*
 * Thin wrappers over android.util.Log that write under one fixed tag, and only while the
 * compile-time DEBUG flag is true. log2F instead appends text to a file in the external storage
 * root.
 */
package com.bellenix.blecmd.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class LogUtil {

    private static final boolean DEBUG = true;

    private static final String TAG = "tag";

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }

    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }

    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }

    }

    public static void v(String msg) {
        if (DEBUG) {
            Log.v(TAG, msg);
        }

    }

    /**
     * Opens the file in append mode on each call and writes a newline before the content. Any
     * exception is swallowed, so a failed write leaves no trace, and the finally block closes the
     * writer if it was opened.
     */
    public static void log2F( String content) {

        BufferedWriter out = null;
        File file = new File(Environment.getExternalStorageDirectory(), "TSLR33.txt");
        try {
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
            out.write("\n" + content);
        } catch (Exception e) {
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }
}

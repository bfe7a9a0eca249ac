/*
 * Checks that LogUtil sends each level to the Android log under the tag "tag", and that log2F
 * appends text to a file in external storage. It also checks that log2F gives up quietly when it
 * cannot write. Robolectric's ShadowLog collects the log entries, and the file is read back as raw
 * bytes.
 */
package com.bellenix.blecmd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

    /**
     * The file log2F is expected to write to.
     */
    private final File file = new File(Environment.getExternalStorageDirectory(), "TSLR33.txt");

    @Test
    public void eachLevelLogsUnderTag() {
        LogUtil.e("E");
        LogUtil.i("I");
        LogUtil.d("D");
        LogUtil.v("V");
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("tag")) {
            // type is the numeric priority, so each entry becomes its priority number followed by
            // the message.
            logs.add(item.type + item.msg);
        }
        assertEquals(Arrays.asList(Log.ERROR + "E", Log.INFO + "I", Log.DEBUG + "D", Log.VERBOSE + "V"), logs);
    }

    @Test
    public void log2FAppendsANewlineAndTheText() throws Exception {
        LogUtil.log2F("first");
        LogUtil.log2F("second");
        // Each call writes a newline before its text, so the file starts with a newline and ends
        // without one.
        assertEquals("\nfirst\nsecond", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void log2FIgnoresAFailure() {
        // A directory in the file's place makes the write fail; mkdirs returning true shows
        // nothing was there before.
        assertTrue(file.mkdirs());
        LogUtil.log2F("lost");
        // The test passes only if log2F throws nothing and leaves the directory in place.
        assertTrue(file.isDirectory());
    }
}

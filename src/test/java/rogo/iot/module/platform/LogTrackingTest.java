/*
 * Covers the static ILogR facade: level logging that is forwarded to an installed instance only
 * while printing is on, and tracking that writes numbered log files under tracking_<platform> in
 * the host root directory, rotates them and zips the folder. Tracking writes happen
 * asynchronously, so assertions poll with await before reading files back through a separate
 * TrackingLogFile.
 */
package rogo.iot.module.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rogo.iot.module.platform.TestHost.await;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;

import app.melvelix.TrackingLogFile;

import rogo.iot.module.platform.callback.RequestCallback;

class LogTrackingTest {

    @Test
    void levelsReachTheInstanceOnlyWhilePrintingIsEnabled() {
        List<String> logged = new ArrayList<>();
        ILogR.setInstance(new ILogR() {
            @Override
            public void logE(String tag, String msg) {
                logged.add("E" + msg);
            }

            @Override
            public void logE(String tag, String msg, Exception e) {
                logged.add("E" + msg + " " + e.getMessage());
            }

            @Override
            public void logD(String tag, String msg) {
                logged.add("D" + msg);
            }

            @Override
            public void logV(String tag, String msg) {
                logged.add("V" + msg);
            }

            @Override
            public void logI(String tag, String msg) {
                logged.add("I" + msg);
            }
        });
        // Printing is off at this point, so nothing reaches the instance. It is switched off again
        // in the finally block so that static state does not leak into other tests.
        ILogR.D("tag", "quiet");
        ILogR.E("tag", "quiet");
        assertTrue(logged.isEmpty());
        ILogR.setEnablePrint(true);
        try {
            ILogR.D("tag", "d");
            ILogR.E("tag", "e", new Exception("x"));
            ILogR.V("tag", "v");
            ILogR.I("tag", "i");
            ILogR.D("a", 1);
        } finally {
            ILogR.setEnablePrint(false);
        }
        // The instance receives each message prefixed with its tag and a colon, and the object
        // overload of D is expected to format as "DEBU: a 1".
        assertEquals(Arrays.asList("Dtag:d", "Etag:e x", "Vtag:v", "Itag:i", "DDEBU: a 1"), logged);
    }

    /**
     * Reads one numbered tracking file through its own TrackingLogFile, and the result ends with
     * into()'s finish marker.
     */
    static List<String> readCurrent(int fileNumber) {
        List<String> lines = new ArrayList<>();
        new TrackingLogFile(new File(TestHost.get().rootDir, "tracking_" + IoTPlatform.platform))
                .readTrackingFile(fileNumber, FileStoreTest.into(lines));
        return lines;
    }

    @Test
    void trackingWritesRotatesAndZips() throws Exception {
        TestHost host = TestHost.get();
        List<String> results = new ArrayList<>();
        RequestCallback<String> zipCallback = new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                results.add(result);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                results.add("failure " + errorCode);
            }
        };
        // Before tracking is enabled, zipping fails at once with -1 and calls back synchronously.
        ILogR.createZipTrackingFolder("early.zip", zipCallback);
        assertEquals(Arrays.asList("failure -1"), results);

        File folder = new File(host.rootDir, "tracking_" + IoTPlatform.platform);
        assertTrue(folder.mkdirs());
        assertTrue(new File(folder, "foreign.txt").createNewFile());
        assertTrue(new File(folder, "7.log").createNewFile());
        ILogR.enableTracking();
        List<String> names = Arrays.asList(folder.list());
        // Enabling tracking is expected to leave exactly 50 entries, including 0.log and 50.log,
        // and to remove 1.log and the foreign file placed there beforehand.
        assertEquals(50, names.size());
        assertTrue(names.contains("0.log") && names.contains("50.log"));
        assertFalse(names.contains("1.log") || names.contains("foreign.txt"));

        ILogR.T("tag", "gen");
        ILogR.T_App("tag", "app");
        ILogR.T_Core("tag", "core");
        ILogR.T_Platform("tag", "plf");
        ILogR.T_ControlToDevice("jack", new int[]{1}, new int[]{2});
        ILogR.T_ControlToDevice("jack", 3, new int[]{1}, new int[]{2});
        ILogR.T_StateFromDevice(4, 5, new int[]{6});
        ILogR.T_StateFromDevice("jack", 5, new int[]{6});
        // Ten entries are expected: a blank first line, the eight tracked lines each prefixed with
        // 0 and a category tag, and the finish marker.
        await(() -> readCurrent(0).size() == 10);
        assertEquals(Arrays.asList("", "0:GEN:tag:gen", "0:APP:tag:app", "0:CORE:tag:core", "0:PLF:tag:plf",
                "0:CTL1:jack_[1]_[2]", "0:CTL2:jack_3_[1]_[2]", "0:STT1:4_5_[6]", "0:STT2:jack_5_[6]", "finish"), readCurrent(0));

        for (int i = 0; i < 1000; i++) {
            ILogR.T("line", "" + i);
        }
        await(() -> new File(folder, "1.log").exists() && readCurrent(0).contains("0:GEN:line:999"));
        assertFalse(new File(folder, "2.log").exists());
        assertTrue(readCurrent(1).contains("0:GEN:line:992"));
        assertEquals(Arrays.asList("", "0:GEN:line:993"), readCurrent(0).subList(0, 2));

        // Captures standard output for testPrintLog and restores it in the finally block, even if
        // printing throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            ILogR.testPrintLog();
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("fileLogNumber:0:textLine:0:APP:tag:app"));

        ILogR.createZipTrackingFolder("logs.zip", zipCallback);
        String zipPath = new File(host.rootDir, "logs.zip").getAbsolutePath();
        // On success the callback receives the zip's absolute path under the root directory, and
        // the zip holds all 50 log files.
        assertEquals(Arrays.asList("failure -1", zipPath), results);
        try (ZipFile zip = new ZipFile(zipPath)) {
            assertEquals(50, zip.size());
            assertTrue(zip.getEntry("0.log").getSize() > 10000);
        }
    }
}

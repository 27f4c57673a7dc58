/*
 * Keeps a rotating on-disk log in numbered files 0.log to 50.log, with one number absent to mark
 * the slot after the file being written. State is static, so only the first initLogTracking checks
 * or rebuilds the files, finds the current one and starts a polling writer thread. appendLog only
 * queues lines. Every five seconds the writer swaps queues and a short-lived thread appends the
 * drained lines, rotating after 1000. readTrackingFile and printAllLogs walk the ring relative to
 * currentFileNumber.
 */
package app.melvelix;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rogo.iot.module.platform.callback.ReadLineFileCallback;
import rogo.iot.module.platform.callback.RequestCallback;
import rogo.iot.module.platform.daofile.IDaoFile;
import rogo.iot.module.platform.utils.ZipUtil;

public class TrackingLogFile extends IDaoFile {

    public TrackingLogFile(String rootFolderPath) {
        super(rootFolderPath);
        initLogTracking();
    }

    public TrackingLogFile(File rootFolder) {
        super(rootFolder);
        initLogTracking();
    }
    private ZipUtil zipUtil;
    private static final Object lock = new Object();
    /**
     * 51 slots: 50 hold files at any time and the remaining one is the gap.
     */
    private static final int LOG_FILE_COUNT = 50 + 1;
    private static final int MAX_LINES_PER_FILE = 1000;

    private static boolean trackingStarted = false;
    private static int currentFileNumber = 0;
    private static int linesInCurrentFile = 1;

    private static final LinkedList<String> primaryQueue = new LinkedList<>();
    private static final LinkedList<String> secondaryQueue = new LinkedList<>();

    /**
     * appendLog adds to activeQueue while the writer drains flushingQueue; the two lists trade
     * roles on each swap, so appends and file writes use different lists.
     */
    private static LinkedList<String> activeQueue = primaryQueue;
    private static LinkedList<String> flushingQueue;
    private static boolean useFirstQueue = true;

    /**
     * True when no drain thread is running; the poll loop swaps and spawns a drain only then, so
     * drains run one at a time.
     */
    private static volatile boolean writerIdle = false;
    private void initLogTracking() {
        System.out.println("initLogTracking:"+trackingStarted);
        zipUtil = new ZipUtil();
        // Later instances only get their own zipUtil; the file set and writer are shared with the
        // first instance.
        if (trackingStarted) {
            return;
        }
        boolean recreatePattern = false;

        HashSet<Integer> logNumbers = new HashSet<>();
        for (String fileName : getListItemFileInFolder()) {
            String patternStr = "\\b[0-9]+\\.log\\b";
            Pattern pattern = Pattern.compile(patternStr);
            Matcher matcher = pattern.matcher(fileName);
            // Any name that is not digits followed by .log is deleted, so only ring files remain.
            if (!matcher.matches()) {
                File file = new File(rootFolderPath + "/" + fileName);
                file.delete();
                continue;
            }
            int logNumber = Integer.parseInt(fileName.replace(".log", "").trim());
            // A number above 51 means the folder does not fit this ring, so the whole set is
            // rebuilt.
            if (logNumber > LOG_FILE_COUNT) {
                recreatePattern = true;
                break;
            }
            logNumbers.add(logNumber);
        }
        if (logNumbers.size() != LOG_FILE_COUNT - 1) {
            recreatePattern = true;
        }
        if (recreatePattern) {
            for (String item : getListItemFileInFolder()) {
                File file = new File(rootFolderPath + "/" + item);
                file.delete();
            }

            // File 1 is left out: the missing file marks the slot after the current one
            for (int i = 0; i < LOG_FILE_COUNT; i++) {
                if (i == 1) continue;
                try {
                    File file = new File(rootFolderPath + "/" + i + ".log");
                    file.createNewFile();
                } catch (Exception e) {
                    System.out.println(rootFolderPath + "/" + i + ".log:initLogTracking:exception:" + e.getMessage());
                }
            }
            // After a rebuild, 0.log is current and empty and 1.log is the gap.
            currentFileNumber = 0;
            linesInCurrentFile = 0;
            startWriterThread();
        } else {

            // The first missing number is the gap and the file before it is current, wrapping to
            // 50 when 0.log is missing. With files 0 and 2 to 50, i stops at 1 and current is 0.
            for (int i = 0; i <= LOG_FILE_COUNT; i++) {
                if (logNumbers.contains(i)) continue;
                currentFileNumber = i - 1;
                if (currentFileNumber < 0) {
                    currentFileNumber = LOG_FILE_COUNT - 1;
                }
                linesInCurrentFile = 0;
                // Counting the current file's lines lets rotation resume at the right point; the
                // writer starts only in onFinish, once the count is known.
                readLineByLine(currentFileNumber + ".log", new ReadLineFileCallback() {
                    @Override
                    public void onTextLine(String textLine) {
                        System.out.println("textLine::" + textLine);
                        linesInCurrentFile++;
                    }

                    @Override
                    public void onFinish() {
                        System.out.println("initLogTracking with mTrackingFile= " + currentFileNumber + " mLineWriting = " + linesInCurrentFile);
                        startWriterThread();
                    }
                });

                break;
            }
        }
    }

    private void startWriterThread() {
        trackingStarted = true;
        writerIdle = true;
        new Thread(() -> {
            while (true) {
                try {
                    if (writerIdle && !activeQueue.isEmpty()) {
                        // Queue not empty: mark the writer busy until the queued lines are written
                        writerIdle = false;
                        synchronized (lock) {
                            if (useFirstQueue) {
                                useFirstQueue = false;
                                activeQueue = secondaryQueue;
                                flushingQueue = primaryQueue;
                            } else {
                                useFirstQueue = true;
                                activeQueue = primaryQueue;
                                flushingQueue = secondaryQueue;
                            }
                        }

                        Thread writerThread = new Thread(() -> {
                            while (true) {
                                String line = flushingQueue.removeFirst();
                                System.out.println(currentFileNumber + ":writingLine:" + line);
                                appendLineTextToItem(currentFileNumber + ".log", line);
                                linesInCurrentFile++;
                                // Rotation happens once the counter exceeds 1000; since
                                // rotateToFile resets it to 1, each later file gets 1000 lines,
                                // while a file started at 0 after init gets 1001.
                                if (linesInCurrentFile > MAX_LINES_PER_FILE) {
                                    rotateToFile(currentFileNumber + 1);
                                }
                                if (flushingQueue.isEmpty()) {
                                    break;
                                }
                            }
                            writerIdle = true;
                        });
                        writerThread.start();
                    }
                    // Lines wait in memory up to five seconds, and a poll that finds the writer
                    // busy waits for the next one.
                    Thread.sleep(5000);
                } catch (Exception e) {

                }
            }
        }).start();
    }

    private void rotateToFile(int nextFileNumber) {
        System.out.println("moveToTrackingFile:fileNumber:" + nextFileNumber);
        currentFileNumber = nextFileNumber;
        // The file after the new current one is deleted so the gap moves ahead of the writer. From
        // 50, 51 wraps to current 0 and deletes 1; from 49, current is 50 and the deleted 51 wraps
        // to 0.
        int deleteFileNumber = nextFileNumber + 1;
        if (currentFileNumber >= LOG_FILE_COUNT) {
            currentFileNumber = 0;
            deleteFileNumber = 1;
        } else if (deleteFileNumber >= LOG_FILE_COUNT) {
            deleteFileNumber = 0;
        }
        File currentTrackingFile = new File(rootFolderPath + "/" + currentFileNumber + ".log");

        try {
            if (currentTrackingFile.exists()) {
                currentTrackingFile.delete();
            }
            currentTrackingFile.createNewFile();
        } catch (Exception e) {
            System.out.println("moveToTrackingFile:" + e.getMessage());
        }

        File clearFile = new File(rootFolderPath + "/" + deleteFileNumber + ".log");
        if (clearFile.exists()) {
            clearFile.delete();
        }
        linesInCurrentFile = 1;
    }

    public synchronized void appendLog(long timeStamp, String tag, String logData)
    {
        // Lines given before the writer thread has started are dropped, not queued.
        if (trackingStarted) {
            synchronized (lock) {
                activeQueue.add(timeStamp + ":" + tag + ":" + logData);
            }
        }
    }

    public synchronized void flush()
    {
    }

    public void readTrackingFile(int fileNumber, ReadLineFileCallback readLineFileCallback) {
        // fileNumber counts back from the file being written: 0 is current, 1 the one before.
        // Current 3 with fileNumber 5 gives -2, which the double modulo turns into 49.
        int readFileNumber = currentFileNumber - fileNumber;
        readFileNumber = (readFileNumber % LOG_FILE_COUNT + LOG_FILE_COUNT) % LOG_FILE_COUNT;
        readLineByLine(readFileNumber + ".log", readLineFileCallback);
    }

    public synchronized void printAllLogs()
    {
        int firstFileWriteMax = (currentFileNumber + 2) % LOG_FILE_COUNT;//Add 1 to exclude the write file area, and add 1 to start from the oldest file log

        System.out.println("testPrintLog start from file:" + firstFileWriteMax+":");
        // Fifty reads end at currentFileNumber itself: current 49 starts at 0 and reads 0 to 49,
        // skipping the gap at 50.
        for (int i = 0; i < LOG_FILE_COUNT - 1; i++) {
            int fileLogNumber = (firstFileWriteMax + i) % LOG_FILE_COUNT;

            readLineByLine(fileLogNumber + ".log", new ReadLineFileCallback() {
                @Override
                public void onTextLine(String textLine) {
                    System.out.println("fileLogNumber:" + fileLogNumber + ":textLine:" + textLine);
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }


    public void zipLogFolder(String fileZipPath, RequestCallback<String> requestCallback) {
        // Zips the whole root folder, including the file still being written; failure is reported
        // with code -1.
        zipUtil.zipFolder(rootFolderPath, fileZipPath, success -> {
            if (success) {
                requestCallback.onSuccess(fileZipPath);
            } else {
                requestCallback.onFailure(-1, "createZipTracking failure");
            }
        });
    }
}

/*
 * Runs one background thread that sleeps a nominal 250 ms per tick and counts ticks. On every
 * tenth tick it re-reads the wall clock, corrects the sleep length and refreshes the public
 * `CURRENT_*` calendar fields. On each tick it starts a low-priority thread for each registered
 * `IoTTimerMgmtCallback`, and one for each delayed Runnable the delay list hands back for that
 * tick count. When it sees a 30-second block boundary, it pushes the calendar fields to the
 * `IntervalScheduleCallback` on a thread of their own. `init` must run before `register`,
 * `scheduleRunnable`, `removeRunnable` or the tick getters, because they read the single instance
 * or the list its constructor creates.
 */
package rogo.iot.module.platform;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

import rogo.iot.module.platform.collection.ZMapOrder;

public class IoTTimerMgmt {

    private static final String TAG = "IoTTimerMgmt";

    /**
     * Seconds are rounded down to a multiple of this, so the reported seconds value is 0 or 30;
     * for example, second 47 gives offset 17 and seconds 30.
     */
    private static final int BLOCK_SECOND = 30;
    private static final int TICKTOCK_INTERVAL_DEFAULT = 250;
    /**
     * Ten ticks at the default interval (10 × 250 ms) make one calibration period.
     */
    private static final int CALIB_INTERVAL = 2500;
    /**
     * The countdown starts at 9 and triggers once it drops below 0, so a calibration runs every 10
     * sleeps.
     */
    private static final int COUNT_DOWN_VALUE = 9;

    private Thread thread;
    private static IoTTimerMgmt inst;

    /**
     * Upper bound on pooled `TickTockRunnable`s, set by `register` to the callback count plus 2.
     * It stays 0 before any registration, so nothing is pooled until then.
     */
    private static int MAX_TICKTOCK_QUEUES = 0;

    /**
     * Tick counter read by the scheduling helpers. The tick thread raises it only after a tick's
     * dispatch finishes, and an exception during a tick skips the increment.
     */
    private int countTickTock = 1;

    private int countDown = 1;

    private static HashMap<String, IoTTimerMgmtCallback> timerCallbacks;

    /**
     * Lock shared by the tick thread and every caller that touches `timerCallbacks` or
     * `listRunnableDelay`.
     */
    private static Object object = new Object();

    private static IntervalScheduleCallback timerScheduleCallback;

    /**
     * Sleep length of each tick, adjusted by calibration. Schedule conversions still assume the
     * 250 ms default.
     */
    private long TICKTOCK_INTERVAL = TICKTOCK_INTERVAL_DEFAULT;

    private static LinkedList<TickTockRunnable> tickTockRunnableQueues = new LinkedList<>();

    /**
     * Delay list keyed by Runnable id; ids count as the same item when their strings are equal.
     */
    private class ListRunnableDelay extends ZMapOrder<String, Runnable> {
        @Override
        protected boolean isSameItem(String key1, String key2) {
            return key1.equals(key2);
        }
    }

    /**
     * Wall-clock time at which the current calibration period is expected to have started.
     */
    private static long TIME_CALIB_START = 0;
    private static ListRunnableDelay listRunnableDelay;

    /**
     * Sets the shared static fields before `start()`, because the tick thread reads
     * `timerCallbacks` and `listRunnableDelay` from its first tick.
     */
    public IoTTimerMgmt() {
        timerCallbacks = new HashMap<>();
        listRunnableDelay = new ListRunnableDelay();
        start();
    }

    private void start() {
        ILogR.D(TAG, "start " + TAG, Thread.currentThread().getName());

        thread = new Thread(() -> {
            long valueCalibInit = CALIB_INTERVAL;
            countDown = COUNT_DOWN_VALUE;
            // Tolerance in ms: drift within ±10 ms leaves the interval unchanged.
            long rangeTimeCalibErr = 10;

            TIME_CALIB_START = Calendar.getInstance().getTimeInMillis();
            CURRENT_MILLISECONDS = TIME_CALIB_START;

            while (true) {

                try {
                    Thread.sleep(TICKTOCK_INTERVAL);

                    countDown--;
                    if (countDown < 0) {

                        Calendar calendar = Calendar.getInstance();
                        CURRENT_SECONDS = calendar.get(Calendar.SECOND);
                        int modSeconds = CURRENT_SECONDS % BLOCK_SECOND;
                        CURRENT_SECONDS -= modSeconds; // just range 0,30
                        CURRENT_MILLISECONDS = calendar.getTimeInMillis();

                        // Drift = time elapsed since the calibration start minus the expected 2500
                        // ms.
                        long timeCaling = CURRENT_MILLISECONDS - TIME_CALIB_START;
                        timeCaling -= valueCalibInit;

                        if (timeCaling >= -rangeTimeCalibErr
                                && timeCaling <= rangeTimeCalibErr) {
                            // Within tolerance, the expected start advances by exactly one period
                            // rather than jumping to now, so small errors do not add up.
                            TIME_CALIB_START += CALIB_INTERVAL;
                        } else {
                            TIME_CALIB_START = CURRENT_MILLISECONDS;

                            // The drift is spread over the countdown length; for example, 2590 ms
                            // elapsed gives a drift of 90 and an interval of 250 − 90/9 = 240.
                            TICKTOCK_INTERVAL = TICKTOCK_INTERVAL - timeCaling / COUNT_DOWN_VALUE;
                            // Results below 100 ms or above 500 ms fall back to 250 ms, which
                            // keeps one large jump, such as a clock change, from distorting the
                            // tick rate.
                            if (TICKTOCK_INTERVAL < 100 || TICKTOCK_INTERVAL > 2 * TICKTOCK_INTERVAL_DEFAULT) {
                                TICKTOCK_INTERVAL = TICKTOCK_INTERVAL_DEFAULT;
                            }
                        }

                        // the offset inside the 30 second block wrapped, so a new block has started
                        if (modSeconds <= MOD_SECONDS) {
                            // Calendar fields stay at 0 until the first block wrap, because
                            // `MOD_SECONDS` starts at 0 and only an offset of 0 satisfies the test
                            // before then.
                            CURRENT_MONTH_OF_YEAR = calendar.get(Calendar.MONTH);
                            CURRENT_DAY_OF_YEAR = calendar.get(Calendar.DAY_OF_YEAR);
                            CURRENT_DAY_OF_WEEK = getDayOfWeek(calendar);
                            CURRENT_YEAR = calendar.get(Calendar.YEAR);
                            CURRENT_HOUR = calendar.get(Calendar.HOUR_OF_DAY);
                            CURRENT_MINUTE = calendar.get(Calendar.MINUTE);
                            CURRENT_MINUTE_OF_DAY = CURRENT_HOUR * 60 + CURRENT_MINUTE;

                            if (timerScheduleCallback != null) {
                                // Sunday is 0, so Wednesday 10:15 gives 615 + 3 × 1440 = 4935.
                                CURRENT_MINUTE_OF_WEEK = CURRENT_MINUTE_OF_DAY + CURRENT_DAY_OF_WEEK * 1440;

                                // The callback runs on its own minimum-priority thread so that a
                                // slow handler does not delay ticks. It reads the static fields
                                // when it runs.
                                Thread thread = new Thread(runnablePushScheduleEvent);
                                thread.setPriority(Thread.MIN_PRIORITY);
                                thread.start();

                                ILogR.D(TAG, "start timerScheduleCallback ZTickTockTimerMgmt", Thread.currentThread().getName());
                            }
                        }

                        // Stores this sample so the next calibration can detect the wrap. Samples
                        // are about 2.5 s apart, so the offset falls only when a block boundary
                        // has passed.
                        MOD_SECONDS = modSeconds;

                        countDown = COUNT_DOWN_VALUE;
                    }

                    // Both dispatch loops run under the same lock that `register` and the
                    // scheduling methods take, so the map and list do not change while they are
                    // read.
                    synchronized (object) {
                        for (Map.Entry<String, IoTTimerMgmtCallback> entry : timerCallbacks.entrySet()) {
                            // A pooled runnable is reused when one is available; each callback
                            // then gets its own thread carrying the current tick count.
                            TickTockRunnable runnable = getRecycleTickTockRunnable(entry.getValue(), countTickTock);

                            Thread thread = new Thread(runnable);
                            thread.setPriority(Thread.MIN_PRIORITY);
                            thread.start();
                        }

                        ZMapOrder.ZMapItem runnableItem;
                        Runnable itemData;
                        // Keeps asking the delay list for an item at the current tick count until
                        // it returns null. Each item is recycled before its Runnable is started on
                        // a new thread.
                        for (runnableItem = listRunnableDelay.peakFirstItem(countTickTock); runnableItem != null; runnableItem = listRunnableDelay.peakFirstItem(countTickTock)) {
                            itemData = (Runnable) runnableItem.getItemData();

                            listRunnableDelay.recycleItem(runnableItem);

                            Thread thread = new Thread(itemData);
                            thread.setPriority(Thread.MIN_PRIORITY);
                            thread.start();
                        }
                    }

                    countTickTock++;
                } catch (Exception e) {
                    ILogR.E(TAG, "exception:2", e);

                    /*Calibration tick tock*/
                    TICKTOCK_INTERVAL = TICKTOCK_INTERVAL_DEFAULT;
                    TIME_CALIB_START = new Date().getTime();

                    countDown = COUNT_DOWN_VALUE;
                }
            }
        });
        thread.setName(TAG);
        thread.setPriority(Thread.MIN_PRIORITY);//lower on priority

        thread.start();
    }

    /**
     * Maps `Calendar`'s weekday to 0 (Sunday) through 6 (Saturday). Any value not listed,
     * including Sunday, yields 0.
     */
    private int getDayOfWeek(Calendar calendar) {
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return 1;

            case Calendar.TUESDAY:
                return 2;

            case Calendar.WEDNESDAY:
                return 3;

            case Calendar.THURSDAY:
                return 4;

            case Calendar.FRIDAY:
                return 5;

            case Calendar.SATURDAY:
                return 6;
        }
        // Calendar.SUNDAY:
        return 0;
    }

    /**
     * Receives the tick count on every tick, each call on a fresh low-priority thread, so
     * implementations may run at the same time as each other.
     */
    public interface IoTTimerMgmtCallback {

        void onTickTock(int currentTickTock);
    }

    /**
     * Only one schedule listener is kept, and a later call replaces it. With null, calendar fields
     * still update but no event is pushed.
     */
    public static void setIntervalScheduleCallback(IntervalScheduleCallback intervalScheduleCallback) {
        timerScheduleCallback = intervalScheduleCallback;
    }

    public interface IntervalScheduleCallback {

        void onInterval(
                /*time in millisecond*/
                long milliseconds,

                /*[0->6] sunday -> saturday*/
                int dayOfWeek,
                /*just in range [0->23]*/
                int hour,

                /*just in range [0->59]*/
                int minute,
                /*just 0 or 30*/
                int seconds,

                /*value =  hour * 60 + minute has range [0 -> 1439]*/
                int minuteOfTheDay,

                /*value = dayOfWeek * 60 * 24 + minuteOfTheDay this has range [0 -> 10,079]*/
                int minuteOfTheWeek,

                /*[1>365] or [1>366]*/
                int dayOfTheYear,

                /*[0->11] 0 = january, 11 = december*/
                int monthOfTheYear,

                /*normal year, 2017, 2018 ...*/
                int year);
    }


    /**
     * Shared by every schedule push. It reads the static fields at run time, so it reports
     * whatever the tick thread last wrote.
     */
    private static Runnable runnablePushScheduleEvent = new Runnable() {
        @Override
        public void run() {
            ILogR.D(TAG, "start in thread " + TAG, Thread.currentThread().getName());
            timerScheduleCallback.onInterval(
                    CURRENT_MILLISECONDS,
                    CURRENT_DAY_OF_WEEK,
                    CURRENT_HOUR,
                    CURRENT_MINUTE,
                    CURRENT_SECONDS,
                    CURRENT_MINUTE_OF_DAY,
                    CURRENT_MINUTE_OF_WEEK,
                    CURRENT_DAY_OF_YEAR,
                    CURRENT_MONTH_OF_YEAR,
                    CURRENT_YEAR);
        }
    };

    public static long CURRENT_MILLISECONDS;

    public static int CURRENT_MONTH_OF_YEAR;

    public static int CURRENT_DAY_OF_YEAR;

    public static int CURRENT_DAY_OF_WEEK;

    public static int CURRENT_YEAR;

    public static int CURRENT_HOUR;

    public static int CURRENT_MINUTE;

    public static int CURRENT_MINUTE_OF_DAY;

    public static int CURRENT_MINUTE_OF_WEEK;

    public static int CURRENT_SECONDS;

    public static int MOD_SECONDS;

    /**
     * Requires `init` first. Registering an existing name replaces its callback, and the pool
     * bound grows with the number of callbacks.
     */
    public static void register(String name, IoTTimerMgmtCallback timerMgmtCallback) {
        synchronized (object) {
            inst.timerCallbacks.put(name, timerMgmtCallback);
            MAX_TICKTOCK_QUEUES = inst.timerCallbacks.size() + 2;
        }
    }

    /**
     * Synchronized and idempotent: only the first call creates the instance and starts the tick
     * thread.
     */
    public synchronized static void init() {
        if (inst != null) {
            return;
        }
        inst = new IoTTimerMgmt();
    }

    /**
     * Queues the Runnable for the next tick count under a fresh random id, which `removeRunnable`
     * can use to cancel it.
     */
    public static String scheduleRunnable(Runnable runnable) {
        synchronized (object) {
            int currentTickTock = getCurrentTickTock() + 1;
            String idRunnable = UUID.randomUUID().toString();

            listRunnableDelay.add(currentTickTock, idRunnable, runnable);

            return idRunnable;
        }
    }

    /**
     * Uses the caller's id. Reusing an id that is still pending leaves the outcome to how
     * `ZMapOrder.add` treats equal keys.
     */
    public static String scheduleRunnable(String idRunnable, Runnable runnable) {
        synchronized (object) {
            int currentTickTock = getCurrentTickTock() + 1;
            listRunnableDelay.add(currentTickTock, idRunnable, runnable);
            return idRunnable;
        }
    }

    /**
     * The delay becomes whole ticks by integer division by 250 ms; for example, 1100 ms gives 4
     * ticks, and anything under 250 ms maps to the current count.
     */
    public static String scheduleRunnable(long delayedMillis, Runnable runnable) {
        synchronized (object) {
            int currentTickTock = getTickTockByMilliSeconds(delayedMillis);
            String idRunnable = UUID.randomUUID().toString();
            listRunnableDelay.add(currentTickTock, idRunnable, runnable);
            return idRunnable;
        }
    }

    public static void scheduleRunnable(long delayedMillis, String idRunnable, Runnable runnable) {
        synchronized (object) {
            int currentTickTock = getTickTockByMilliSeconds(delayedMillis);

            listRunnableDelay.add(currentTickTock, idRunnable, runnable);
        }
    }

    /**
     * Cancels by id; it matches by string equality through `isSameItem`.
     */
    public static void removeRunnable(String idRunnable) {
        synchronized (object) {
            listRunnableDelay.removeItem(idRunnable);
        }
    }

    // four tick tocks of 250 ms make one second
    public static int getTickTock(int seconds) {
        return inst.countTickTock + seconds * 4;
    }

    /**
     * Uses the nominal 250 ms, so the actual wait follows the calibrated interval rather than the
     * exact milliseconds.
     */
    public static int getTickTockByMilliSeconds(long delayedMillis) {
        return inst.countTickTock + (int) (delayedMillis / TICKTOCK_INTERVAL_DEFAULT);
    }

    public static int getTickTockByNumberTickTock(int delayedTickTock) {
        return inst.countTickTock + delayedTickTock;
    }

    public static int getCurrentTickTock() {
        return inst.countTickTock;
    }

    /**
     * Returns a runnable to the pool only while the pool is below `MAX_TICKTOCK_QUEUES`; otherwise
     * it is dropped. This is class-synchronized together with the getter.
     */
    private static synchronized void recycleTickTockRunnable(TickTockRunnable tickTockRunnable) {
        if (tickTockRunnableQueues.size() < MAX_TICKTOCK_QUEUES) {
            tickTockRunnableQueues.add(tickTockRunnable);
        }
    }

    /**
     * Reuses a pooled runnable by rebinding its callback and tick, or creates a new one when the
     * pool is empty.
     */
    private static synchronized TickTockRunnable getRecycleTickTockRunnable(IoTTimerMgmtCallback timerMgmtCallback, int currentTickTock) {
        if (tickTockRunnableQueues.size() > 0) {
            TickTockRunnable runnable = tickTockRunnableQueues.removeFirst();
            runnable.setTimerMgmtCallback(timerMgmtCallback, currentTickTock);
            return runnable;
        }
        return new TickTockRunnable(timerMgmtCallback, currentTickTock);
    }

    private static class TickTockRunnable implements Runnable {
        IoTTimerMgmtCallback timerMgmtCallback;
        int currentTickTock;

        public TickTockRunnable(IoTTimerMgmtCallback timerMgmtCallback, int currentTickTock) {
            this.timerMgmtCallback = timerMgmtCallback;
            this.currentTickTock = currentTickTock;
        }

        public void setTimerMgmtCallback(IoTTimerMgmtCallback timerMgmtCallback, int currentTickTock) {
            this.timerMgmtCallback = timerMgmtCallback;
            this.currentTickTock = currentTickTock;
        }

        @Override
        public void run() {
            // The callback runs before the runnable returns itself to the pool, so it is not
            // rebound while still in use.
            timerMgmtCallback.onTickTock(currentTickTock);
            recycleTickTockRunnable(this);
        }
    }
}

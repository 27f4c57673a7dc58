/*
 * Checks IoTTimerMgmt against the wall clock after init. A delayed runnable fires once, after its
 * delay, while a removed one never fires. The tick listener receives rising values, and the
 * interval callback receives fields that agree with each other and with the local time.
 */
package rogo.iot.module.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rogo.iot.module.platform.TestHost.await;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class TimerTest {

    @Test
    void ticksDelayedRunnablesAndIntervalSchedule() throws Exception {
        IoTTimerMgmt.init();
        List<int[]> intervals = new CopyOnWriteArrayList<>();
        IoTTimerMgmt.setIntervalScheduleCallback((millis, dayOfWeek, hour, minute, seconds, minuteOfDay, minuteOfWeek,
                                                  dayOfYear, month, year) ->
                intervals.add(new int[]{dayOfWeek, hour, minute, seconds, minuteOfDay, minuteOfWeek}));
        List<Integer> ticks = new CopyOnWriteArrayList<>();
        IoTTimerMgmt.register("test", ticks::add);

        List<Long> ran = new ArrayList<>();
        long start = System.currentTimeMillis();
        // The 2000 ms task must run exactly once, at least 1000 ms after start. The 1000 ms task
        // is removed by the id that scheduleRunnable returned.
        IoTTimerMgmt.scheduleRunnable(2000, () -> ran.add(System.currentTimeMillis() - start));
        String removed = IoTTimerMgmt.scheduleRunnable(1000, () -> ran.add(-1L));
        IoTTimerMgmt.removeRunnable(removed);
        await(() -> !ran.isEmpty());
        Thread.sleep(500);
        assertEquals(1, ran.size());
        assertTrue(ran.get(0) >= 1000, "ran after " + ran.get(0));

        // After about two and a half seconds, more than four ticks must have arrived, and some
        // later tick must exceed the first.
        assertTrue(ticks.size() > 4);
        assertTrue(ticks.stream().mapToInt(Integer::intValue).max().getAsInt() > ticks.get(0));

        await(() -> !intervals.isEmpty());
        await(() -> !intervals.isEmpty());
        int[] interval = intervals.get(0);
        Calendar now = Calendar.getInstance();
        // Example: hour 13 and minute 5 give minuteOfDay 785. With dayOfWeek 2, minuteOfWeek is
        // 2*1440+785 = 3665.
        assertEquals(interval[1] * 60 + interval[2], interval[4]);
        assertEquals(interval[0] * 1440 + interval[4], interval[5]);
        // The callback is expected only on whole or half minutes.
        assertTrue(interval[3] == 0 || interval[3] == 30);
        // Calendar counts DAY_OF_WEEK from 1 for Sunday, so subtracting 1 puts Sunday at 0.
        // floorMod over the 10080 minutes of a week lets the one-minute tolerance wrap from the
        // week's last minute to its first.
        int nowMinuteOfWeek = (now.get(Calendar.DAY_OF_WEEK) - 1) * 1440 + now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        assertTrue(Math.floorMod(nowMinuteOfWeek - interval[5], 10080) <= 1);
    }
}

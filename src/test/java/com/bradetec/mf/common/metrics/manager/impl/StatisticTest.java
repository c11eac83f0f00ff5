/*
 * Checks Statistic's update modes 0 to 6, all fed the values 5, 8, -3 and 4. updateValue changes
 * the current value according to the mode, and refresh copies it into the last value. Modes 5 and
 * 6 show their running-total extremes only after a refresh. The tests also cover interval mode,
 * the initial value and reset.
 */
package com.bradetec.mf.common.metrics.manager.impl;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StatisticTest
{
    /**
     * Creates a statistic with the given mode and interval flag and feeds it the values in order.
     */
    private static Statistic updated(int mode, boolean interval, long... values)
    {
        Statistic stat = new Statistic((short)mode, interval);
        for (long value : values)
        {
            stat.updateValue(value);
        }
        return stat;
    }

    @Test
    void updateModesAndRefresh()
    {
        long[] values = { 5, 8, -3, 4 };
        assertEquals(4, updated(0, false, values).getCurrentValue());   // last value
        // The change from the previous value: 4 - (-3) = 7. The sum is 5 + 8 - 3 + 4 = 14.
        assertEquals(7, updated(1, false, values).getCurrentValue());   // change from previous
        assertEquals(14, updated(2, false, values).getCurrentValue());  // sum
        assertEquals(8, updated(3, false, values).getCurrentValue());   // maximum
        assertEquals(-3, updated(4, false, values).getCurrentValue());  // minimum

        Statistic sum = updated(2, false, values);
        assertEquals(4, sum.getLastUpdateCount());
        // The last value stays at 0 until refresh copies the current value into it.
        assertEquals(0, sum.getLastValue());
        sum.refresh();
        assertEquals(14, sum.getLastValue());

        // 5 and 6: highest / lowest running total within the refresh interval, seen after refresh
        Statistic max = updated(5, false, values);
        Statistic min = updated(6, false, values);
        // After the updates the running totals are 5, 13, 10 and 14. Mode 5 reports 14 after the
        // refresh. Mode 6 reports 0, because the starting total of 0 is lower than all of them.
        assertEquals(0, max.getCurrentValue());
        max.refresh();
        min.refresh();
        assertEquals(14, max.getCurrentValue());
        assertEquals(0, min.getCurrentValue());
        max.updateValue(-20);
        min.updateValue(-20);
        // The next interval starts from 14, and adding -20 brings the total to -6. The highest
        // stays 14 and the lowest becomes -6.
        max.refresh();
        min.refresh();
        assertEquals(14, max.getLastValue());
        assertEquals(-6, min.getLastValue());
    }

    @Test
    void intervalModeReportsTheChangeBetweenRefreshes() throws Exception
    {
        Statistic stat = updated(2, true, 10);
        // No refresh has happened yet, so the cycle duration is -1.
        assertEquals(-1, stat.getLastRefreshCycleDuration());
        stat.refresh();
        // In interval mode the first refresh reports 10, the change from 0. After adding 3, the
        // next refresh reports 3 rather than the total of 13.
        assertEquals(10, stat.getLastValue());
        stat.updateValue(3);
        Thread.sleep(5);
        stat.refresh();
        assertEquals(3, stat.getLastValue());
        assertTrue(stat.getLastRefreshCycleDuration() >= 5);
    }

    @Test
    void resetAndInitialValue()
    {
        // Mode 6 starting from 50. The update of -10 brings the total to 40, which becomes the
        // lowest value after the refresh.
        Statistic stat = new Statistic((short)6, false);
        stat.setInitialValue(50);
        stat.updateValue(-10);
        stat.refresh();
        assertEquals(40, stat.getCurrentValue());
        // Once the statistic has been updated, a new initial value is refused.
        assertThrows(IllegalStateException.class, () -> stat.setInitialValue(7));

        stat.reset();
        assertEquals(0, stat.getLastUpdateCount());
        // reset clears the update count and puts the last value back to the initial value of 50.
        // Adding 5 then gives 55, so the lowest stays 50.
        assertEquals(50, stat.getLastValue());
        stat.updateValue(5);
        stat.refresh();
        assertEquals(50, stat.getCurrentValue());
        stat.reset();
        // After a reset with no update since, the initial value can be set again and becomes the
        // current value.
        stat.setInitialValue(7);
        assertEquals(7, stat.getCurrentValue());
    }
}

/*
 * Checks how Alert decides when a metric crosses its threshold. check(value, repeat) returns true
 * on the step into the exceeded state, or while still exceeded when repeat is asked for. A high
 * alert is exceeded only above the threshold and a low alert only below it. Falling back clears
 * the exceeded flag, the repeat flag and the initial alert time. setThresholdValue re-evaluates
 * the last checked value. Equality, isInstanceOf and the serialized form depend on identity,
 * direction and threshold.
 */
package com.bradetec.mf.common.metrics.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.bradetec.mf.common.metrics.IMetricIdentity;
import com.bradetec.mf.common.metrics.MetricsFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class AlertTest
{
    /**
     * Builds a metric identity from its name components, from the most general to the most
     * specific.
     */
    private static IMetricIdentity id(String... names)
    {
        return MetricsFactory.createMetricIdentity(names);
    }

    @Test
    void highThresholdAlertsOnceUnlessRepeatRequested()
    {
        Alert alert = new Alert(id("system", "memory", "CurrentUsage"), true, 100);
        // 100 equals the threshold and is not above it, so a high alert stays quiet and records no
        // alert time.
        assertFalse(alert.check(100, false));
        assertNull(alert.getInitialAlertTime());

        assertTrue(alert.check(150, false));
        assertTrue(alert.isExceeded());
        assertFalse(alert.isRepeat());
        GregorianCalendar first = alert.getInitialAlertTime();
        assertNotNull(first);

        // 160 is still above 100, but the alert was already raised and no repeat is asked for, so
        // check reports false.
        assertFalse(alert.check(160, false));
        // With repeat requested while still exceeded, the alert fires again and sets the repeat
        // flag, and it keeps the first alert time.
        assertTrue(alert.check(170, true));
        assertTrue(alert.isRepeat());
        assertSame(first, alert.getInitialAlertTime());

        // 90 drops below the threshold, so check returns false even with repeat and clears all
        // alert state.
        assertFalse(alert.check(90, true));
        assertFalse(alert.isExceeded());
        assertFalse(alert.isRepeat());
        assertNull(alert.getInitialAlertTime());
    }

    @Test
    void lowThresholdAlertsWhenCrossedFromAbove()
    {
        Alert alert = new Alert(id("queue", "Depth"), false, 10);
        // For a low threshold of 10: 10 is not below it, 9 crosses it, 5 stays below without a
        // second alert, 20 clears the state and 3 crosses again.
        assertFalse(alert.check(10, false));
        assertTrue(alert.check(9, false));
        assertFalse(alert.check(5, false));
        assertFalse(alert.check(20, false));
        assertTrue(alert.check(3, false));
    }

    @Test
    void setThresholdValueReportsWhetherTheLastValueExceedsIt()
    {
        Alert hi = new Alert(id("a"), true, 100);
        assertFalse(hi.setThresholdValue(50)); // no value seen yet
        hi.check(40, false);
        // The last checked value was 40, which is above the new threshold of 30, so the alert
        // becomes exceeded at once.
        assertTrue(hi.setThresholdValue(30));
        assertTrue(hi.isExceeded());
        assertEquals(30, hi.getThresholdValue());
        // 40 is not above 60, so the change reports false.
        assertFalse(hi.setThresholdValue(60));

        Alert lo = new Alert(id("a"), false, 10);
        lo.check(40, false);
        // For a low alert, 40 is below the new threshold of 50, so this reports true, while 40
        // against 20 reports false.
        assertTrue(lo.setThresholdValue(50));
        assertFalse(lo.setThresholdValue(20));
    }

    @Test
    void equalsAndIsInstanceOf()
    {
        Alert parent = new Alert(id("queue", "Depth"), true, 5);
        Alert instance = new Alert(id("queue", "Depth", "Q1"), true, 5);
        // queue.Depth.Q1 extends queue.Depth by one component and has the same direction and
        // threshold. The reverse, an equal identity or any other direction, threshold or name does
        // not count.
        assertTrue(instance.isInstanceOf(parent));
        assertFalse(parent.isInstanceOf(instance));
        assertFalse(parent.isInstanceOf(new Alert(id("queue", "Depth"), true, 5)));
        assertFalse(instance.isInstanceOf(new Alert(id("queue", "Depth"), false, 5)));
        assertFalse(instance.isInstanceOf(new Alert(id("queue", "Depth"), true, 6)));
        assertFalse(instance.isInstanceOf(new Alert(id("queue", "Size"), true, 5)));

        // Equality and hashCode follow identity, direction and threshold. An alert never equals a
        // plain string of its dotted name.
        assertEquals(parent, new Alert(id("queue", "Depth"), true, 5));
        assertEquals(parent.hashCode(), new Alert(id("queue", "Depth"), true, 5).hashCode());
        assertNotEquals(parent, new Alert(id("queue", "Depth"), false, 5));
        assertNotEquals(parent, new Alert(id("queue", "Depth"), true, 4));
        assertNotEquals(parent, instance);
        assertNotEquals(parent, "queue.Depth");
    }

    @Test
    void serializedFormRestoresIdentityThresholdAndDirection() throws Exception
    {
        Alert alert = new Alert(id("broker", "connections", "Count"), false, 42);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes))
        {
            out.writeObject(alert);
        }
        // The copy is read back from the bytes written above, so only what the serialized form
        // carries survives.
        Alert copy = (Alert)new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(alert, copy);
        // The restored identity's name joins its components with dots, and its hash matches a
        // freshly built identity.
        assertEquals("broker.connections.Count", copy.getMetricIdentity().getName());
        assertEquals(id("broker", "connections", "Count").hashCode(), copy.getMetricIdentity().hashCode());
        assertFalse(copy.isHighThreshold());
        assertEquals(42, copy.getThresholdValue());
        // no value has been checked yet, so no threshold is exceeded
        assertFalse(copy.setThresholdValue(50));
    }
}

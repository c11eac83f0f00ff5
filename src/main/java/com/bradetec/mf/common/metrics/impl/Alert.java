package com.bradetec.mf.common.metrics.impl;

import com.bradetec.mf.common.metrics.IAlert;
import com.bradetec.mf.common.metrics.IMetricIdentity;
import com.bradetec.mf.common.metrics.MetricsFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.GregorianCalendar;

/**
 * Watches one metric against a threshold in one direction and remembers whether the last checked
 * value was past it. Only the identity, threshold and direction are serialized; the exceeded,
 * repeat, time and last-value state starts fresh on each deserialized copy.
 */
public class Alert implements IAlert, Serializable 
{

    private IMetricIdentity m_metricId;
    private long m_threshold = 0;
    private boolean m_hiLo = true; // hi
    /**
     * -1 means no value has been checked yet, and setThresholdValue then never marks the alert
     * exceeded. A negative value passed to check has the same effect.
     */
    private long m_lastValue = -1;
    private GregorianCalendar m_initialAlertTime = null;
    private boolean m_isRepeat = false;
    private boolean m_isExceeded = false;

    private static final long serialVersionUID = 1589193560369980527L;
    private static final short m_serialVersion = 0;
    // new Alert fields should be added here and incremented
    private static final short ID_NAME_FIELD			= 0;
    private static final short THRESHOLD_FIELD			= 1;
    private static final short IS_HIGH_THRESHOLD_FIELD 	= 2;

    /**
     * Constructor
     */
    public Alert() {
        super();
    }

    /**
     * Constructor
     */
    public Alert( IMetricIdentity metricId, boolean hiLo, long threshold ) {
        super();
        m_metricId = metricId;
        m_threshold = threshold;
        m_hiLo = hiLo;
    }

    /**
    * This method returns the IMetricIdentity that the IAlert watches.
    */
    @Override
    public IMetricIdentity getMetricIdentity() {
        return m_metricId;
    }

    /**
    * This method returns true for high threshold Alerts.  This
    * type of Alert notifies clients when the threshold is crossed from
    * below.  A low threshold Alert notified clients when the threshold is
    * crossed from above.
    */
    @Override
    public boolean isHighThreshold() {
        return m_hiLo;
    }

    /**
    * This method returns the threshold value for this Alert.
    */
    @Override
    public long getThresholdValue() {
        return m_threshold;
    }

    /**
     * Return whether the threshold condition is met.  This means the last
     * metric value read by check() was above the threshold for high-threshold
     * Alerts or below the threshold for low-threshold Alerts.
     * @return true if the threshold condition is met, else false
     */
    public boolean isExceeded()
    {
        return m_isExceeded;
    }


    /**
     * Return the initial time the alert condition was seen.
     * @return the time this alert first encountered the current condition, or null
     *  if the condition is not currenly present (metric value back within threshold)
     */
    public GregorianCalendar getInitialAlertTime()
    {
        return m_initialAlertTime;
    }

    /**
     * Is the current state notification a repeat.
     * @return true if there was a previous identical notification, else false
     */
    public boolean isRepeat()
    {
        return m_isRepeat;
    }

    /**
     * Set a new threshold value and return whether this threshold is exceeded.
     */
    public boolean setThresholdValue( long newThreshold ) {
        boolean ret = false;
        m_threshold = newThreshold;
        // Re-evaluates against the last checked value using the same strict comparison as check.
        // For a high alert with last value 50, a new threshold of 40 exceeds it, while a threshold
        // of 50 does not. Becoming exceeded here leaves the initial time unset, so the next
        // crossing seen by check records it.
        if( (m_lastValue >= 0) && (
                ( m_hiLo && (newThreshold < m_lastValue) ) ||
                ( !m_hiLo && (newThreshold > m_lastValue) )
            ) )
        {
            m_isExceeded = true;
            ret = true;
        }
        else
        {
            m_isExceeded = false;
            m_initialAlertTime = null;
            m_isRepeat = false;
        }
        return ret;
    }

    /**
     * Check the given threshold to see whether we should send a notification.
     */
    public boolean check( long value, boolean clientRequestedRepeat ) {
        m_lastValue = value;

        if( m_hiLo ) // hi
        {
            if ( value <= m_threshold )
            {
                // not above hi threshold
                m_isExceeded = false;
                m_initialAlertTime = null;
                m_isRepeat = false;
                return false;
            }
            else if( m_isExceeded && !clientRequestedRepeat )
            {
                return false;
            }
        }
        else // lo
        {
            if( value >= m_threshold )
            {
                // not below lo threshold
                m_isExceeded = false;
                m_initialAlertTime = null;
                m_isRepeat = false;
                return false;
            }
            else if( m_isExceeded && !clientRequestedRepeat )
            {
                return false;
            }
        }

        // The first crossing records when the condition began. Later passes through here happen
        // only on client-requested repeats and are flagged as repeats. The time is kept until the
        // value returns within the threshold.
        m_isExceeded = true;
        if( m_initialAlertTime == null )
        {
            m_initialAlertTime = new GregorianCalendar();
        }
        else
        {
            m_isRepeat = true;
        }

        return true;
    }

    /**
     * Return whether this alert is an instance of the given parent.  Essentially this checks
     * the values of the alert.
     */
    public boolean isInstanceOf( IAlert parent )
    {
        //   Both must be valid.
        if( ! (parent instanceof IAlert) )
            return false;
        // Identity is compared with isInstanceOf rather than equals, so a parent identity can
        // match this one. Direction and threshold must match exactly.
        if( ! (getMetricIdentity().isInstanceOf( parent.getMetricIdentity() ) &&
                isHighThreshold() == parent.isHighThreshold() &&
                getThresholdValue() == parent.getThresholdValue() ) )
            return false;
        
        return true;
    }

    /**
    * This method determines whether the given object holds the same state 
    * as the current Alert: the same metric identity, hilo flag and
    * threshold value.
    * 
    * @param rhs the object to compare to 'this'.
    */
    @Override
    public boolean equals( Object rhs ) {
        //   rhs needs to be valid.
        if( ! (rhs instanceof IAlert) )
        {
            return false;
        }
        IAlert alertParent = (IAlert) rhs;
        
        // Equality ignores runtime state (exceeded, repeat, time, last value), so two alerts in
        // different states are still equal.
        if( getMetricIdentity().equals( alertParent.getMetricIdentity() ) &&
         isHighThreshold() == alertParent.isHighThreshold() &&
                    getThresholdValue() == alertParent.getThresholdValue() )
            return true;

        return false;
    }

    /**
     * Hashes the state that equals compares.
     */
    @Override
    public int hashCode() {
        // Hashes exactly the three values equals compares, keeping equal alerts in the same hash
        // bucket.
        return getMetricIdentity().hashCode() ^ Long.hashCode(getThresholdValue()) ^ (isHighThreshold() ? 1 : 0);
    }

    /**
     * This method generates a descriptive String describing this Alert.
     */
    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append('[').append(m_metricId.getName()).append(']');
        buff.append("hiLo=").append(m_hiLo).append(',');
        buff.append("threshold=").append(m_threshold);
        return buff.toString();
    }



    //////////////////////////////////////////////////
    // serialization support
    //////////////////////////////////////////////////

    private void writeObject( ObjectOutputStream stream ) throws IOException {

        // Must equal the number of id-tagged fields written below, because readObject reads
        // exactly this many.
        short fieldCount = 3;
        stream.writeShort(fieldCount);

        // serial version
        stream.writeShort(Alert.m_serialVersion);

        // Each value is preceded by its field id. readObject reads a value only for ids it
        // recognises, so any new field needs a matching branch there.
        stream.writeShort(Alert.ID_NAME_FIELD);
        // The identity travels as its name components and is rebuilt through MetricsFactory on
        // read.
        stream.writeObject(m_metricId.getNameComponents());

        stream.writeShort(Alert.THRESHOLD_FIELD);
        stream.writeLong(m_threshold);

        stream.writeShort(Alert.IS_HIGH_THRESHOLD_FIELD);
        stream.writeBoolean(m_hiLo);
    }

    private void readObject( ObjectInputStream stream ) throws IOException,
                                                               ClassNotFoundException {
        m_lastValue = -1; // field initializers do not run for a deserialized object
        short numFields = stream.readShort();

        // serial version
        short serialVer = stream.readShort();

        // now read all fields id from file
        for (int i = 0; i < numFields; i++) {

            short field = stream.readShort();

            // Every serial version is currently handled by the default branch. A format change
            // adds a case for the older version.
            switch( serialVer ) {

                default: // latest
                    if (field == Alert.ID_NAME_FIELD) {
                        String[] nameComponents = (String[])stream.readObject();
                        m_metricId = MetricsFactory.createMetricIdentity(nameComponents);
                    }
                    else if (field == Alert.THRESHOLD_FIELD) {
                        m_threshold = stream.readLong();
                    }
                    else if (field == Alert.IS_HIGH_THRESHOLD_FIELD) {
                        m_hiLo = stream.readBoolean();
                    }

                    break;
            }// switch version
        }
    }
}

package com.bradetec.mf.common.metrics.manager.impl;

import com.bradetec.mf.common.metrics.manager.ISampledStatistic;
import com.bradetec.mf.common.metrics.manager.IStatistic;

/**
 * updateValue folds raw values into a current value according to the update mode. refresh
 * snapshots that value as the interval value and timestamps the snapshot.
 */
public class Statistic implements IStatistic 
{
    private boolean DEBUG = false;
    
    public short m_updateMode;
    public boolean m_intervalMode;
    
    protected long m_currentUpdateValue;
    protected long m_currentMinMaxValue;
    protected long m_lastUpdateValue;
    protected long m_numUpdates;
    protected long m_currentIntervalValue;
    protected long m_lastIntervalValue;
    protected long m_currencyTimestamp = INVALID_TIME;
    protected long m_lastCurrencyTimestamp = INVALID_TIME;
    public long m_resetTimestamp = INVALID_TIME;
    
    protected long m_initialValue = 0;
    protected boolean m_isVirgin = true;

    protected static final long INVALID_TIME = -1;
    
    String m_name;


    
    
    /**
     * @param intervalMode true denotes that getLastValue will return the difference
     * between the interval values captured by the two most recent refresh() calls.
     */
    public Statistic( short updateMode, boolean intervalMode ) {
        m_updateMode = updateMode;
        m_intervalMode = intervalMode;
        // Starts every field from the initial value (0) and records the reset time.
        reset();
    }


    /** 
     * For the cumulative min/max modes (5 and 6) return the value captured at the last
     * refresh; for all other modes return the most recent updated value.
     */
    @Override
    public synchronized long getCurrentValue() {
        // In modes 5 and 6 the running sum is internal, so callers see the peak or trough captured
        // at the last refresh instead.
        return (m_updateMode == 5 || m_updateMode == 6)?m_currentIntervalValue:m_currentUpdateValue;
    }

    /** 
     * In interval mode return the difference between the values captured by the
     * two most recent refreshes, otherwise the value captured by the last refresh.
     */
    @Override
    public synchronized long getLastValue() {
        // For example, refreshes capturing 100 and then 130 give 30. Before any refresh both
        // snapshots hold the initial value, giving 0.
        return (m_intervalMode)?m_currentIntervalValue - m_lastIntervalValue:m_currentIntervalValue;
    }
    
        

    /** 
     * Return the number of times updateValue was called on this statistic since the last reset.
     */
    @Override
    public synchronized long getLastUpdateCount() {
        return m_numUpdates;
    }
    
    /**
     * Return the timestamp when this statistic last had its value sampled
     * @return the time this statistic last had its value sampled for sampled statistics,
     * otherwise the current time
     */
    @Override
    public synchronized long getCurrencyTimestamp() 
    {
        // Non-sampled statistics are always current, so they report the present time.
        if (this instanceof ISampledStatistic) {
            return m_currencyTimestamp;
        }
        return System.currentTimeMillis();
    }

        
     /**
      * @return if the statistic was refreshed twice, then this will return the amount of time between the two last refreshes. Otherwise an invalid value of -1 will be returned.
      */
    @Override
    public synchronized long getLastRefreshCycleDuration() {
        
        // At least two refreshes since the last reset are needed.
        if ( m_lastCurrencyTimestamp == INVALID_TIME || m_currencyTimestamp == INVALID_TIME) {
            return INVALID_TIME;
        }
        return m_currencyTimestamp - m_lastCurrencyTimestamp;           
    }




    
    //////////////////////////////////////////////////
    // synchronized update methods
    //////////////////////////////////////////////////

    /**
     * This method updates the statistic with the value that is passed in,
     * according to the update mode.
     *       
     * @param value value to be used for updating the state of the statistic
     */
    @Override
    public synchronized void updateValue(long value) {
        
        // Counted for every call, including modes with no matching case, which leave the value
        // unchanged.
        m_numUpdates++;
        long previousValue = m_lastUpdateValue;
        m_lastUpdateValue = value;
        
        switch( m_updateMode ) {
    
            case 0:
                m_currentUpdateValue = value;
                break;
            case 1:
                // Delta from the previous raw value. After a reset with initial value 0, updates
                // 10 then 15 give 10 then 5.
                m_currentUpdateValue = value - previousValue;
                break;

            case 2:
                m_currentUpdateValue += value;
                break;
    
            case 3:
                // The maximum starts at the initial value. With initial 0, a run of negative
                // updates leaves it at 0. Mode 4 behaves the same way for the minimum.
                if( value > m_currentUpdateValue )
                    m_currentUpdateValue = value;
                break;

            case 4:
                if( value < m_currentUpdateValue )
                    m_currentUpdateValue = value;
                break;

            // Running sum, tracking its highest point since the last refresh. With sum 0, updates
            // +5 then -3 leave the sum at 2 with peak 5. Mode 6 tracks the lowest point instead.
            case 5: 
                m_currentUpdateValue += value;
                if( m_currentUpdateValue > m_currentMinMaxValue )
                    m_currentMinMaxValue = m_currentUpdateValue;
                break;

                
            case 6:
                m_currentUpdateValue += value;
                if( m_currentUpdateValue < m_currentMinMaxValue )
                    m_currentMinMaxValue = m_currentUpdateValue;
                break;
        }
        m_isVirgin = false;
        if ( DEBUG ) System.out.println( System.currentTimeMillis() + " (" + this + ") Updated value = "+  value+ " currentUpdateValue = " + m_currentUpdateValue + " count = "+m_numUpdates) ;

    }



    /**
     * This method captures the current value as the interval value and
     * records the refresh time stamp.
     */
    @Override
    public synchronized void refresh() {
        
        if( DEBUG ) System.out.println( System.currentTimeMillis()  + " ("+this + ") Refreshing Statistic - current value = "+m_currentUpdateValue);
        
        // Shifted before being overwritten so getLastValue can difference the two most recent
        // snapshots.
        m_lastIntervalValue = m_currentIntervalValue;
        
        switch( m_updateMode ) 
        {        
            case 0:
        case 1:
        case 2:
        case 3:
        case 4:
            m_currentIntervalValue = m_currentUpdateValue; 
            break;
                
            case 5: 
            case 6:
                m_currentIntervalValue = m_currentMinMaxValue;
                // The next interval's extreme restarts from where the sum currently stands. In the
                // example above, after refresh the interval value is 5 and the peak restarts at 2.
                m_currentMinMaxValue = m_currentUpdateValue;
                break;
        }
        m_lastCurrencyTimestamp = m_currencyTimestamp;
        m_currencyTimestamp = System.currentTimeMillis();
        // A refresh counts as usage, so setInitialValue throws after it.
        m_isVirgin = false;

    }
    
    /** 
     * Resets stat to initial value.
     */
    @Override
    public synchronized void reset() {
        // Every value returns to the initial value, so a mode-1 delta is next measured from it and
        // interval differences read 0.
        m_currentUpdateValue = m_lastUpdateValue = m_currentMinMaxValue = m_initialValue;
        m_numUpdates = 0;
        m_currentIntervalValue = m_lastIntervalValue = m_currentUpdateValue;
        
        // only reported by sampled statistics:
        m_currencyTimestamp = INVALID_TIME;
        m_lastCurrencyTimestamp = INVALID_TIME;
        m_resetTimestamp = System.currentTimeMillis();
        
        // Only here does the statistic become unused again, which re-enables setInitialValue.
        m_isVirgin = true;
    }
        

    /** 
     * @param value
     * This stat will have this value until it is updated or refreshed.
     * The user can call reset at any time and it will restore the m_currentUpdateValue to the initial value.
     * @throws IllegalStateException if statistic has been updated.
     */
    @Override
    public synchronized void setInitialValue( long value ) {
        // The initial value can be changed only before any update or refresh since construction or
        // the last reset.
        if ( !m_isVirgin ) {
            throw new IllegalStateException( "Cannot reset initial value after usage."); 
        }
        m_initialValue = value;
        reset();
    }
        
    public void setName( String name ) {
        m_name = name;
    }
    
    @Override
    public String toString() {
        return "Statistic@"+Integer.toHexString( this.hashCode() ) +": name="+m_name +", updateMode="+m_updateMode+", intervalMode="+m_intervalMode;
    }
}

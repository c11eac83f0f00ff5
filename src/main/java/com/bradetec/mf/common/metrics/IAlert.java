package com.bradetec.mf.common.metrics;

public interface IAlert
{
    
    //////////////////////////////////////////////////////
    // accessor methods
    //////////////////////////////////////////////////////
    
    /**
     * This method returns the IMetricIdentity that the IAlert watches.
     * 
     * @return the IMetricIdentity that the IAlert watches.
     */
    public IMetricIdentity getMetricIdentity();

    
    /**
     * This method returns true for high threshold Alerts.  This
     * type of Alert notifies clients when the threshold is crossed from
     * below.  A low threshold Alert notified clients when the threshold is
     * crossed from above.
     * 
     * @return true if this is a high threshold Alert.
     */
    public boolean isHighThreshold();

    
    /**
     * This method returns the threshold value for this Alert.
     * 
     * @return the threshold value for this Alert
     */
    public long getThresholdValue();


    //////////////////////////////////////////////////////
    // utility methods
    //////////////////////////////////////////////////////

    /**
     * This method determines whether the given object holds the same state 
     * as the current Alert.  
     * <p> For the Metric state includes:
     * <ul>
     * <li>metric identity</li>
     * <li>hilo flag</li>
     * <li>threshold value</li>
     * </ul>
     * <br>
     * 
     * @param rhs the object to compare to 'this'.
     * @return true if both references point to equivalent Alert objects.
     */
    @Override
    public boolean equals( Object rhs );

}

package com.bradetec.mf.jmx.client;

/**
 * Told of the state changes of a JMSConnectorClient's connection.
 */
public interface IConnectionListener
{
    public void onFailure(Exception e);

    public void onReconnect(String localRoutingNode);

    public void onDisconnect();

    public void onNotificationListenerRenewalFailure(Exception e);
}

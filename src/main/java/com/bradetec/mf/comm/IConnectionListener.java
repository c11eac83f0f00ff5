package com.bradetec.mf.comm;

/**
 * Told of the state changes of a connector's connection to the management broker.
 */
public interface IConnectionListener
{
    public void onFailure(Exception e);

    public void onReconnect(String localRoutingNode);

    public void onDisconnect();
}

package com.bradetec.mf.jmx.client;

/**
 * Told of the exceptions that break a JMSConnectorClient's connection.
 */
public interface IExceptionListener
{
    public void onException(Exception e);
}

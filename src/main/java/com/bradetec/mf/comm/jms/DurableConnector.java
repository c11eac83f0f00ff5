package com.bradetec.mf.comm.jms;

/**
 * Settings shared by connectors that keep subscriptions alive across requests.
 */
public final class DurableConnector
{
    /** default time to live (in milliseconds) of a notification subscription that is not renewed */
    public static final long DURABLE_SUBSCRIPTION_TTL = 600000;

    private DurableConnector()
    {
    }
}

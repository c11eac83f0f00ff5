package com.bradetec.mf.jmx.client;

import javax.management.JMRuntimeException;

/**
 * Thrown when a request cannot be carried to or answered by the remote MBean server.
 */
public class CommunicationException extends JMRuntimeException
{
    public CommunicationException(String message)
    {
        super(message);
    }

    public CommunicationException(Exception cause, String message)
    {
        super(message);
        initCause(cause);
    }
}

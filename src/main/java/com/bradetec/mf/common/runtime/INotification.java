package com.bradetec.mf.common.runtime;

import java.util.HashMap;

/**
 * A management framework notification: a javax.management.Notification that carries
 * named attributes (e.g. "Elements" for Directory Service change notifications).
 */
public interface INotification
{
    public HashMap getAttributes();
}

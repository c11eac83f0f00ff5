package com.bradetec.mf.common.config;

/**
 * The element named getName() was deleted.
 */
public interface IElementDeleteNotification extends INamingNotification
{
}

package com.bradetec.mf.common.config;

/**
 * The folder named getName() was deleted, with all it held.
 */
public interface IFolderDeleteNotification extends INamingNotification
{
}

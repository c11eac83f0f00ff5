/*
 * A one-method callback that receives naming notifications, such as renames.
 */
package com.bradetec.mf.common.config;

public interface INameChangeHandler
{
    public void onNamingNotification(INamingNotification notification);
}

/*
 * A one-method callback that receives element changes.
 */
package com.bradetec.mf.common.config;

public interface IElementChangeHandler
{
    public void handleElementChange(IElementChange elementChange);
}

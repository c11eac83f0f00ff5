package com.bradetec.mf.mgmtapi.config.constants;

/**
 * Constants of the container configuration; AbstractContainerBean implements it.
 */
public interface IContainerConstants
{
}

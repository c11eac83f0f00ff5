package com.bradetec.mf.common;

/**
 * Source of BLOBs.
 */
public interface IBlobSource
{
}

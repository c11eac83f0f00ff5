package com.bradetec.mf.common.config;

import java.io.Serializable;

/**
 * Token the Directory Service returns for an update.
 */
public interface INextVersionToken extends Serializable
{
}

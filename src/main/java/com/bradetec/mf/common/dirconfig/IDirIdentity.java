package com.bradetec.mf.common.dirconfig;

import com.bradetec.mf.common.config.IIdentity;

/**
 * Identity of a directory (folder) in the Directory Service.
 */
public interface IDirIdentity extends IIdentity
{
}

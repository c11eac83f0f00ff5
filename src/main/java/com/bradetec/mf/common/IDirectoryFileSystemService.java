package com.bradetec.mf.common;

/**
 * File system interface of the Directory Service.
 */
public interface IDirectoryFileSystemService
{
}

package com.bradetec.mf.common.runtime;

import java.io.Serializable;

/**
 * Status of the Directory Service's online backup.
 */
public interface IBackupStatus extends Serializable
{
    /** true while the backup is still being written */
    public boolean isInProgress();

    /** the directory the backup is (being) written to */
    public String getBackupDirectory();
}

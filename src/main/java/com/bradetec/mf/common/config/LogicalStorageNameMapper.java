package com.bradetec.mf.common.config;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Client-side cache of the Directory Service file system's logical name to storage name map.
 * Renaming or deleting a folder applies to everything below it.
 */
public class LogicalStorageNameMapper
{
    private HashMap m_logicalToStorage = new HashMap();
    private HashMap m_storageToLogical = new HashMap();

    public String logicalToStorage(String logicalName)
    {
        return (String)m_logicalToStorage.get(logicalName);
    }

    public String storageToLogical(String storageName)
    {
        return (String)m_storageToLogical.get(storageName);
    }

    public void set(String logicalName, String storageName)
    {
        m_storageToLogical.remove(m_logicalToStorage.remove(logicalName));
        m_logicalToStorage.remove(m_storageToLogical.remove(storageName));
        m_logicalToStorage.put(logicalName, storageName);
        m_storageToLogical.put(storageName, logicalName);
    }

    /**
     * Sets every entry of a storage name to logical name map.
     */
    public void applyCorrections(HashMap storageToLogical)
    {
        Iterator it = storageToLogical.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            set((String)entry.getValue(), (String)entry.getKey());
        }
    }

    /**
     * Renames the logical name, and the logical names below it when it is a folder.
     */
    public void rename(String oldName, String newName)
    {
        Object[] logicalNames = m_logicalToStorage.keySet().toArray();
        for (int i = 0; i < logicalNames.length; i++) {
            String logicalName = (String)logicalNames[i];
            if (isAtOrBelow(logicalName, oldName)) {
                String storageName = (String)m_logicalToStorage.get(logicalName);
                set(newName + logicalName.substring(oldName.length()), storageName);
            }
        }
    }

    /**
     * Forgets the logical name, and the logical names below it when it is a folder.
     */
    public void deleteByLogicalName(String name)
    {
        Object[] logicalNames = m_logicalToStorage.keySet().toArray();
        for (int i = 0; i < logicalNames.length; i++) {
            if (isAtOrBelow((String)logicalNames[i], name)) {
                m_storageToLogical.remove(m_logicalToStorage.remove(logicalNames[i]));
            }
        }
    }

    private static boolean isAtOrBelow(String logicalName, String name)
    {
        return logicalName.equals(name) || logicalName.startsWith(name.endsWith("/") ? name : name + "/");
    }
}

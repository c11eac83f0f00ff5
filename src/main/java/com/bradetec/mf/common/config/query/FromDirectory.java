/*
 * Holds the name of the directory a query reads from, fixed at construction and returned by
 * getDirectory.
 */
package com.bradetec.mf.common.config.query;

/**
 * Takes the elements of one directory.
 */
public class FromDirectory extends From
{
    private static final long serialVersionUID = 1L;

    private String m_directory;

    public FromDirectory(String directory)
    {
        m_directory = directory;
    }

    public String getDirectory()
    {
        return m_directory;
    }
}

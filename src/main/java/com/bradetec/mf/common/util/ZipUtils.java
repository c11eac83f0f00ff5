package com.bradetec.mf.common.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.zip.GZIPInputStream;

/**
 * Helpers for objects sent in compressed form.
 */
public final class ZipUtils
{
    private ZipUtils()
    {
    }

    /**
     * Returns the object whose Java serialized form, GZIP compressed, the bytes hold.
     */
    public static Object fromZippedBytes(byte[] bytes)
        throws IOException, ClassNotFoundException
    {
        ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(new ByteArrayInputStream(bytes)));
        try
        {
            return in.readObject();
        }
        finally
        {
            in.close();
        }
    }
}

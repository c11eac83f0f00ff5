/*
 * Parses a broker URL into its protocol and port. It rejects a URL with no "://", no ':' after the
 * "://", or a port that is not an integer, and, unless allowNoHost is set, a URL with no host. The
 * host itself is not kept.
 */
package com.bradetec.mf.common.url;

import java.net.MalformedURLException;

/**
 * A broker (acceptor) URL of the form protocol://host:port, e.g. tcp://myhost:2506.
 */
public class BrokerURL
{
    private String m_protocol;
    private int m_port;

    /**
     * @param allowNoHost true to accept a URL without a host, e.g. tcp://:2506
     */
    public BrokerURL(String url, boolean allowNoHost) throws MalformedURLException
    {
        int protocolEnd = url.indexOf("://");
        int portStart = url.lastIndexOf(':');
        if (protocolEnd <= 0 || portStart <= protocolEnd) {
            throw new MalformedURLException("Invalid broker url: " + url);
        }
        int portEnd = url.indexOf('/', portStart);
        m_protocol = url.substring(0, protocolEnd);
        try {
            m_port = Integer.parseInt(url.substring(portStart + 1, portEnd < 0 ? url.length() : portEnd));
        }
        catch (NumberFormatException e) {
            throw new MalformedURLException("Invalid port in broker url: " + url);
        }
        if (portStart == protocolEnd + 3 && !allowNoHost) {
            throw new MalformedURLException("No host in broker url: " + url);
        }
    }

    public String getBrokerProtocol()
    {
        return m_protocol;
    }

    public int getBrokerPort()
    {
        return m_port;
    }
}

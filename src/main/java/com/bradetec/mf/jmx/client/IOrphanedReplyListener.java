package com.bradetec.mf.jmx.client;

/**
 * Handed the replies that arrive after their request has timed out.
 */
public interface IOrphanedReplyListener
{
    /**
     * @param reply  the result or the exception the reply carries
     */
    public void onOrphanedReply(Object reply);
}

package com.bradetec.mf.common.url;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SonicRNURLTest
{
    @Test
    void parsesNodenameAcceptorsAndVisibility()
    {
        SonicRNURL url = new SonicRNURL("sonicrn:///NodeA?acceptor=ssl1&visibility=external&acceptor=http1");
        assertEquals("NodeA", url.getNodename());
        assertEquals("ssl1,http1", url.getAcceptorName());
        assertEquals("external", url.getVisibility());

        SonicRNURL plain = new SonicRNURL("sonicrn:///NodeB");
        assertEquals("NodeB", plain.getNodename());
        assertEquals("", plain.getAcceptorName());
        assertEquals("all", plain.getVisibility());

        assertThrows(IllegalArgumentException.class, () -> new SonicRNURL("tcp://NodeA:2506"));
    }
}

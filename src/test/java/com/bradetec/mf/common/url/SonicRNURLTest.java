/*
 * Checks SonicRNURL parsing of node name, acceptor and visibility parameters, and its resolution
 * into a comma-separated list of acceptor URLs. Before any test runs, the directory service is
 * filled with a standalone broker and a clustered broker that has a backup, with their acceptors
 * and public host mappings. resolve splits the result into a set, so the order of the URLs is not
 * checked.
 */
package com.bradetec.mf.common.url;

import static org.junit.jupiter.api.Assertions.*;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.Reference;
import com.bradetec.mf.common.config.impl.Element;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.stubs.StandInContainer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SonicRNURLTest
{
    /**
     * Written once in storeBrokerConfiguration and read by every resolution test.
     */
    private static DirectoryServiceProxy s_ds;

    @BeforeAll
    static void storeBrokerConfiguration() throws Exception
    {
        s_ds = new DirectoryServiceProxy(StandInContainer.shared().connect(), StandInContainer.DS_NAME);
        // a broker on its own: an acceptor with an external URL, one without a host
        // (resolved through the public host mapping) and one of a type that does not qualify
        store("/mq/brokers/BrokerA", "MQ_BROKER", "BROKER_NAME", "BrokerA",
            "BROKER_ROUTING_PARAMETERS", new Object[] { "ROUTING_NODE_NAME", "NodeA" },
            "CONFIG_ELEMENT_REFERENCES", new Object[] { "ACCEPTOR_CONFIG_ELEMENT_REF", ref("/mq/acceptors/BrokerA") });
        store("/mq/acceptors/BrokerA", "MQ_ACCEPTORS", "ACCEPTORS", new Object[] {
            "a1", ref("/mq/acceptors/BrokerA/TCP1"), "a2", ref("/mq/acceptors/BrokerA/SSL1"),
            "a3", ref("/mq/acceptors/BrokerA/DIRECT1") });
        store("/mq/acceptors/BrokerA/TCP1", "MQ_ACCEPTOR_TCPS", "ACCEPTOR_NAME", "TCP1",
            "ACCEPTOR_URL", "tcp://hosta:2506", "ACCEPTOR_EXTERNAL_URL", "tcp://gateway:9000");
        store("/mq/acceptors/BrokerA/SSL1", "MQ_ACCEPTOR_TCPS", "ACCEPTOR_NAME", "SSL1", "ACCEPTOR_URL", "ssl://:2507");
        store("/mq/acceptors/BrokerA/DIRECT1", "MQ_ACCEPTOR_DIRECT", "ACCEPTOR_NAME", "DIRECT1",
            "ACCEPTOR_URL", "tcp://hosta:2508");
        store("/_MQRuntime/location/NodeA/BrokerA/primary", "MQ_RUNTIME_LOCATION", "PUBLIC_HOSTNAME", "public.example.com");

        // a cluster whose member has a backup broker; only the backup has a public host mapping
        store("/mq/clusters/ClusterC", "MQ_CLUSTER", "ROUTING_NODE_NAME", "NodeC",
            "CLUSTER_MEMBERS", new Object[] { "m1", ref("/mq/brokers/B1") });
        // B1 refers to its cluster, its backup broker and its acceptors. B1b refers back to B1 as
        // its primary.
        store("/mq/brokers/B1", "MQ_BROKER", "BROKER_NAME", "B1",
            "CONFIG_ELEMENT_REFERENCES", new Object[] { "CLUSTER_CONFIG_ELEMENT_REF", ref("/mq/clusters/ClusterC"),
                "BACKUP_CONFIG_ELEMENT_REF", ref("/mq/brokers/B1b"), "ACCEPTOR_CONFIG_ELEMENT_REF", ref("/mq/acceptors/B1") });
        store("/mq/brokers/B1b", "MQ_BROKER", "BROKER_NAME", "B1",
            "CONFIG_ELEMENT_REFERENCES", new Object[] { "PRIMARY_CONFIG_ELEMENT_REF", ref("/mq/brokers/B1"),
                "ACCEPTOR_CONFIG_ELEMENT_REF", ref("/mq/acceptors/B1b") });
        store("/mq/acceptors/B1", "MQ_ACCEPTORS", "ACCEPTORS", new Object[] { "a1", ref("/mq/acceptors/B1/TCP") });
        store("/mq/acceptors/B1/TCP", "MQ_ACCEPTOR_TCPS", "ACCEPTOR_NAME", "TCP", "ACCEPTOR_URL", "tcp://b1host:2506");
        store("/mq/acceptors/B1b", "MQ_ACCEPTORS", "ACCEPTORS", new Object[] { "a1", ref("/mq/acceptors/B1b/TCP") });
        store("/mq/acceptors/B1b/TCP", "MQ_ACCEPTOR_TCPS", "ACCEPTOR_NAME", "TCP", "ACCEPTOR_URL", "tcp://b1bhost:2506");
        // The only public host mapping for node NodeC is the one for B1's backup role.
        store("/_MQRuntime/location/NodeC/B1/backup", "MQ_RUNTIME_LOCATION", "PUBLIC_HOSTNAME", "backup.example.com");
    }

    @Test
    void parsesNodenameAcceptorsAndVisibility()
    {
        // Repeated acceptor parameters are joined with commas in order and keep their case.
        // Visibility is read from the parameter between them.
        SonicRNURL url = new SonicRNURL("sonicrn:///NodeA?acceptor=ssl1&visibility=external&acceptor=http1");
        assertEquals("NodeA", url.getNodename());
        assertEquals("ssl1,http1", url.getAcceptorName());
        assertEquals("external", url.getVisibility());

        SonicRNURL plain = new SonicRNURL("sonicrn:///NodeB");
        assertEquals("NodeB", plain.getNodename());
        // With no parameters the acceptor name is empty and the visibility is "all".
        assertEquals("", plain.getAcceptorName());
        assertEquals("all", plain.getVisibility());

        // A URL without the sonicrn scheme is refused.
        assertThrows(IllegalArgumentException.class, () -> new SonicRNURL("tcp://NodeA:2506"));
    }

    @Test
    void resolvesABrokersAcceptorsByVisibilityAndName() throws Exception
    {
        // "all" gives TCP1's external and internal URLs, and SSL1 with the public host name filled
        // in. DIRECT1, of type MQ_ACCEPTOR_DIRECT, never appears.
        assertEquals(set("tcp://gateway:9000", "tcp://hosta:2506", "ssl://public.example.com:2507"),
            resolve("sonicrn:///NodeA"));
        // Internal visibility keeps only TCP1's own URL. External visibility keeps the external
        // URL and the host-mapped SSL URL.
        assertEquals(set("tcp://hosta:2506"), resolve("sonicrn:///NodeA?visibility=internal"));
        assertEquals(set("tcp://gateway:9000", "ssl://public.example.com:2507"),
            resolve("sonicrn:///NodeA?visibility=external"));
        // Naming an acceptor limits the result to that acceptor.
        assertEquals(set("ssl://public.example.com:2507"), resolve("sonicrn:///NodeA?acceptor=SSL1"));
        // A node with no broker or cluster resolves to an empty string rather than failing.
        assertEquals("", new SonicRNURL("sonicrn:///Nowhere").resolveURL(s_ds));
    }

    @Test
    void resolvesAClusterMemberAndItsBackupBroker() throws Exception
    {
        // The cluster node resolves to the member's acceptor, the backup's acceptor, and the
        // backup's public host name on port 2506.
        assertEquals(set("tcp://b1host:2506", "tcp://backup.example.com:2506", "tcp://b1bhost:2506"),
            resolve("sonicrn:///NodeC"));
    }

    /**
     * Splits the comma-separated result into a set. An empty result would give a set holding one
     * empty string.
     */
    private static Set resolve(String url) throws Exception
    {
        return set(new SonicRNURL(url).resolveURL(s_ds).split(","));
    }

    private static Set set(String... values)
    {
        return new HashSet(Arrays.asList(values));
    }

    private static Reference ref(String name)
    {
        return new Reference(name);
    }

    /**
     * Builds an element from alternating name/value pairs and stores it with setElement.
     */
    private static void store(String name, String type, Object... attributes) throws Exception
    {
        Element element = new Element(name, type);
        set(element.getAttributes(), attributes);
        s_ds.setElement(element, null);
    }

    /**
     * Walks the pairs two at a time. An Object[] value becomes a nested attribute set filled
     * recursively, a Reference becomes a reference attribute, and any other value is cast to
     * String.
     */
    private static void set(IAttributeSet set, Object[] attributes)
    {
        for (int i = 0; i < attributes.length; i += 2) {
            String name = (String)attributes[i];
            Object value = attributes[i + 1];
            if (value instanceof Object[]) {
                set(set.createAttributeSet(name), (Object[])value);
            }
            else if (value instanceof Reference) {
                set.setReferenceAttribute(name, (Reference)value);
            }
            else {
                set.setStringAttribute(name, (String)value);
            }
        }
    }
}

/*
 * Connects a JMS connector client to the management broker, then uses that one connection for
 * three steps in turn. It writes a directory element through the Directory Service proxy and reads
 * it back, creates and saves a container bean through a bean factory bound to that proxy, and
 * pings the domain agent. Once connect has returned, any exception in these steps still ends in a
 * disconnect through the finally block.
 */
import java.util.Hashtable;

import javax.management.ObjectName;

import com.bradetec.mf.common.config.impl.Element;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.mf.jmx.client.JMSConnectorAddress;
import com.bradetec.mf.jmx.client.JMSConnectorClient;
import com.bradetec.mf.mgmtapi.config.IContainerBean;
import com.bradetec.mf.mgmtapi.config.gen.AbstractMFMgmtBeanFactory;
import com.bradetec.mf.mgmtapi.runtime.impl.AgentProxy;

/**
 * Connects to the management container of domain Domain1 (the broker address comes from the
 * settings mf.standin.host and mf.standin.port), writes and reads a directory element, creates
 * and saves a container bean, and pings the container's agent.
 */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        Hashtable env = new Hashtable();
        env.put("ConnectionURLs", "tcp://" + System.getProperty("mf.standin.host", "127.0.0.1") + ":"
            + System.getProperty("mf.standin.port", "61699"));
        JMSConnectorClient client = new JMSConnectorClient();
        // The connect call sits before the try, so a failed connect throws without reaching the
        // disconnect below.
        client.connect(new JMSConnectorAddress(env));
        try
        {
            DirectoryServiceProxy ds = new DirectoryServiceProxy(client,
                new ObjectName("Domain1.DomainManager:ID=DIRECTORY SERVICE"));

            Element element = new Element("/example/settings", "EXAMPLE_SETTINGS");
            element.getAttributes().setStringAttribute("GREETING", "hello");
            ds.setElement(element, null);
            // The element is read back from the service, so the printed greeting is the value it
            // stored, not the local object's.
            IDirElement stored = ds.getElement("/example/settings", false);
            System.out.println("GREETING = " + stored.getAttributes().getAttribute("GREETING"));

            AbstractMFMgmtBeanFactory factory = new AbstractMFMgmtBeanFactory();
            // The factory works on the same Directory Service proxy the element calls above used.
            factory.connect(ds);
            IContainerBean container = factory.createContainerBean("/Containers/ExampleContainer");
            container.setContainerName("ExampleContainer");
            factory.saveContainerBean(container);
            System.out.println("container beans: " + factory.getContainerBeanNames());

            AgentProxy agent = new AgentProxy(client, new ObjectName("Domain1.DomainManager:ID=AGENT"));
            System.out.println("ping: " + agent.ping("hello agent"));
        }
        finally
        {
            // Closing here also ends the connection the agent proxy and the factory depend on.
            client.disconnect();
        }
    }
}

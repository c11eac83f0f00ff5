package com.bradetec.mf.common.url;

import com.bradetec.mf.common.IDirectoryAdminService;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.Reference;
import com.bradetec.mf.common.config.query.AttributeName;
import com.bradetec.mf.common.config.query.BooleanExpression;
import com.bradetec.mf.common.config.query.EqualExpression;
import com.bradetec.mf.common.config.query.From;
import com.bradetec.mf.common.config.query.FromDirectory;
import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mf.common.config.query.Where;
import com.bradetec.mf.common.dirconfig.DirectoryDoesNotExistException;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.IDirElement;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;

public class SonicRNURL
{
    public static final String SONICRN_URL_PREFIX = "sonicrn:///";
    public static final int SONICRN_URL_PREFIX_LENGTH = SONICRN_URL_PREFIX.length();
    /**
     * The exact string given to the constructor, kept unchanged so getURL and debug output show
     * what was parsed.
     */
    private String m_url  = "";
    private String m_nodename = "";
    /**
     * Starts as "all" and is replaced only when a visibility parameter appears; a second
     * visibility parameter overwrites the first.
     */
    private String m_visibility = VISIBILITY_ALL;
    /**
     * Comma-joined names from every acceptor parameter, in URL order; empty means no name filter
     * in getQualifiedAcceptors.
     */
    private String m_acceptorNames = "";

    private static final String VISIBILITY_PARAMETER_NAME = "visibility";
    private static final String ACCEPTOR_PARAMETER_NAME = "acceptor";

    /**
     * Read once at class load, so setting DEBUG_SONICRNHANDLER afterwards has no effect on
     * logging.
     */
    private static boolean m_debug = Boolean.parseBoolean(System.getProperty("DEBUG_SONICRNHANDLER","false"));
    
    public static SimpleDateFormat SIMPLE_DATE_FORMAT;

    static {
        // SimpleDateFormat is not thread-safe, which is why debug locks on this shared instance
        // while formatting.
        SIMPLE_DATE_FORMAT = new SimpleDateFormat();
        SIMPLE_DATE_FORMAT.applyPattern("yy/MM/dd HH:mm:ss");
    }
    
    public SonicRNURL(URL url)
    {
        this(url.toExternalForm().startsWith(SONICRN_URL_PREFIX) ? url.toExternalForm() : url.toExternalForm().replace(":/", ":///"));
    }

    public SonicRNURL(String url)
    {
        m_url = url;
        
        // The prefix test runs after m_url is set but before parsing, so a bad string throws
        // IllegalArgumentException before any parameter is read.
        if (! url.startsWith(SONICRN_URL_PREFIX)) {
            throw new IllegalArgumentException("Invalid sonicrn:/// url: " + url);
        }
        parseURL();
    }

    private void parseURL() 
    {
        StringTokenizer urlTokenizer = 
            new StringTokenizer(m_url.substring(SONICRN_URL_PREFIX_LENGTH), "?&=");
        // The first token is always the node name; an address with nothing after the prefix has no
        // token here and nextToken throws NoSuchElementException.
        m_nodename = urlTokenizer.nextToken();
        while (urlTokenizer.hasMoreTokens()) {
            // Each loop pass reads one token as a parameter name, and only a recognised name
            // consumes the following token as its value, so an unrecognised name's value is read
            // as the next name.
            String parameterName = urlTokenizer.nextToken();
            if (parameterName.equals(ACCEPTOR_PARAMETER_NAME)) {
                // Repeated acceptor parameters accumulate: the example above gives "a1,a2".
                m_acceptorNames += (m_acceptorNames.length() > 0 ? "," : "") + urlTokenizer.nextToken();
            }
            if (parameterName.equals(VISIBILITY_PARAMETER_NAME)) {
                m_visibility = urlTokenizer.nextToken();
            }
        }
        debug("SonicRNURL.parseURL parsed " + m_url + " into nodename=" + 
                m_nodename + " acceptor(s)=" + m_acceptorNames + " visibility=" + m_visibility);        }
    

    public String getURL()
    {
        return m_url;
    }

    public String getNodename()
    {
        return m_nodename;
    }

    public String getVisibility()
    {
        return m_visibility;
    }

    public String getAcceptorName()
    {
        return m_acceptorNames;
    }
    
    /**
     * Each broker's URLs are folded into one string by passing the growing result through
     * resolveAcceptorURLs, so brokers appear in list order and an empty string means no broker or
     * no usable acceptor was found.
     */
    public String resolveURL(IDirectoryAdminService ds) throws IOException 
    {
        ArrayList<IDirElement> brokerElementList = findBrokersWithMatchingNodename(ds);
        debug("SonicRNURL.resolveURL found " + brokerElementList.size() + 
                " brokers with nodename == " + m_nodename);
        String resolved = "";
        for (IDirElement brokerElement : brokerElementList) {
            resolved = resolveAcceptorURLs(ds, brokerElement, resolved);
        }
        debug("SonicRNURL.resolveURL returning \"" + resolved + "\"");
        return resolved;
    }
    
    /**
     * Writes a timestamped line to standard output only when the debug property was true at class
     * load.
     */
    static void debug(String message)
    {
        if (m_debug) {
            System.out.print("[");
            synchronized(SIMPLE_DATE_FORMAT) {
                System.out.print(SIMPLE_DATE_FORMAT.format(new Date(System.currentTimeMillis())));
            }
            System.out.print("]");
            System.out.println(" " + message);
        }
    }
    
    /**
     * Queried on cluster elements, where the routing node name is a top-level attribute.
     */
    private static final AttributeName CLUSTER_NODE_NAME_ATTRIBUTE =
        new AttributeName("ROUTING_NODE_NAME");
    /**
     * Queried on broker elements, where the node name is nested inside the
     * BROKER_ROUTING_PARAMETERS attribute set.
     */
    private static final AttributeName BROKER_NODE_NAME_ATTRIBUTE =
        new AttributeName("BROKER_ROUTING_PARAMETERS").setNextComponent("ROUTING_NODE_NAME");
    private static final String CLUSTER_MEMBERS_ATTRIBUTE = "CLUSTER_MEMBERS";
    public static final String CLUSTER_CONFIG_ELEMENT_REF_ATTRIBUTE =
        "CLUSTER_CONFIG_ELEMENT_REF";
    public static final String BROKER_NODENAME_DIRECTORY =
        "/_MQRuntime/location/";
    public static final String USE_DYNAMIC_HOST_BINDING_ATTRIBUTE =
        "USE_DYNAMIC_HOST_BINDING";
    public static final String CONFIG_ELEMENT_REFERENCES_ATTRIBUTE =
        "CONFIG_ELEMENT_REFERENCES";
    private static final String PRIMARY_CONFIG_ATTRIBUTE = "PRIMARY_CONFIG_ELEMENT_REF";
    public static final String BROKER_NAME_ATTRIBUTE = "BROKER_NAME";
    public static final String PRIMARY_KEYWORD = "primary";
    public static final String BACKUP_KEYWORD = "backup";
    public static final String ACCEPTORS_REF_ATTRIBUTE = "ACCEPTOR_CONFIG_ELEMENT_REF";
    public static final String ACCEPTORS_ATTRIBUTE = "ACCEPTORS";
    public static final String ACCEPTOR_URL_ATTRIBUTE = "ACCEPTOR_URL";
    private static final String ACCEPTOR_EXTERNAL_URL_ATTRIBUTE = "ACCEPTOR_EXTERNAL_URL";

    private static final String VISIBILITY_ALL = "all";
    private static final String VISIBILITY_INTERNAL = "internal";
    private static final String VISIBILITY_EXTERNAL = "external";
    private static final String ACCEPTOR_NAME_ATTRIBUTE = "ACCEPTOR_NAME";
    public static final String PUBLIC_HOSTNAME_ATTRIBUTE = "PUBLIC_HOSTNAME";
    public static final String PRIVATE_HOSTNAME_ATTRIBUTE = "PRIVATE_HOSTNAME";
    public static final String PRIMARY_CONFIG_ELEMENT_REF_ATTRIBUTE =
        "PRIMARY_CONFIG_ELEMENT_REF";
    public static final String BACKUP_CONFIG_ELEMENT_REF_ATTRIBUTE =
        "BACKUP_CONFIG_ELEMENT_REF";
    public static final String REPLICATION_CONNECTIONS_ELEMENT_REF_ATTRIBUTE =
        "REPLICATION_CONNECTIONS_ELEMENT_REF";
    public static final String REPLICATION_CONNECTIONS_ATTRIBUTE =
        "REPLICATION_CONNECTIONS";
    public static final String PRIMARY_ADDR_ATTRIBUTE =
        "PRIMARY_ADDR";
    public static final String BACKUP_ADDR_ATTRIBUTE =
        "BACKUP_ADDR";
    public static final String BROKER_CONFIG_ELEMENT_REF_ATTRIBUTE =
        "BROKER_CONFIG_ELEMENT_REF";

    public static final String MQ_RUNTIME_LOCATION_TYPE = "MQ_RUNTIME_LOCATION";
    public static final String REFERENCE_OBJECT_TYPE = "ReferenceObject";
    public static final String CLASSNAME_ATTRIBUTE = "classname";
    public static final String REF_ADDRESSES_ATTRIBUTE = "RefAdresses";

    public static final String BROKER_LIST_ATTRIBUTE = "brokerList";
    public static final String RESOLVED_BROKER_LIST_ATTRIBUTE="RESOLVED_BROKER_LIST";
    
    /**
     * Returns clustered members if any cluster carries the node name, otherwise the matching
     * stand-alone broker, then appends backups; it returns an empty list rather than null when
     * nothing matches.
     */
    private ArrayList<IDirElement> findBrokersWithMatchingNodename(IDirectoryAdminService ds) throws IOException
    {
        try {
            ArrayList<IDirElement> brokerElementList =
                findClusteredBrokersWithMatchingNodename(ds);
            if (brokerElementList == null) {
                // Only a null result, meaning no cluster matched, triggers the stand-alone lookup;
                // a matching cluster whose members are all missing gives an empty list and no
                // fallback.
                brokerElementList = findNonClusteredBrokerWithNodename(ds);
            }
            if (brokerElementList == null) {
                return new ArrayList<IDirElement>();
            }

            //include any backup brokers
            int initialBrokerCount = brokerElementList.size();
            // The bound is fixed before the loop so the backups appended here are not themselves
            // checked for further backups.
            for (int i = 0; i < initialBrokerCount; i++) {
                IDirElement brokerElement = brokerElementList.get(i);
                IAttributeSet brokerAttributes = brokerElement.getAttributes();
                IAttributeSet brokerFTAttributes =
                    (IAttributeSet)
                        brokerAttributes.getAttribute(CONFIG_ELEMENT_REFERENCES_ATTRIBUTE);
                // Assumes every broker element has a CONFIG_ELEMENT_REFERENCES set; a missing set
                // surfaces as the wrapped IOException below.
                Reference backupBrokerReference =
                    (Reference)brokerFTAttributes.getAttribute(BACKUP_CONFIG_ELEMENT_REF_ATTRIBUTE);
                if (backupBrokerReference != null) {
                    IDirElement backupBrokerElement =
                        ds.getElement(backupBrokerReference.getElementName(), false);
                    // a missing backup broker element is skipped
                    if (backupBrokerElement != null) {
                    	brokerElementList.add(backupBrokerElement);
                    }
                }
            }
            return brokerElementList;
        }
        catch (Throwable t) {
            IOException ioE = new IOException("Unable to find brokers with nodename " + m_nodename);
            ioE.initCause(t);
            throw ioE;
        }
    }

    /**
     * Returns null when no cluster under /mq/clusters has the node name, so the caller can tell
     * "no cluster" from "cluster with no usable members".
     */
    private ArrayList<IDirElement> findClusteredBrokersWithMatchingNodename(IDirectoryAdminService ds) 
      throws IOException {
        
        ArrayList<IDirElement> matchingBrokers = new ArrayList<IDirElement>();
        
        try {

            Query query = new Query();

            From    from           = new FromDirectory("/mq/clusters");
            
            BooleanExpression nodenameEqualsExpression =
                new EqualExpression(CLUSTER_NODE_NAME_ATTRIBUTE, m_nodename);
            Where   where          = new Where(new BooleanExpression[] { nodenameEqualsExpression });
            
            query.setFrom(from);
            query.setWhere(where);

            IDirElement[] clustersWithMatchingNodename = ds.getElements(query, false);
            
            if (clustersWithMatchingNodename.length == 0) {
                return null;
            }
            
            // Only the first matching cluster is used when several share the node name.
            IDirElement clusterElement = clustersWithMatchingNodename[0];
            
            IAttributeSet clusterAttributes = clusterElement.getAttributes();
            
            IAttributeSet clusterMemberAttributes = 
                (IAttributeSet)clusterAttributes.getAttribute(CLUSTER_MEMBERS_ATTRIBUTE);
            
            // Every value in CLUSTER_MEMBERS is cast to Reference, so a value of any other type
            // fails and is wrapped in the IOException below.
            for (Object clusterMember :
                     clusterMemberAttributes.getAttributes().values()) {
                Reference clusteredMemberReference = (Reference) clusterMember;
                IDirElement brokerElement =
                    ds.getElement(clusteredMemberReference.getElementName(), false);
                if (brokerElement == null) {
                	// skip members whose broker element is missing
                	continue;
                }
                
                matchingBrokers.add(brokerElement);
            }
            return matchingBrokers;
        }
        catch (Throwable t) {
            IOException ioE = new IOException("Unable to find clusters with nodename " + m_nodename);
            ioE.initCause(t);
            throw ioE;        
        }
    }

    /**
     * Looks under /mq/brokers for the node name; null means no broker matched, while an empty list
     * means the first match belongs to a cluster.
     */
    private ArrayList<IDirElement> findNonClusteredBrokerWithNodename(IDirectoryAdminService ds) 
      throws IOException {
        
        ArrayList<IDirElement> matchingBrokers = new ArrayList<IDirElement>();
        
        try {

            Query query = new Query();

            From    from           = new FromDirectory("/mq/brokers");
            
            BooleanExpression nodenameEqualsExpression =
                new EqualExpression(BROKER_NODE_NAME_ATTRIBUTE, m_nodename);
            Where   where          = new Where(new BooleanExpression[] { nodenameEqualsExpression });
            
            query.setFrom(from);
            query.setWhere(where);

            IDirElement[] brokersWithMatchingNodename = ds.getElements(query, false);

            if (brokersWithMatchingNodename.length == 0) {
                return null;
            }

            // Only the first matching broker is considered.
            IDirElement brokerElement = brokersWithMatchingNodename[0];

            IAttributeSet brokerAttributes = brokerElement.getAttributes();
            
            IAttributeSet referenceAttributes =
                (IAttributeSet)
                    brokerAttributes.getAttribute(CONFIG_ELEMENT_REFERENCES_ATTRIBUTE);
            Reference clusterReference =
                (Reference)referenceAttributes.getAttribute(CLUSTER_CONFIG_ELEMENT_REF_ATTRIBUTE);
            // A broker that references a cluster is excluded here, since cluster membership is
            // handled by the clustered lookup.
            if (clusterReference == null) {
                matchingBrokers.add(brokerElement);
            }
            return matchingBrokers;
        }
        catch (Throwable t) {
            IOException ioE = new IOException("Unable to find clusters with nodename " + m_nodename);
            ioE.initCause(t);
            throw ioE;        
        }
    }
    
    /**
     * Finds the host-mapping element holding the broker's public host name, or returns null when
     * that element does not exist.
     */
    private IDirElement getBrokerHostMappingElement(IDirectoryAdminService ds,
                                                    IDirElement broker) 
      throws IOException {
        try {
            IAttributeSet brokerFTAttrs =
                (IAttributeSet)
                broker.getAttributes().getAttribute(CONFIG_ELEMENT_REFERENCES_ATTRIBUTE);
            // A broker with no PRIMARY_CONFIG_ELEMENT_REF is taken as the primary; one carrying
            // that reference maps to the backup entry.
            boolean isPrimary =
                brokerFTAttrs.getAttribute(PRIMARY_CONFIG_ELEMENT_REF_ATTRIBUTE) == null; 
            //elements under the host mapping are
            // 1. /_MQRuntime/location/<nodename>/<brokername>/primary
            // 2. /_MQRuntime/location/<nodename>/<brokername>/backup
            String mappingElementName =
                BROKER_NODENAME_DIRECTORY + m_nodename + '/'  +      
                broker.getAttributes().getAttribute(BROKER_NAME_ATTRIBUTE) + '/' +
                (isPrimary ? PRIMARY_KEYWORD : BACKUP_KEYWORD);
            // For node NodeA and broker name B1 the primary path is
            // "/_MQRuntime/location/NodeA/B1/primary"; a DirectoryDoesNotExistException is treated
            // as "no mapping" and yields null.
            try {
                return ds.getElement(mappingElementName, false);
            } catch(DirectoryDoesNotExistException e) {
            }
            return null;
            
        } catch(DirectoryServiceException e) {
            IOException ioE = new IOException("Unable to get the nodename/brokername element for " + 
                    broker.getIdentity().getName());
            ioE.initCause(e);
            throw ioE;
        }
    }
    
    /**
     * Collects the broker's TCPS and tunneling acceptors, narrowed to the named ones when acceptor
     * names were given; returns an empty array when the broker has no acceptors reference or
     * element.
     */
    private IDirElement[] getQualifiedAcceptors(IDirectoryAdminService ds, IDirElement broker) 
      throws IOException {
        ArrayList<IDirElement> acceptorsList = new ArrayList<IDirElement>();
        
        Reference acceptorsReference = (Reference) (((IAttributeSet)broker.getAttributes().
                                    getAttribute(CONFIG_ELEMENT_REFERENCES_ATTRIBUTE)).
                                    getAttribute(ACCEPTORS_REF_ATTRIBUTE));

        if (acceptorsReference != null) {
            try {
                String acceptorsElementName = acceptorsReference.getElementName();
                // an element name with the /NO_STORAGE: prefix has no acceptors element in the directory
                if (acceptorsElementName.startsWith("/NO_STORAGE:")) {
                    // acceptorsList is still empty here, so this returns a zero-length array.
                    return new IDirElement[acceptorsList.size()];
                }
                IDirElement acceptorsElement = ds.getElement(acceptorsElementName, false);
                
                if (acceptorsElement != null) {
                    IAttributeSet acceptorRefs =
                        (IAttributeSet)acceptorsElement.getAttributes().getAttribute(ACCEPTORS_ATTRIBUTE);

                    // Every value is used as a Reference through the unchecked iterator; acceptor
                    // elements missing from the directory are skipped.
                    Collection c = acceptorRefs.getAttributes().values();

                    Iterator<Reference> i = c.iterator();
                    
                    while (i.hasNext()) {
                        Reference acceptorRef = i.next();
                        IDirElement acceptor = ds.getElement(acceptorRef.getElementName(), false);
                        
                        if (acceptor != null) {
                            //only TCPS and tunneling acceptors qualify
                            String acceptorType = acceptor.getIdentity().getType();
                            
                            if (acceptorType.equals("MQ_ACCEPTOR_TCPS") || 
                                        acceptorType.equals("MQ_ACCEPTOR_TUNNELING")) {
                                //when acceptor names are given, only the named acceptors are kept
                                if (m_acceptorNames.length() > 0) {
                                    String currentAcceptorName = (String)acceptor.getAttributes().getAttribute(ACCEPTOR_NAME_ATTRIBUTE);
                                    StringTokenizer acceptorNames = new StringTokenizer(m_acceptorNames, ",");
                                    // Each requested name is compared with the acceptor's name, so
                                    // a name listed twice in the URL adds the same acceptor twice.
                                    while (acceptorNames.hasMoreTokens()) {
                                        if (currentAcceptorName.equals(acceptorNames.nextToken())) {
                                            acceptorsList.add(acceptor);
                                        }
                                    }
                                }                                    
                                else {                            
                                    acceptorsList.add(acceptor);
                                }
                            }
                        }
                    }
                }
            } catch(DirectoryServiceException e) {
                IOException ioE = new IOException("Unable to get the acceptors for " + 
                        broker.getIdentity().getName());
                ioE.initCause(e);
                throw ioE;
            }            
        }
        
        IDirElement[] acceptors = new IDirElement[acceptorsList.size()];
        acceptorsList.toArray(acceptors);
        debug("SonicRNURL.getQualifiedAcceptors after looking for acceptor names found " + acceptors.length + " acceptors for broker " + broker.getIdentity().getName());
        return acceptors;    
    }    

    private String resolvePublic(IDirElement acceptor, IDirElement nodeMapping) throws MalformedURLException
    {
        //does the broker's host mapping have a public host
        String publicHost =
            (String)nodeMapping.getAttributes().getAttribute(PUBLIC_HOSTNAME_ATTRIBUTE);

        if (publicHost.length() != 0) {
            BrokerURL url =
                new BrokerURL((String)acceptor.getAttributes().getAttribute(ACCEPTOR_URL_ATTRIBUTE),true);

            return url.getBrokerProtocol() + "://" + publicHost + ":" + url.getBrokerPort();
        }
        return null;
    }

    /**
     * Appends this broker's URLs to the running result with comma separators; per acceptor the
     * external form comes before the internal one.
     */
    private String resolveAcceptorURLs(IDirectoryAdminService ds, 
                                       IDirElement broker, 
                                       String resolved) 
      throws IOException
    {
        // May be null when the broker has no host mapping, in which case only
        // ACCEPTOR_EXTERNAL_URL can supply an external address.
        IDirElement hostMapping = getBrokerHostMappingElement(ds,broker);

        IDirElement[] acceptors = getQualifiedAcceptors(ds,broker);
        
        for (IDirElement acceptor : acceptors) {
            debug("SonicRNURL.resolveAcceptorURLs broker == " + broker.getIdentity().getName() + 
                    " acceptor url == " + acceptor.getAttributes().getAttribute(ACCEPTOR_URL_ATTRIBUTE) +
                    " acceptor external url == " +
                    acceptor.getAttributes().getAttribute(ACCEPTOR_EXTERNAL_URL_ATTRIBUTE));
            String externalURL = (String)acceptor.getAttributes().getAttribute(ACCEPTOR_EXTERNAL_URL_ATTRIBUTE);
            
            //has an external url  or does the broker's host mapping have a public host
            if (m_visibility.equals(VISIBILITY_ALL) || m_visibility.equals(VISIBILITY_EXTERNAL)) {
                // An explicit external URL takes precedence; the public host mapping is consulted
                // only when that attribute is absent.
                if (externalURL != null) {
                    resolved += (resolved.length()>0?",":"") + externalURL;
                } else if (hostMapping != null) {
                	String resolvedExternal = resolvePublic(acceptor, hostMapping);
                	if (resolvedExternal != null) {
                		resolved += (resolved.length()>0?",":"") + resolvedExternal;
                	}
                }
            }
            
            if (m_visibility.equals(VISIBILITY_ALL) || m_visibility.equals(VISIBILITY_INTERNAL)) {
                String acceptorURLString = (String)acceptor.getAttributes().getAttribute(ACCEPTOR_URL_ATTRIBUTE);
                //acceptor URLs without a host are left out
                if (!acceptorURLString.contains("://:")) {
                	resolved += (resolved.length()>0?",":"") + acceptorURLString;
                }
            }
        }
        debug("SonicRNURL.resolveAcceptorURLs broker == " + broker.getIdentity().getName() + " returning solved ==  " + resolved);
        return resolved;
    }

}

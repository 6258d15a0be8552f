package com.ibm.xmeta.sdk.common.util;

import com.ibm.iis.xmeta.client.exception.ServiceException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads the dependency list of a model (the "xmeta_system_dep_list" artifact):
 * an XML document with one <code>dependency</code> element per model the model
 * depends on, naming that model's nsURI in its <code>nsUri</code> attribute, e.g.
 * <pre>
 * &lt;dependencies&gt;
 *   &lt;dependency nsUri="http:///4.0/ASCLModel.ecore"/&gt;
 * &lt;/dependencies&gt;
 * </pre>
 */
public class ModelDependencyParser {

    private final List<String> dependencies_ = new ArrayList<String>();

    /**
     * Parses a dependency list; the nsURIs found are added to those of earlier calls.
     * @param in the XML content
     * @throws ServiceException if the content cannot be read or is not a dependency list
     */
    public void parse(InputStream in) throws ServiceException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            NodeList nodes = factory.newDocumentBuilder().parse(in).getElementsByTagName("dependency");
            for (int i = 0; i < nodes.getLength(); i++) {
                String nsUri = ((Element) nodes.item(i)).getAttribute("nsUri");
                if (nsUri.length() > 0) {
                    dependencies_.add(nsUri);
                }
            }
        } catch (ParserConfigurationException e) {
            throw new ServiceException(e.getMessage(), e);
        } catch (SAXException e) {
            throw new ServiceException(e.getMessage(), e);
        } catch (IOException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    /**
     * @return the nsURIs of the models depended on, in document order
     */
    public List<String> getDependencies() {
        return dependencies_;
    }
}

/*
 * Rewrites an XML file by applying XPath-driven value updates to its parsed content. It joins the
 * file editor flow through replaceTokens. The template text is parsed as a full document or as a
 * fragment, each update is applied in the order it was added, and the tree is serialized back to
 * indented text. The fragment and declaration options must be set before execute runs.
 */
package com.ibm.xmeta.util.file;

import com.ibm.xmeta.util.XmlUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.apache.xerces.dom.AttrImpl;
import org.apache.xerces.dom.ElementImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.NodeList;

public class XmlEditor extends AbstractFileEditor
{    
    private ArrayList<XmlUpdate> updates_ = new ArrayList<XmlUpdate>();
    
    private boolean isXmlFragment_ = false;
    private boolean omitXmlDeclaration_ = false;

    public XmlEditor() throws Exception
    {
    }
    
    /**
     * Any failure in parsing, XPath compilation, updating or serialization is wrapped in one
     * exception, and the base class then leaves the output file unwritten.
     */
    protected String replaceTokens(String template) throws Exception
    {
        try
        {
            DocumentFragment fragment = parseXml(template);
            
            XPathFactory factory = XPathFactory.newInstance ();
            XPath xpath = factory.newXPath ();
            
            for (XmlUpdate update : getXmlUpdates ())
            {
                // Updates run in list order, so when two queries select the same node the later
                // value wins.
                performUpdate (fragment, xpath, update);
            }
            
            return reserializeDocument(fragment);
        }
        catch (Exception e)
        {
            throw new Exception ("Could not update xml file!", e);
        }        
    }

    private DocumentFragment parseXml(String xml) throws Exception
    {
        if (isXmlFragment ())
            return parseXmlFragment (xml);
        else
            return parseXmlDocument (xml);
    }
    
    private DocumentFragment parseXmlDocument (String template)
    throws Exception
    {
        return XmlUtils.parseXmlDocument(template);
    }
    
    private DocumentFragment parseXmlFragment (String template)
    throws Exception
    {
        return XmlUtils.parseXmlFragment(template);
    }
    
    private void performUpdate (DocumentFragment document, XPath xpath, XmlUpdate update) throws Exception
    {        
        String query = update.getXPathQuery ();
        
        XPathExpression expr = xpath.compile (query);
        
        Object result = expr.evaluate (document, XPathConstants.NODESET);

        String newValue = update.getNewValue ();
        
        NodeList nodes = (NodeList)result;
    
        for (int i = 0; i < nodes.getLength (); i++)
        {
            Object node = nodes.item (i);
            
            // Nodes are recognized by their Xerces implementation classes, and nodes of any other
            // class reach the exception below.
            if (node instanceof AttrImpl)
            {
               AttrImpl attributeNode = (AttrImpl)node;
               
               attributeNode.setValue (newValue);
            }
            else if (node instanceof ElementImpl)
            {
               ElementImpl el = (ElementImpl)node;
               el.setTextContent (newValue);
            }
            else
            {
               throw new Exception ("Unknown node type: " + node.getClass ());
            }
        }
    }

    /**
     * Formatting starts from the fragment's owner document and is then overridden by
     * omitXmlDeclaration_. The result is written to memory, and the base class writes it to the
     * output file.
     */
    private String reserializeDocument (DocumentFragment document) throws IOException, Exception
    {
      //Define the output format
      OutputFormat format = new OutputFormat(document.getOwnerDocument());
      
      format.setOmitXMLDeclaration(omitXmlDeclaration_);
 
      //set indenting to true to turn on pretty-printing
      format.setIndenting(true);
 
      //Set the indent-amount to 2
      format.setIndent(2);
 
      //Set the line-width to 1024 characters. This prevents wrapping on most attribute lines
      format.setLineWidth(1024);
      ByteArrayOutputStream out = new ByteArrayOutputStream ();
      
      XMLSerializer serializer = new XMLSerializer(out, format);
      
      //finally, serialize the doc to the writer
      serializer.serialize(document);
       
      // Bytes are decoded with the serializer's output encoding.
      return out.toString (format.getEncoding ());
    }
    
    public boolean getOmitXmlDeclaration()
    {
        return omitXmlDeclaration_;
    }

    public void setOmitXmlDeclaration(boolean omitXmlDeclaration)
    {
        this.omitXmlDeclaration_ = omitXmlDeclaration;
    }
    
    /**
     * Returns a read-only view, so updates can be added only through addUpdate; the view shows
     * later additions.
     */
    public List<XmlUpdate> getXmlUpdates ()
    {
        return Collections.unmodifiableList(updates_);
    }

    public void addUpdate (XmlUpdate attributeUpdates)
    {
        this.updates_.add (attributeUpdates);
    }

    public void setIsXmlFragment (boolean isDocumentFragment)
    {
        this.isXmlFragment_ = isDocumentFragment;
    }

    public boolean isXmlFragment ()
    {
        return this.isXmlFragment_;
    }
    
    @Override
    public String toString ()
    {
        return "ModifyXmlAction [_attributeUpdates=" + updates_
                                + ", _isDocumentFragment=" + isXmlFragment_
                                + ", _omitXmlDeclaration=" + omitXmlDeclaration_
                                + "]";
    }

    /**
     * One edit: an XPath query that selects attributes or elements, and the text to put into each;
     * both fields stay null until set.
     */
    public static class XmlUpdate
    {
        private String _xPathQuery;
        private String _newValue;
        
        public String getXPathQuery ()
        {
            return _xPathQuery;
        }
        public void setXPathQuery (String xpathQuery)
        {
            this._xPathQuery = xpathQuery;
        }
        public String getNewValue ()
        {
            return _newValue;
        }
        public void setNewValue (String newValue)
        {
            this._newValue = newValue;
        }
    }
    
}

package com.ibm.xmeta.util;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlUtils {

	/**
	 * Wrapping lets the template hold several top-level nodes or bare text. A template with its
	 * own XML declaration or DOCTYPE fails to parse, because those are only allowed before the
	 * root element.
	 */
	public static DocumentFragment parseXmlFragment(String template)
			throws ParserConfigurationException, SAXException, IOException {

		// Turn the given template into a valid document by adding the root
		// fragment element.
		String xml = "<fragment>" + template + "</fragment>";

		// Parse all templates.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities or DTDs.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// A Xerces-specific feature; a factory that does not recognize it throws
		// ParserConfigurationException.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

		// Create a new DocumentBuilder object.
		DocumentBuilder documentBuilder = factory.newDocumentBuilder();

		// Parse the fragment template.
		InputSource inputSource = new InputSource(new StringReader(xml));
		Document parsedDocument = documentBuilder.parse(inputSource);

		// Create a new document that we'll use to hold the results.
		Document documentForResult = factory.newDocumentBuilder().newDocument();

		// Import the parsed document's nodes into the new document.
		Node node = documentForResult.importNode(
				parsedDocument.getDocumentElement(), true);

		// Create a DocumentFragment object to hold the parsed template.
		DocumentFragment result = documentForResult.createDocumentFragment();

		// Move the child nodes into the fragment.
		while (node.hasChildNodes()) {
			/**
			 * Get the first child of the current node and add the node to the
			 * result document fragment. Removing the child from the node allows
			 * us to call hasChildNodes() to determine if we're done iterating
			 * over the child nodes.
			 */
			Node child = node.getFirstChild();
			result.appendChild(node.removeChild(child));
		}
		// The fragment belongs to documentForResult. Inserting it into another document needs
		// importNode or adoptNode first.
		return result;
	}

	/**
	 * Parse a template and return it as a DocumentFragment object.
	 * 
	 */
	public static DocumentFragment parseXmlDocument(String template)
			throws ParserConfigurationException, SAXException, IOException {

		// Parse all templates.
		DocumentBuilderFactory domFactory = DocumentBuilderFactory
				.newInstance();
		domFactory.setValidating(false);
		// Do not resolve external entities or DTDs.
		domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		domFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// Create a new DocumentBuilder object.
		DocumentBuilder builder = domFactory.newDocumentBuilder();

		// Parse the fragment template.
		Document document = builder.parse(new InputSource(new StringReader(template)));
		DocumentFragment fragment = document.createDocumentFragment();
		// This moves the root element out of the document, leaving the document without a root.
		// The fragment stays owned by that document.
		fragment.appendChild(document.getDocumentElement());

		return fragment;
	}
}

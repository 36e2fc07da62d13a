/*
 * Wraps the JDK XML APIs for building, parsing, writing, compressing and querying DOM documents.
 * All parsing goes through one private parse method and all writing through one private transform
 * method, and each makes a fresh builder or transformer per call, so no parser state is shared
 * between calls. Queries come in pairs: find methods return null or an empty list, while
 * getSingleChildElement and findSingleElementXpath add an exception for no match on top of them.
 * Checked XML exceptions are rethrown as unchecked ones.
 */
package com.nornetec.arielle.util;

import com.google.common.base.Charsets;
import com.google.common.collect.ImmutableList;
import com.google.common.io.ByteStreams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * DOM helpers over the JDK's javax.xml. Methods named find* return null when nothing matches,
 * get* methods throw unless exactly one element matches.
 */
public final class XmlUtil {

    private XmlUtil() {}

    /**
     * Default factory settings, so parsing is not namespace aware and tag names are matched as
     * written, prefix included.
     */
    private static DocumentBuilder newBuilder() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            // A configuration failure becomes an unchecked exception, so callers need no checked
            // handling.
            throw new RuntimeException(e);
        }
    }

    public static Document newDocument() {
        return newBuilder().newDocument();
    }

    private static Document parse(InputSource source) {
        try {
            DocumentBuilder builder = newBuilder();
            // Parse errors are thrown, not also printed to stderr.
            builder.setErrorHandler(new DefaultHandler());
            return builder.parse(source);
        } catch (SAXException | IOException e) {
            // Malformed XML and read errors both surface as one RuntimeException with the cause
            // attached.
            throw new RuntimeException("Failed to parse XML", e);
        }
    }

    public static Document streamToDocument(InputStream in) {
        return parse(new InputSource(in));
    }

    public static Document stringToDocument(String xml) {
        return parse(new InputSource(new StringReader(xml)));
    }

    public static Document byteArrayToDocument(byte[] bytes) {
        // Going through a stream rather than a string lets the parser take the encoding from the
        // bytes and the XML declaration.
        return streamToDocument(new ByteArrayInputStream(bytes));
    }

    private static void transform(Document document, Result result) {
        try {
            // A transformer made without a stylesheet copies the document unchanged; only the
            // output properties below shape the text.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Sets the indent width to two spaces for transformers that know this property.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(new DOMSource(document), result);
        } catch (TransformerException e) {
            throw new RuntimeException("Failed to write XML", e);
        }
    }

    public static void documentToStream(Document document, OutputStream out) {
        transform(document, new StreamResult(out));
    }

    /**
     * The bytes are UTF-8, as set by the ENCODING property.
     */
    public static byte[] documentToByteArray(Document document) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        documentToStream(document, out);
        return out.toByteArray();
    }

    public static String documentToString(Document document) {
        StringWriter writer = new StringWriter();
        // The text still declares UTF-8, which matches because pack encodes the string as UTF-8.
        transform(document, new StreamResult(writer));
        return writer.toString();
    }

    /**
     * Deflates the UTF-8 bytes of the XML text; unpack reverses it.
     */
    public static byte[] pack(String xml) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the deflater at the end of the try finishes the compressed stream; reading out
        // before that would give incomplete data.
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(out)) {
            deflater.write(xml.getBytes(Charsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException("Failed to deflate XML", e);
        }
        return out.toByteArray();
    }

    public static byte[] pack(Document document) {
        // Goes through the string form, so packed bytes hold the indented text.
        return pack(documentToString(document));
    }

    /**
     * Returns the inflated bytes, not a string; they can go straight to byteArrayToDocument.
     * Corrupt input raises a ZipException, an IOException, and so a RuntimeException.
     */
    public static byte[] unpack(byte[] packed) {
        try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(packed))) {
            return ByteStreams.toByteArray(in);
        } catch (IOException e) {
            throw new RuntimeException("Failed to inflate XML", e);
        }
    }

    public static boolean isRootElement(Document document, String name) {
        Element root = document.getDocumentElement();
        // A new document has no root element yet, so this gives false rather than throwing. The
        // name comparison is exact and case-sensitive.
        return root != null && root.getTagName().equals(name);
    }

    /**
     * Null when the document's root element has another name.
     */
    public static Element findRootElement(Document document, String name) {
        return isRootElement(document, name) ? document.getDocumentElement() : null;
    }

    public static Element getRootElement(Document document, String name) {
        return findRootElement(document, name);
    }

    public static Element addElement(Node parent, String name) {
        // A Document has no owner document, so this branch lets a caller add the root element
        // itself, e.g. addElement(newDocument(), "result").
        Document document = parent instanceof Document ? (Document) parent : parent.getOwnerDocument();
        Element element = document.createElement(name);
        parent.appendChild(element);
        return element;
    }

    public static void addText(Element element, String text) {
        // Special characters in the text are escaped when the document is written.
        element.appendChild(element.getOwnerDocument().createTextNode(text));
    }

    public static void addComment(Element element, String comment) {
        element.appendChild(element.getOwnerDocument().createComment(comment));
    }

    public static void removeNode(Node node) {
        // The node must have a parent; a detached node makes getParentNode return null.
        node.getParentNode().removeChild(node);
    }

    public static ImmutableList<Element> getElementChildren(Node parent) {
        return getElementChildren(parent, null);
    }

    /**
     * Direct element children, in document order, with the given tag name (any name when null).
     */
    public static ImmutableList<Element> getElementChildren(Node parent, String name) {
        ImmutableList.Builder<Element> builder = ImmutableList.builder();
        // Walks only direct children, skipping text and comment nodes; names match getTagName
        // exactly.
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE
                    && (name == null || ((Element) child).getTagName().equals(name))) {
                builder.add((Element) child);
            }
        }
        return builder.build();
    }

    /**
     * Null when there is no such child; more than one throws.
     */
    public static Element findSingleChildElement(Node parent, String name) {
        ImmutableList<Element> children = getElementChildren(parent, name);
        if (children.size() > 1) {
            // With two <item> children the message reads "Expected at most one <item> but found
            // 2".
            throw new IllegalArgumentException("Expected at most one <" + name + "> but found " + children.size());
        }
        return children.isEmpty() ? null : children.get(0);
    }

    public static Element getSingleChildElement(Node parent, String name) {
        Element child = findSingleChildElement(parent, name);
        if (child == null) {
            throw new IllegalArgumentException("Missing element <" + name + ">");
        }
        return child;
    }

    public static String getTrimmedTextOrEmpty(Element element) {
        // getTextContent joins the text of all descendants before trimming; a null element gives
        // "".
        return element == null ? "" : element.getTextContent().trim();
    }

    public static String getTrimmedChildContentOrEmpty(Element parent, String childName) {
        // A missing child gives ""; two or more children throw.
        return getTrimmedTextOrEmpty(findSingleChildElement(parent, childName));
    }

    public static int getTrimmedIntOr(Element element, int defaultValue) {
        try {
            // "  42 " gives 42; "", "42.0" or a null element give the default.
            return Integer.parseInt(getTrimmedTextOrEmpty(element));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * A missing child gives "" and so the default, but several same-named children throw
     * IllegalArgumentException instead of giving the default.
     */
    public static long getLongOr(Element parent, String childName, long defaultValue) {
        try {
            return Long.parseLong(getTrimmedChildContentOrEmpty(parent, childName));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Legacy system info writes integers as doubles ("1920.0"); the value is truncated.
     */
    public static int parseLegacyDoubleValuElemToInt(Element element, int defaultValue) {
        try {
            // The cast truncates toward zero: "1920.9" gives 1920 and "-1.5" gives -1; "NaN" gives
            // 0 and values past the int range clamp to its limits.
            return (int) Double.parseDouble(getTrimmedTextOrEmpty(element));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static XPathExpression compile(String xpath) {
        try {
            // A new XPath object and compilation each call; callers evaluating one expression
            // often can compile once and use the XPathExpression overload.
            return XPathFactory.newInstance().newXPath().compile(xpath);
        } catch (XPathExpressionException e) {
            throw new IllegalArgumentException("Invalid XPath " + xpath, e);
        }
    }

    public static NodeList findNodesXpath(Node context, String xpath) {
        return findNodesXpath(compile(xpath), context);
    }

    private static NodeList findNodesXpath(XPathExpression xpath, Node context) {
        try {
            // Asks for a node set, so an expression that yields a string or number fails here as
            // IllegalArgumentException.
            return (NodeList) xpath.evaluate(context, XPathConstants.NODESET);
        } catch (XPathExpressionException e) {
            throw new IllegalArgumentException("XPath evaluation failed", e);
        }
    }

    public static ImmutableList<Element> findElementsXpath(Node context, String xpath) {
        return findElementsXpath(compile(xpath), context);
    }

    public static ImmutableList<Element> findElementsXpath(XPathExpression xpath, Node context) {
        NodeList nodes = findNodesXpath(xpath, context);
        ImmutableList.Builder<Element> builder = ImmutableList.builder();
        for (int i = 0; i < nodes.getLength(); i++) {
            // Non-element matches are dropped, so an expression such as "//@id" gives an empty
            // list.
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                builder.add((Element) nodes.item(i));
            }
        }
        return builder.build();
    }

    /**
     * Null when nothing matches; more than one match throws.
     */
    public static Element findSingleOrNoElementXpath(Node context, String xpath) {
        ImmutableList<Element> elements = findElementsXpath(context, xpath);
        if (elements.size() > 1) {
            throw new IllegalArgumentException("Expected at most one match for " + xpath + " but found " + elements.size());
        }
        return elements.isEmpty() ? null : elements.get(0);
    }

    public static Element findSingleElementXpath(Node context, String xpath) {
        // Builds on findSingleOrNoElementXpath, so several matches still throw its exception
        // first.
        Element element = findSingleOrNoElementXpath(context, xpath);
        if (element == null) {
            throw new IllegalArgumentException("No match for " + xpath);
        }
        return element;
    }

    public static String getTrimmedXpathContentOrEmpty(Node context, String xpath) {
        // Only element matches count, so an expression selecting attributes or text gives "".
        return getTrimmedTextOrEmpty(findSingleOrNoElementXpath(context, xpath));
    }
}

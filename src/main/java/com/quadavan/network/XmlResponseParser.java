/*
 * Converts an XML document into nested HashMaps with a pull parser. parse walks the token events
 * and hands them to handlers that share the instance fields. startElement pushes a new wrapper
 * map, text and CDATA go into the most recently opened element, and endElement pops the wrapper
 * and merges it into its parent. Each element becomes a map keyed by its name, whose inner map
 * holds "attributes", "char", "cdata" and its child elements by name, and repeated siblings become
 * an ArrayList. Because the state lives in fields, one instance must not run two parses at once.
 */
package com.quadavan.network;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

class XmlResponseParser {

    private XmlPullParser parser = null;
    /**
     * Holds the latest wrapper map; after the document ends it is the root's wrapper, or null for
     * a new instance that saw no element.
     */
    private HashMap<String, Object> result;
    /**
     * Each instance's own, reset at each START_DOCUMENT, so parses on different threads do not
     * share them.
     */
    private Stack<HashMap<String, Object>> nodeStack;
    private Stack<String> nameStack;
    /**
     * Wrapper of the most recently started element. Text and CDATA are attached to it even after
     * it has closed, so text that follows a child's end tag lands in that child.
     */
    private HashMap<String, Object> currentElement;
    private String currentTag;
    /**
     * Text of the last ENTITY_REF event, consumed by the next TEXT event.
     */
    private String pendingText = "";
    private String name;
    private String text;

    /**
     * For <a x="1"> this pushes "a" and {a: {attributes: {x: 1}}}; the inner map is where the
     * element's text and children collect.
     */
    private void startElement() {
        this.name = this.parser.getName();
        this.currentTag = this.name;
        currentElement = new HashMap<String, Object>();
        currentElement.put(this.name, new HashMap<String, Object>());
        nameStack.push(this.name);
        if (this.parser.getAttributeCount() > 0) {
            HashMap<String, String> mArr = new HashMap<String, String>();
            int acount = this.parser.getAttributeCount();
            for (int i = 0; i < acount; i++) {
                mArr.put(this.parser.getAttributeName(i), this.parser.getAttributeValue(i));
            }
            ((HashMap<String, Object>) currentElement.get(this.name)).put("attributes", mArr);
        }
        this.result = currentElement;
        nodeStack.push(this.result);
    }

    /**
     * For <a x="1"><b>hi</b><b>yo</b></a>, the first </b> puts b = {char: hi} into a's inner map.
     * The second finds b already there and replaces it with [{char: hi}, {char: yo}]. </a> then
     * empties the stack, so the result is {a: {attributes: {x: 1}, b: [...]}}.
     */
    private void endElement() {
        this.name = this.parser.getName();
        nameStack.pop();
        HashMap<String, Object> pNode = nodeStack.pop();
        if (nodeStack.size() == 0) {
            this.result = pNode;
        } else {
            String pname = nameStack.get(nameStack.size() - 1);
            HashMap<String, Object> node = nodeStack.get(nodeStack.size() - 1);
            boolean pset = false;
            // When the parent's inner map is still empty (no attributes, text or earlier child),
            // the child's whole wrapper replaces it instead: <a><b/></a> gives {a: {b: {}}}, the
            // same shape the merge would produce.
            if ((node.get(pname)) != null && ((HashMap<String, Object>) node.get(pname)).size() > 0) {
                HashMap<String, Object> p = (HashMap<String, Object>) node.get(pname);
                //### Element exist in parent node
                if (p.containsKey(this.name)) {
                    Object obj = p.get(this.name);

                    //### Check it is a list or existing node
                    if (obj instanceof ArrayList<?>) {
                        ArrayList<Object> tmp = (ArrayList<Object>) obj;
                        if (tmp.size() > 0) {
                            tmp.add(pNode.get(this.name));
                            p.remove(this.name);
                            p.put(this.name, tmp);
                        }
                    } else {
                        ArrayList<Object> tmp = new ArrayList<Object>();
                        Object obj2 = p.get(this.name);
                        tmp.add(obj2);
                        // A third and later sibling takes the list branch above. If the existing
                        // value is a String, as happens for a child named char or cdata, the list
                        // gets this.text instead of the child's map.
                        if (obj2 instanceof HashMap<?, ?>) {
                            tmp.add(pNode.get(this.name));
                        } else {
                            if (obj2 instanceof String) {
                                tmp.add(this.text);
                            }
                        }
                        p.remove(this.name);
                        p.put(this.name, tmp);
                    }
                } else {
                    p.put(this.name, pNode.get(this.name));
                }
                pset = true;
            }
            if (!pset) {
                node.put(pname, pNode);
            }
            this.result = node;
        }
        this.text = null;
    }

    private void handleCData() {
        String text = this.parser.getText();
        // Each CDATA section overwrites the previous one and is kept apart from the "char" text.
        if (this.currentElement != null && this.currentElement.size() > 0) {
            HashMap<String, Object> element = (HashMap<String, Object>) this.currentElement.get(this.currentTag);
            if (element != null) {
                element.put("cdata", text);
            }
        }
    }

    private void handleText() throws XmlPullParserException {
        this.name = this.parser.getName();
        this.text = this.parser.getText();
        // Whitespace-only text, such as indentation between tags, is ignored.
        if (this.currentElement != null && this.currentElement.size() > 0 && !this.parser.isWhitespace()) {
            HashMap<String, Object> element = (HashMap<String, Object>) this.currentElement.get(this.currentTag);
            if (element != null) {
                // Text split by an entity is joined: "a &amp; b" arrives as "a ", "&", " b" and is
                // stored as "a & b". An entity is kept only when stored text precedes it and more
                // text follows.
                if (element.containsKey("char")) {
                    String tmp = (element.get("char")).toString();
                    if (this.pendingText.length() > 0) {
                        tmp += this.pendingText;
                    }
                    this.text = tmp += this.text;
                }

                element.put("char", this.text);
            }
        }
        this.pendingText = "";
    }

    public HashMap<String, Object> parse(InputStream in) throws IOException, XmlPullParserException {

        // A null stream is reported as an IOException, which RequestExecutor turns into a failure
        // callback.
        if (in == null) throw new IOException("Inputstream is null from the server");

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);

        this.parser = factory.newPullParser();

        parser.setInput(in, Xml.Encoding.UTF_8.toString());
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_DOCDECL, true);
        // With namespace processing on, getName returns local names, so <ns:item> is stored under
        // "item".
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);

        // nextToken, unlike next, reports entity references and CDATA as separate events, which
        // the ENTITY_REF and CDSECT cases rely on. The first event is START_DOCUMENT, so the
        // stacks exist before any tag arrives.
        for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.nextToken()) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    nodeStack = new Stack<HashMap<String, Object>>();
                    nameStack = new Stack<String>();
                    break;
                case XmlPullParser.START_TAG:
                    this.startElement();
                    break;
                case XmlPullParser.END_TAG:
                    this.endElement();
                    break;
                case XmlPullParser.TEXT:
                    this.handleText();
                    break;
                case XmlPullParser.CDSECT:
                    this.handleCData();
                    break;
                case XmlPullParser.ENTITY_REF:
                    this.pendingText = parser.getText();
            }
        }

        return this.result;
    }
}

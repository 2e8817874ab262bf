package app.airport.announcement;

import com.bravaren.focus.bravirex.net.model.AnnouncementNode;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import app.common.base.util.StringUtils;

/**
 * Custom object parser for SSML airport announcements, which is constructed as an XML document with optional tags
 * for specification of audio rate, pitch, volume and phonemes, as well as plain text and attributes for
 * conditions and variables to be inserted into the announcement.
 */
public class SsmlParser {

    /**
     * Root object of converted SSML
     */
    public AnnouncementNode rootNode;

    /**
     * Nodes representing the current parse position
     */
    public List<AnnouncementNode> nodeStack;

    /**
     * Contains the current buffer of contiguous text to be added to certain nodes
     * (eg. till end of string, till start of next tag)
     */
    public String textBuffer = "";

    public XmlPullParser xmlParser;

    /**
     * Return the node representing the current state of the XML parser (or node on top of stack after closing end tags)
     */
    public AnnouncementNode currentNode() {
        // Null when no element is open. flushText then drops the buffered text.
        if (!nodeStack.isEmpty())
            return nodeStack.get(nodeStack.size() - 1);
        return null;
    }

    /**
     * Adds the buffered text as a child node of the current node, unless it is blank, and clears the buffer
     */
    public void flushText() {
        AnnouncementNode currNode = currentNode();
        // Whitespace-only text, such as indentation between tags, is discarded rather than added
        // as a node.
        if (currNode != null && !StringUtils.isBlank(textBuffer)) {
            AnnouncementNode child = new AnnouncementNode();
            child.setText(textBuffer);
            currNode.addChild(child);
        }
        textBuffer = "";
    }

    /**
     * Creates a node from the current start tag and its attributes and pushes it onto the stack
     */
    public void startTag(XmlPullParser parser) {
        // Flushes first so that text before the tag becomes a child of the parent, ahead of the
        // new element.
        flushText();
        AnnouncementNode currNode = new AnnouncementNode();

        Map<String, String> params = new HashMap<>();
        params.put("condition", parser.getAttributeValue(null, "condition"));
        params.put("text",      parser.getAttributeValue(null, "text"));
        params.put("var",       parser.getAttributeValue(null, "var"));
        params.put("variable",  parser.getAttributeValue(null, "variable"));
        params.put("ph",        parser.getAttributeValue(null, "ph"));
        params.put("phonemes",  parser.getAttributeValue(null, "phonemes"));
        params.put("volume",    parser.getAttributeValue(null, "volume"));
        params.put("pitch",     parser.getAttributeValue(null, "pitch"));
        params.put("rate",      parser.getAttributeValue(null, "rate"));

        currNode.setTag(parser.getName());
        currNode.setCondition(params.get("condition"));
        currNode.setText(params.get("text"));
        // A non-blank short form ("var", "ph") takes precedence over its long form.
        currNode.setVariable(!StringUtils.isBlank(params.get("var"))?
                params.get("var") : params.get("variable"));
        currNode.setPhonemes(!StringUtils.isBlank(params.get("ph"))?
                params.get("ph") : params.get("phonemes"));
        if (!StringUtils.isBlank(params.get("volume")))
            currNode.setVolume(Double.valueOf(params.get("volume")));
        if (!StringUtils.isBlank(params.get("pitch")))
            currNode.setPitchMultiplier(Double.valueOf(params.get("pitch")));
        if (!StringUtils.isBlank(params.get("rate")))
            currNode.setRate(Double.valueOf(params.get("rate")));

        AnnouncementNode parent = currentNode();
        if (parent != null) parent.addChild(currNode);
        // The first element opened, normally the wrapping speak element, becomes the root.
        if (rootNode == null) rootNode = currNode;
        nodeStack.add(currNode);
    }

    /**
     * Flushes the buffered text and pops the current node from the stack
     */
    public void closeNode() {
        // Flushes before popping so that trailing text belongs to the element being closed.
        // Popping an empty stack is ignored.
        flushText();
        if (!nodeStack.isEmpty())
            nodeStack.remove(nodeStack.size() - 1);
    }

    /**
     * Creates the pull parser for the SSML string wrapped in a speak element
     *
     * @param string contains the SSML string to parse
     */
    public SsmlParser(String string) {
        try {
            // Wrapping gives the input a single root, so plain text or several sibling tags still
            // parse as one XML document.
            string = "<speak>" + string + "</speak>";

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(false);
            xmlParser = factory.newPullParser();
            xmlParser.setInput(new StringReader(string));
        }
        catch (Exception e) {
        }
    }
}

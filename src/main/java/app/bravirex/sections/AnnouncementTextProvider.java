/*
 * Turns an announcement's per-language texts into lists of languages and spoken text. The caller
 * sets the public announcement field first. getAvailableLanguages lists the visible language keys
 * with the device language first and English second. isLanguageSpoken checks a key against the
 * manager's missing text-to-speech languages through toLocale. buildSpeech parses the chosen key's
 * markup into a node tree, lets a PlaceholderVisitor with a SpokenNameResolver turn the tree into
 * speech elements, and joins them into spanned text with pitch and rate. The groups list is taken
 * from the lookup's model at construction and read by index through getGroup.
 */
package app.bravirex.sections;

import android.text.SpannableStringBuilder;
import android.text.style.TtsSpan;

import app.airport.announcement.AnnouncementLookup;
import app.airport.announcement.DoublePair;
import app.airport.announcement.PlaceholderVisitor;
import app.airport.announcement.SpannableSpeech;
import app.airport.announcement.SpeechElement;
import app.airport.announcement.SpokenNameResolver;
import app.airport.announcement.SsmlParser;
import app.core.BraviRexManager;

import com.google.common.base.Strings;

import com.bravaren.focus.bravirex.net.model.Announcement;
import com.bravaren.focus.bravirex.net.model.AnnouncementContent;
import com.bravaren.focus.bravirex.net.model.AnnouncementGroup;
import com.bravaren.focus.bravirex.net.model.AnnouncementNode;
import com.bravaren.focus.bravirex.view.model.FocusConfigurationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

public class AnnouncementTextProvider {

    /**
     * Set by the caller before any language or speech method runs; while it is null they return an
     * empty list or empty speech.
     */
    public Announcement announcement = null;
    public AnnouncementLookup context;
    public ArrayList<AnnouncementGroup> groups;

    public AnnouncementTextProvider(AnnouncementLookup context) {
        this.context = context;
        groups = context.model.getOrderedGroups();
    }

    /**
     * Keys keep the contents map's iteration order apart from the two moves at the end. Example:
     * keys de, en and fr with filter [fr] keep en and fr and drop de; on an fr_FR device neither
     * "fr-FR" nor "fr_FR" is a key, so plain fr moves to the front, giving [fr, en].
     */
    public ArrayList<String> getAvailableLanguages() {
        if (announcement != null) {
            Map<String, AnnouncementContent> contents = announcement.getContents();
            if (contents != null) {
                Set<String> set = contents.keySet();
                List<String> list = new ArrayList<>(set);
                ArrayList<String> out = new ArrayList<>();
                for (String l : list) {
                    AnnouncementContent content = contents.get(l);
                    // Hidden contents are dropped before any language test, so even a hidden
                    // English text is never listed.
                    boolean hidden = content.isHidden();
                    if (hidden) {
                        continue;
                    }
                    boolean include = false;
                    List<String> filter = FocusConfigurationManager.sharedConfiguration()
                            .getAnnouncementConfiguration().getLanguageFilter();
                    // An empty key is never listed. A key starting with en passes whatever the
                    // filter holds. Other keys must start with one of the filter's prefixes,
                    // unless the filter is null or empty, which lets every key through.
                    if (Strings.isNullOrEmpty(l)) {
                        include = false;
                    } else if (l.startsWith("en")) {
                        include = true;
                    } else if (filter != null && !filter.isEmpty()) {
                        for (String f : filter) {
                            if (l.startsWith(f)) {
                                include = true;
                                break;
                            }
                        }
                    } else if (filter == null || filter.isEmpty()) {
                        include = true;
                    }
                    if (include) {
                        out.add(l);
                    }
                }
                // Only the first of the three forms found is moved to index 0. On a device with no
                // country the first two forms become, for example, "fr-" and "fr_".
                String p1 = Locale.getDefault().getLanguage() + '-' + Locale.getDefault().
                        getCountry();
                String p2 = Locale.getDefault().getLanguage() + '_' + Locale.getDefault().
                        getCountry();
                String p3 = Locale.getDefault().getLanguage();
                if (out.contains(p1)) {
                    out.remove(p1);
                    out.add(0, p1);
                } else if (out.contains(p2)) {
                    out.remove(p2);
                    out.add(0, p2);
                } else if (out.contains(p3)) {
                    out.remove(p3);
                    out.add(0, p3);
                }
                // When present and the first entry is not exactly "en", "en" is placed at index 1, right
                // after the preferred language. Other English keys such as "en-GB" are not moved.
                if (!out.isEmpty() && !out.get(0).equals("en") && out.contains("en")) {
                    out.remove("en");
                    out.add(1, "en");
                }
                return out;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Returns false only when the key parses to a locale whose language code is in the manager's
     * missing set. A null set, or a key that toLocale rejects, counts as spoken. Example: "de-AT"
     * is checked as "de".
     */
    public boolean isLanguageSpoken(String language){
        Set<String> keys = BraviRexManager.getInstance().missingTtsLanguages;
        return keys == null || toLocale(language) == null ||
                !keys.contains(toLocale(language).getLanguage());
    }


    /**
     * Returns empty speech when the language, the announcement, the contents map or that
     * language's text is missing or empty. Otherwise the text and prosody both come from the same
     * content entry.
     */
    public SpannableSpeech buildSpeech(String language) {
        if (language == null || language.isEmpty() || announcement == null) {
            return new SpannableSpeech("");
        }
        Map<String, AnnouncementContent> contents = announcement.getContents();
        if (contents == null) {
            return new SpannableSpeech("");
        }
        AnnouncementContent content = contents.get(language);
        SpannableSpeech speech;
        if (content != null && content.getText() != null && !content.getText().isEmpty()) {
            String text = content.getText();
            String contentLanguage = content.getLanguage();
            PlaceholderVisitor visitor = new PlaceholderVisitor(contentLanguage);
            SsmlParser parser = new SsmlParser(text);
            // The parser's tree state is reset before the first event is read, so the loop starts
            // with no root, an empty open-node stack and an empty text buffer.
            parser.rootNode = null;
            parser.nodeStack = new ArrayList<>();
            parser.textBuffer = "";
            // Walk the markup and build the node tree
            try {
                for (int eventType = parser.xmlParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT;
                        eventType = parser.xmlParser.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        parser.startTag(parser.xmlParser);
                    } else if (eventType == XmlPullParser.END_TAG) {
                        XmlPullParser xml = parser.xmlParser;
                        AnnouncementNode node = parser.currentNode();
                        String name = xml.getName();
                        // An end tag closes the current node only when its name matches that
                        // node's tag, ignoring case; a stray or mismatched end tag is skipped and
                        // the node stays open.
                        if (node != null && name.equalsIgnoreCase(node.getTag())) {
                            parser.closeNode();
                        }
                    } else if (eventType == XmlPullParser.TEXT) {
                        XmlPullParser xml = parser.xmlParser;
                        parser.textBuffer = parser.textBuffer + xml.getText();
                    }
                }
            } catch (Exception e) {
                // Any parse error ends the walk. One closeNode call finishes the node in progress,
                // and the partial tree built so far is still visited and spoken.
                parser.closeNode();
            }
            AnnouncementNode root = parser.rootNode;
            SpokenNameResolver resolver = new SpokenNameResolver(context.voiceSource, context.model, context);
            DoublePair prosody = new DoublePair();
            visitor.results = new ArrayList<>();
            root.accept(visitor, resolver);
            List<SpeechElement> elements = visitor.results;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (SpeechElement element : elements) {
                String part = element.getText();
                if (!Strings.isNullOrEmpty(part)) {
                    // start is taken before the separator space is added, so each span also covers
                    // the space put in front of its text.
                    int start = builder.length();
                    // Separate words from the preceding element
                    if (builder.length() > 0 && Character.isLetterOrDigit(part.charAt(0))) {
                        builder.append(" ");
                    }
                    builder.append(part);
                    int end = builder.length();
                    TtsSpan span = element.getSpan();
                    if (span != null) {
                        builder.setSpan(span, start, end, 33);
                    }
                }
            }
            speech = new SpannableSpeech(builder);
            // English text is spoken slightly slower by default
            double rate = !visitor.language.isEmpty() && visitor.language.equals("en") ? 0.9 : 1.0;
            // The root is the speak element that the parser wraps around the text; the text's own
            // single top element (a speak or prosody element) carries its pitch and rate.
            AnnouncementNode top = root.getChildren() != null && root.getChildren().size() == 1 ? root.getChildren().get(0) : root;
            // lower holds the pitch multiplier and upper holds the rate, each read from the top
            // node with 1.0 or the rate above as the argument. The rate test is exact, so "en-GB"
            // gets 1.0.
            prosody.lower = top.getPitchMultiplier(Double.valueOf(1.0));
            prosody.upper = top.getRate(Double.valueOf(rate));
            root.getVolume(Double.valueOf(1.0));
            speech.prosody = prosody;
        } else {
            speech = new SpannableSpeech("");
        }
        return speech;
    }

    public AnnouncementGroup getGroup(int groupIndex) {
        AnnouncementGroup group = null;
        // An index at or past the list's size, or a null slot, gives null.
        if (groups != null && groups.size() > groupIndex && groups.get(groupIndex) != null) {
            group = groups.get(groupIndex);
        }
        return group;
    }

    public Locale toLocale(String str) {
        if (str == null || str.isEmpty() || str.length() < 2) {
            return null;
        }
        // Splits on hyphens and underscores into language, country and variant. String.split drops
        // trailing empty parts, so "en-" becomes Locale("en"), and "pt_BR" becomes Locale("pt",
        // "BR"). Four or more parts return null.
        String[] s = str.split("[\\-_]");
        Locale l = null;
        switch (s.length) {
            case 1:
                l = new Locale(s[0]);
                break;
            case 2:
                l = new Locale(s[0], s[1]);
                break;
            case 3:
                l = new Locale(s[0], s[1], s[2]);
                break;
        }
        return l;
    }
}

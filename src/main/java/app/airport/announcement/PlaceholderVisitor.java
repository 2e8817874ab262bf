/*
 * Turns the text of an announcement node into speech elements for one language. visit builds a
 * regex of placeholders and phonetic words and walks its matches in order. It hands the plain text
 * between matches, and each match with its element, to a SpeechListBuilder. A match is resolved
 * first as a flight name or phonetic replacement through the SpokenNameResolver, then by variable
 * expansion, and last as an empty element. visit only appends to results.
 */
package app.airport.announcement;

import com.bravaren.focus.bravirex.dto.LocalizedNames;
import com.bravaren.focus.bravirex.net.model.AnnouncementNode;
import com.bravaren.focus.bravirex.net.model.IAnnouncementNodeVisitor;
import com.bravaren.focus.bravirex.net.model.PhoneticReplacement;

import app.cache.source.FlightDataView;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaceholderVisitor
        implements IAnnouncementNodeVisitor {

    /**
     * Elements from successive visits follow one another in visit order.
     */
    public List<SpeechElement> results = new ArrayList<>();

    /**
     * Passed to the ReplacementContext; when it is null the name lookups use a fixed fallback
     * code.
     */
    public String language;

    public PlaceholderVisitor(String textLanguage) {
        this.language = textLanguage;
    }

    /**
     * Does nothing when the node text is null or empty or flightSource is null. flightSource must
     * also be a SpokenNameResolver, since it is cast to one for the phonetic and name lookups.
     */
    @Override
    public void visit(AnnouncementNode node, ReplacementMap flightSource) {
        String textContent = node.getText();
        if (!Strings.isNullOrEmpty(textContent)) {
            if (flightSource != null) {
                String language = this.language;

                // Bundles this source, a new TtsSpanFactory and the language; the loop reads them
                // back from the normalizer's filter to resolve each match.
                ReplacementContext ctx = new ReplacementContext(this, flightSource, new TtsSpanFactory(), language);
                SpokenNameResolver resolver = (SpokenNameResolver) flightSource;
                Map<String, PhoneticReplacement> phoneticMap = resolver.getPhoneticReplacements();
                List<String> phoneticVariables = null;
                // Without a phonetic map, only the two placeholder forms are matched.
                if (phoneticMap != null) {
                    phoneticVariables = new ArrayList<>(phoneticMap.keySet());
                }
                // Matches ${Name} and %NAME% placeholders, plus every phonetic replacement word
                String pattern = "\\$\\{([A-Za-z0-9-_?]+)\\}|\\%([A-Z0-9-_]+)\\%";
                // Each phonetic key is added literally as a whole-word alternative. For example, a key
                // "Gate" appends "|\b\QGate\E\b". The placeholder alternatives come first in the
                // pattern, so the regex tries them before any phonetic word.
                if (phoneticVariables != null && phoneticVariables.size() > 0) {
                    for (String phoneticVariable : phoneticVariables) {
                        String namePattern = "|\\b" + Pattern.quote(phoneticVariable) + "\\b";
                        pattern += namePattern;
                    }
                }
                // Elements collect here and are copied into results only after the whole text has
                // been walked.
                List<SpeechElement> tempCollection = new ArrayList<>();
                SpeechListBuilder speechListBuilder = new SpeechListBuilder( tempCollection);
                TextNormalizer textNormalizer = new TextNormalizer<>(pattern, ctx, speechListBuilder);
                // Splits the combined flight code into two placeholders before matching. The
                // replace is case-sensitive, so "${flightcode}" or "%FLIGHTCODE%" stay whole and
                // reach the flight code cases in the switch.
                textContent = textContent.replace("${FlightCode}", "${AirlineId}${FlightNumber}");
                if (textContent != null) {
                    Pattern regex = textNormalizer.pattern;
                    // Index just past the last match; each plain-text slice runs from here to the
                    // next match start.
                    int position = 0;
                    if (regex != null) {
                        Matcher matcher = regex.matcher(textContent);
                        // Example: "Gate ${Gate}" with no phonetic map gives one match at 5..12.
                        // "Gate " is appended as plain text, then "${Gate}" with its element, and
                        // position becomes 12, the length, so no trailing text is added.
                        while (matcher.find()) {
                            int start = matcher.start();
                            int end = matcher.end();

                            // Plain text in front of the placeholder
                            String plainText = textContent.substring(position, start);
                            // For adjacent matches such as "${AirlineId}${FlightNumber}", the
                            // slice is empty but is still normalized and appended.
                            if (textNormalizer.consumer != null) {
                                String normalized = textNormalizer.normalize(plainText);
                                ((SpeechListBuilder) textNormalizer.consumer).append(normalized, null, null);
                            }

                            String placeholder = matcher.group();
                            SpeechElement element;
                            // The filter and consumer are read back as ReplacementContext and
                            // SpeechListBuilder; other types would fail these casts.
                            if (textNormalizer.filter != null) {
                                ReplacementContext filter = (ReplacementContext) textNormalizer.filter;
                                SpeechFactory factory = filter.callback;
                                String nameLanguage = filter.language;
                                SpokenNameResolver names = (SpokenNameResolver) filter.context;
                                if (nameLanguage == null) {
                                    nameLanguage = "xx";
                                }
                                LocalizedNames.LocalizedName name;
                                // Without a placeholder or a flight context, no name is looked up
                                // and the match goes to variable expansion below.
                                if (placeholder != null && names.flightContext != null) {
                                    // The switch compares the lowercased match, so "%ORIGIN%" hits
                                    // "%origin%" and "${Origin}" hits "${origin}". The bare words
                                    // such as "origin" are reached only through a phonetic key
                                    // with that spelling, which then resolves from flight data
                                    // instead of the phonetic map.
                                    switch (placeholder.toLowerCase()) {
                                        // Resolves the flight view's getComment() value through
                                        // resolveName. A missing value gives an empty-named entry
                                        // rather than null, so the match never reaches variable
                                        // expansion.
                                        case "${airlinename}":
                                        case "airlinename":
                                            if (((FlightDataView) names.flightContext).getComment() != null) {
                                                name = names.resolveName(((FlightDataView) names.flightContext).getComment(), nameLanguage);
                                            } else {
                                                name = new LocalizedNames.LocalizedName("");
                                            }
                                            break;
                                        case "${operatingairline}":
                                            if (((FlightDataView) names.flightContext).getOperator() != null) {
                                                name = names.resolveName(((FlightDataView) names.flightContext).getOperator(), nameLanguage);
                                            } else {
                                                name = new LocalizedNames.LocalizedName("");
                                            }
                                            break;
                                        // Origin and destination use lookupSpokenName rather than
                                        // resolveName; a missing airport gives a
                                        // default-constructed name, not null.
                                        case "${origin}":
                                        case "%origin%":
                                        case "origin":
                                            if (((FlightDataView) names.flightContext).getOrigin() != null) {
                                                name = names.lookupSpokenName(((FlightDataView) names.flightContext).getOrigin(), nameLanguage);
                                            } else {
                                                name = new LocalizedNames.LocalizedName();
                                            }
                                            break;
                                        case "${destination}":
                                        case "%destination%":
                                        case "destination":
                                            if (((FlightDataView) names.flightContext).getDestination() != null) {
                                                name = names.lookupSpokenName(((FlightDataView) names.flightContext).getDestination(), nameLanguage);
                                            } else {
                                                name = new LocalizedNames.LocalizedName();
                                            }
                                            break;
                                        // A null name sends these to expandVariable, so they are
                                        // expanded as plain variables.
                                        case "%flightcode%":
                                        case "${flightcode}":
                                        case "${flightnumber}":
                                            name = null;
                                            break;
                                        default:
                                            // Phonetic replacement: exact key first, then case-insensitive
                                            name = null;
                                            // Any ${...} or %...% placeholder not listed above
                                            // also ends up here; without a matching key its name
                                            // stays null and it is expanded as a variable.
                                            Map<String, PhoneticReplacement> replacements = names.getPhoneticReplacements();
                                            if (replacements != null) {
                                                PhoneticReplacement replacement = replacements.get(placeholder);
                                                if (replacement == null) {
                                                    for (Map.Entry<String, PhoneticReplacement> entry : replacements.entrySet()) {
                                                        // The first key in the map's iteration order that
                                                        // matches ignoring case wins.
                                                        if (entry.getKey().equalsIgnoreCase(placeholder)) {
                                                            replacement = entry.getValue();
                                                            break;
                                                        }
                                                    }
                                                }
                                                if (replacement != null) {
                                                    name = replacement.getLocalizedNames().getLocalizedName(nameLanguage);
                                                }
                                            }
                                            break;
                                    }
                                } else {
                                    name = null;
                                }
                                // A found name wins over variable expansion. Its spoken form is
                                // preferred, and the written name is used when there is no spoken
                                // form.
                                if (name != null) {
                                    String spokenName = name.getSpokenName() != null ? name.getSpokenName() : name.getName();
                                    element = ((TtsSpanFactory) factory).createElement(placeholder, spokenName, name);
                                } else {
                                    String value = names.expandVariable(placeholder);
                                    if (value != null) {
                                        element = ((TtsSpanFactory) factory).createElement(placeholder, value, null);
                                    } else {
                                        element = null;
                                    }
                                }
                                // An unresolved match still gets an element, with empty text.
                                if (element == null) {
                                    element = ((TtsSpanFactory) filter.callback).createElement(placeholder, "", null);
                                }
                            } else {
                                element = null;
                            }
                            // The normalized match is passed as both text and key along with its
                            // element, while plain text goes with two nulls.
                            if (textNormalizer.consumer != null) {
                                String normalized = textNormalizer.normalize(placeholder);
                                ((SpeechListBuilder) textNormalizer.consumer).append(normalized, normalized, element);
                            }
                            position = end;
                        }
                    }

                    // Plain text after the last placeholder
                    if (position < textContent.length()) {
                        // Also covers text with no matches or no compiled pattern: position is
                        // still 0, so the whole text is appended as plain text.
                        String plainText = textContent.substring(position);
                        if (textNormalizer.consumer != null) {
                            String normalized = textNormalizer.normalize(plainText);
                            ((SpeechListBuilder) textNormalizer.consumer).append(normalized, null, null);
                        }
                    }
                }
                // The node's elements are appended together, after those from earlier visits.
                results.addAll(tempCollection);
            }
        }
    }

}

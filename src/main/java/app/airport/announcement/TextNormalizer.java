package app.airport.announcement;

import java.util.regex.Pattern;

/**
 * TextNormalizer holds a case-insensitive pattern, a filter and a sink for announcement text
 * and normalizes the whitespace of a text.
 */
public class TextNormalizer<T> {

    public Pattern pattern = null;
    public ElementFilter<T> filter = null;
    public ElementSink<T> consumer = null;

    /**
     * Removes spaces around line breaks, collapses repeated spaces and line breaks and strips
     * leading and trailing spaces. Nothing is changed when no filter is set.
     *
     * @param text input string that will have extra whitespace ignored
     * @return normalized string
     */
    public final String normalize(String text) {
        // A null filter or null text returns the input unchanged.
        if (filter != null && text != null) {
            // Example: " a  b \n\n c " becomes "a b\nc". Each loop shrinks the text, so it
            // terminates.
            text = text.replaceAll(" \n", "\n").replaceAll("\n ", "\n");
            while (text.contains("  "))
                text = text.replaceAll("  ", " ");
            while (text.contains("\n\n"))
                text = text.replaceAll("\n\n", "\n");
            while (text.startsWith(" "))
                text = text.substring(1);
            while (text.endsWith(" "))
                text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    /**
     * Constructs text normalizer with the given regular expression (compiled case-insensitively),
     * filter and sink
     */
    public TextNormalizer(String regex, ElementFilter<T> filter, ElementSink<T> sink) {
        // An invalid regex throws PatternSyntaxException here, and a null regex throws
        // NullPointerException.
        this.pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        this.filter = filter;
        this.consumer = sink;
    }
}

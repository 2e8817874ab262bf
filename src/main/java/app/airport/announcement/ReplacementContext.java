/*
 * Bundles the replacement map, speech factory and language that PlaceholderVisitor reads back when
 * resolving a match; the visitor argument is not stored.
 */
package app.airport.announcement;

/**
 * ReplacementContext
 */
public class ReplacementContext implements ElementFilter<SpeechElement> {
    public final ReplacementMap context;
    public final SpeechFactory callback;
    public final String language;

    public ReplacementContext(PlaceholderVisitor visitor, ReplacementMap context, SpeechFactory callback, String language) {
        this.context = context;
        this.callback = callback;
        this.language = language;
    }
}

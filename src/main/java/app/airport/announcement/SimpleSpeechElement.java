package app.airport.announcement;

import android.text.style.TtsSpan;

import com.bravaren.focus.bravirex.dto.LocalizedNames.LocalizedName;

/**
 * Contains one element of processed SSML text together with an optional TTS span.
 */
public class SimpleSpeechElement implements SpeechElement {

    public String text;
    public TtsSpan span;

    /**
     * Creates new SimpleSpeechElement containing only the text segment.
     * 
     * @param text contains final processed string from SSML element
     */
    public SimpleSpeechElement(String text) {
        this.text = text;
    }
    
    /**
     * Creates new speech element with a TTS span
     * 
     * @param text contains final processed string from SSML element 
     * @param span the span for SpannableString, may be null
     * @param locName contains the localized speech name
     */
    public SimpleSpeechElement(String text, TtsSpan span, LocalizedName locName)
    {
        // span may be null, which means plain text. locName is accepted but not stored.
        this.text = text;
        this.span = span;
    }


    /**
     * Getter method for TTS builder span
     *
     * @return the span
     */
    @Override
    public TtsSpan getSpan()
    {
        return span;
    }

    /**
     * Setter method for TTS span
     * 
     * @param span the span for SpannableString
     */
    @Override
    public void setSpan(TtsSpan span)
    {
        this.span = span;
    }
    
    @Override
    public String getText() {
        return text;
    }
    
    @Override
    public String toString() {
        // Returns the raw text, so the element concatenates as its text.
        return text;
    }
}

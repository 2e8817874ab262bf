package app.airport.announcement;

import android.text.style.TtsSpan;

/**
 * A piece of announcement text with an optional TTS span.
 */
public interface SpeechElement {

    /**
     * @return the TTS span, or null if none is set
     */
    TtsSpan getSpan();

    /**
     * @param sp the TTS span to set
     */
    void setSpan(TtsSpan sp);

    /**
     * @return the text of this element
     */
    String getText();
}

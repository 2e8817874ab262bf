package app.airport.announcement;

import android.text.style.TtsSpan;

import com.bravaren.focus.bravirex.dto.LocalizedNames.LocalizedName;

import app.common.base.util.StringUtils;

/**
 * Creates speech elements and attaches a TTS span for flight numbers (digits), airline ids (verbatim)
 * and localized names that carry a text replacement (text).
 */
public class TtsSpanFactory implements SpeechFactory
{


    /**
     * Creates the speech element with its span
     *
     * @return - the speech element, with a span if one applies
     */
    public SpeechElement createElement(String key, String spokenValue, LocalizedName locName)
    {
        // Starts without a span. The key checks take precedence over the localized text
        // replacement.
        SpeechElement element = new SimpleSpeechElement(spokenValue, null, locName);
        
        if ("${flightnumber}".equalsIgnoreCase(key) || "%flightnumber%".equalsIgnoreCase(key)) {
            // A digits span makes TTS read the flight number as a series of digits. Both ${...}
            // and %...% keys match, ignoring case.
            TtsSpan.Builder builder = new TtsSpan.Builder<>(TtsSpan.TYPE_DIGITS)
                    .setStringArgument(TtsSpan.ARG_DIGITS, spokenValue);
            element.setSpan(builder.build());
        } else if ("${airlineid}".equalsIgnoreCase(key) || "%airlineid%".equalsIgnoreCase(key)) {
            // A verbatim span makes TTS spell the airline id character by character.
            TtsSpan.Builder builder = new TtsSpan.Builder<>(TtsSpan.TYPE_VERBATIM)
                    .setStringArgument(TtsSpan.ARG_VERBATIM, spokenValue);
            element.setSpan(builder.build());
        } else if (locName != null && !StringUtils.isBlank(locName.getTextReplacement())) {
            TtsSpan.Builder builder = new TtsSpan.Builder<>(TtsSpan.TYPE_TEXT)
                    .setStringArgument(TtsSpan.ARG_TEXT, locName.getTextReplacement());
            element.setSpan(builder.build());
        }

        return element;
    }
}

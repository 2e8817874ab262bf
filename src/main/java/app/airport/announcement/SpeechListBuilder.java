/*
 * Wraps appended pieces of announcement text as speech elements and adds them, in call order, to a
 * list the caller supplies.
 */
package app.airport.announcement;

import java.util.List;

/**
 * Collects speech elements into a list.
 */
public final class SpeechListBuilder implements ElementSink<SpeechElement>
{

    public final List elements;

    public void append(String plainText, String elementName, Object element)
    {
        // The element must be null or a SpeechElement, or this cast throws.
        SpeechElement speechElement = (SpeechElement) element;
        // The given element is kept only when both the name and the element are non-null;
        // otherwise the plain text is wrapped instead.
        if (elementName != null) {
            if (speechElement != null) {
                elements.add(speechElement);
            } else {
                elements.add(new SimpleSpeechElement(plainText));
            }
        }
        else {
            elements.add(new SimpleSpeechElement(plainText));
        }
    }
    
    /**
     * Constructs new builder with reference to accumulator list of SpeechElements
     */
    public SpeechListBuilder(List speechElements) {
        // The list is stored by reference, so each append shows up in the caller's list.
        this.elements = speechElements;
    }

}

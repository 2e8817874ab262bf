/*
 * Holds one piece of localized text; only the language, plain text and title are exposed through
 * the message-content interface.
 */
package app.flight.model;

public class LocalizedText implements
		app.domain.airport.MessageContent
{
	public String id;
	public String language;
	public String title;
	public String plainText;
	public String key;
	public String markup;
	
	@Override public String getLanguage() { return language; }
	@Override public String getPlainTextContent() { return plainText; }
	@Override public String getTitle() { return title; }
}

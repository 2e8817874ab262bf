package com.bravaren.focus.bravirex.net.model;

import app.domain.airport.MessageContent;
import com.google.gson.annotations.SerializedName;

/**
 * An implementation of the message content interface.
 */
public class MessageContentTransportData implements MessageContent {

  @SerializedName("Title")
  public String title;
  @SerializedName("Content")
  public String plainTextContent;
  @SerializedName("Language")
  public String language;
  @SerializedName("ContentType")
  public String contentType;
  @SerializedName("RichContent")
  public String richContent;

  /**
   * Instantiates a new Message content transport data.
   */
  public MessageContentTransportData() {
    super();
  }

  /**
   * Gets content type.
   *
   * @return the content type
   */
  public String getContentType() {
    return contentType;
  }

  /**
   * Gets language.
   *
   * @return the language
   */
  @Override
  public String getLanguage() {
    return language;
  }

  /**
   * Gets plain text content.
   *
   * @return the plain text content
   */
  @Override
  public String getPlainTextContent() {
    return plainTextContent;
  }

  /**
   * Gets rich content.
   *
   * @return the rich content
   */
  public String getRichContent() {
    return richContent;
  }

  /**
   * Gets title.
   *
   * @return the title
   */
  @Override
  public String getTitle() {
    return title;
  }

  /**
   * Sets content type.
   *
   * @param contentType the content type
   */
  public void setContentType(String contentType) {
    this.contentType = contentType;
  }

  /**
   * Sets language.
   *
   * @param language the language
   */
  public void setLanguage(String language) {
    this.language = language;
  }

  /**
   * Sets plain text content.
   *
   * @param plainTextContent the plain text content
   */
  public void setPlainTextContent(String plainTextContent) {
    this.plainTextContent = plainTextContent;
  }

  /**
   * Sets rich content.
   *
   * @param richContent the rich content
   */
  public void setRichContent(String richContent) {
    this.richContent = richContent;
  }

  /**
   * Sets title.
   *
   * @param title the title
   */
  public void setTitle(String title) {
    this.title = title;
  }
}

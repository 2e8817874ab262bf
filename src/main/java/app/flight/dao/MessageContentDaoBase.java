/*
 * Specializes the generic entity DAO base for localized text records, adding nothing.
 */
package app.flight.dao;

import app.flight.model.LocalizedText;

public abstract class MessageContentDaoBase extends EntityDaoBase<LocalizedText> {
}

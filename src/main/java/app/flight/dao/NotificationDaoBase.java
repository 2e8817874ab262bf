/*
 * Base type that fixes the shared entity DAO operations to Venue.
 */
package app.flight.dao;

import app.flight.model.Venue;

public abstract class NotificationDaoBase extends EntityDaoBase<Venue> {
}

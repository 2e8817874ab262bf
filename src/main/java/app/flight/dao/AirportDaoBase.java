/*
 * Binds the shared insert, update and upsert contract to AirportInfo entities.
 */
package app.flight.dao;

import app.flight.model.AirportInfo;

public abstract class AirportDaoBase extends EntityDaoBase<AirportInfo> {
}

/*
 * Binds the shared insert, update and upsert contract to CityInfo entities.
 */
package app.flight.dao;

import app.flight.model.CityInfo;

public abstract class CityDaoBase extends EntityDaoBase<CityInfo> {
}

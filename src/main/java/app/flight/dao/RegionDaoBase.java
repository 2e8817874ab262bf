/*
 * Binds the shared insert, update and upsert contract to CountryInfo entities.
 */
package app.flight.dao;

import app.flight.model.CountryInfo;

public abstract class RegionDaoBase extends EntityDaoBase<CountryInfo> {
}

/*
 * Declares remark counting and timestamp-based deletion on the generic entity DAO.
 */
package app.flight.dao;

import app.flight.model.Remark;

public abstract class FlightValueDao extends EntityDaoBase<Remark> {
    public abstract Integer countAll();
    public abstract int deleteBefore(long timestamp);
    public abstract int deleteBetween(long beginTime, long endTime);
}

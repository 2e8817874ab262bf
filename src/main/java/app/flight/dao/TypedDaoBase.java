/*
 * Generic abstract base that adds no members to EntityDaoBase.
 */
package app.flight.dao;

public abstract class TypedDaoBase<T> extends EntityDaoBase<T> {
}

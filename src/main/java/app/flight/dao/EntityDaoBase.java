/*
 * Defines the write operations each DAO must supply and builds bulk upsert from them: insert
 * everything, then update only the entities whose insert came back as -1.
 */
package app.flight.dao;

import java.util.ArrayList;
import java.util.List;

public abstract class EntityDaoBase<T> {

    public abstract long insertAndReturnId(T entity);

    public abstract List<Long> insertAndReturnIds(List<T> entities);

    public abstract void update(T entity);

    public abstract void updateAll(List<T> entities);

    public abstract void upsert(T entity);

    public void upsertAll(List<T> entities) {

        List<Long> insertResult = insertAndReturnIds(entities);

        ArrayList<T> updateList = new ArrayList<>();

        // Relies on insertResult matching entities index for index. For example, ids [4, -1, 9]
        // for [A, B, C] send only B to updateAll.
        for (int i = 0; i < insertResult.size(); i++) {
            long row = insertResult.get(i);

            if (row == -1) {
                // Insert was ignored, so this entity is written by the update pass below
                updateList.add(entities.get(i));
            }
        }

        if (!updateList.isEmpty()) {
            updateAll(updateList);
        }
    }
}

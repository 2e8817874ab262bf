/*
 * Persists Venue entities in the notifications table through Room adapters, and each public write
 * runs inside a database transaction that commits only if the adapter call returns normally.
 * Inserts use INSERT OR IGNORE, so a conflicting row is skipped and reported as id -1; upsert
 * turns that -1 into an UPDATE of the same flight_id and name. Venue's name, city and country fill
 * the flight_id, name and notification_value columns in that order.
 */
package app.flight.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.flight.model.Venue;

import java.util.List;

public final class NotificationDao extends NotificationDaoBase {
  public final RoomDatabase database;
  public final EntityInsertionAdapter<Venue> insertionAdapter;
  /**
   * Used by update and updateAll, and through update by upsert, to rewrite a row matched by
   * flight_id and name.
   */
  public final EntityDeletionOrUpdateAdapter<Venue> updateAdapter;

  @Override
  public long insertAndReturnId(Venue entity) {
    // Room's guard against running this blocking transaction from inside a suspending one.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    long value;
    try {
      // Yields the new rowid, or -1 when OR IGNORE skipped the row because of a conflict.
      value = insertionAdapter.insertAndReturnId(entity);
      this.database.setTransactionSuccessful();
    } finally {
      // If setTransactionSuccessful has not run, ending the transaction here rolls the insert
      // back, so an exception leaves the table unchanged.
      this.database.endTransaction();
    }
    return value;
  }

  public NotificationDao(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Venue>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `notifications` (`flight_id`,`name`,`notification_value`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Venue entity) {
        // bindString does not accept null, so each nullable field is bound as SQL NULL instead.
        if (entity.name == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.name);
        }
        if (entity.city == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.city);
        }
        if (entity.country == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.country);
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<Venue>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `notifications` WHERE `flight_id` = ? AND `name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Venue entity) {
        if (entity.name == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.name);
        }
        if (entity.city == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.city);
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Venue>(database) {
      @Override
      public String createQuery() {
        // Placeholders 4 and 5 select the existing row by flight_id and name. The bind below fills
        // them from the same fields as placeholders 1 and 2, so the key is rewritten to itself and
        // only notification_value actually changes.
        return "UPDATE OR ABORT `notifications` SET `flight_id` = ?,`name` = ?,`notification_value` = ? WHERE `flight_id` = ? AND `name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Venue entity) {
        if (entity.name == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.name);
        }
        if (entity.city == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.city);
        }
        if (entity.country == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.country);
        }
        if (entity.name == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.name);
        }
        if (entity.city == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.city);
        }
      }
    };
  }

  @Override
  public List<Long> insertAndReturnIds(List<Venue> entity) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    List<Long> long_;
    try {
      // Returns one id per input Venue in list order, with -1 for each one ignored on conflict;
      // all the inserts share this single transaction.
      long_ = insertionAdapter.insertAndReturnIdsList(entity);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
    return long_;
  }

  @Override
  public void update(Venue entity) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // A Venue with no matching flight_id and name row updates nothing and raises no error.
      updateAdapter.handle(entity);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void updateAll(List<Venue> entity) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      updateAdapter.handleMultiple(entity);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void upsertAll(List<Venue> entity) {
    this.database.beginTransaction();
    try {
      // Delegates to the base implementation, and wrapping it here makes the whole list commit or
      // roll back as one unit.
      super.upsertAll(entity);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void upsert(Venue entity) {
    this.database.beginTransaction();
    try {
      // A Venue whose row already exists gets -1 from the ignored insert and is then updated. The
      // inner transactions of both calls nest inside this one, so the insert and the update commit
      // together.
      if ((insertAndReturnId(entity) == -1)) {
        update(entity);
      }
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

}

package app.flight.dao;

import a.p.b_2;
import a.p.c_2;
import a.p.i;
import a.r.a.f.f_2;
import app.flight.model.Venue;

import java.util.List;

/**
 * Writes Venue rows to the notifications table. Each write method brackets its work with c() and
 * e().
 */
public final class NotificationDao extends NotificationDaoBase {
  public final i database;
  public final c_2<Venue> insertionAdapter;
  public final b_2<Venue> updateAdapter;

  @Override
  public long insertAndReturnId(Venue entity) {
    // b() and c() run before the try. h() is reached only if the adapter call returns normally,
    // and e() runs on every path, including after an exception.
    this.database.b();
    this.database.c();
    long value;
    try {
      value = insertionAdapter.b(entity);
      this.database.h();
    } finally {
      this.database.e();
    }
    return value;
  }

  public NotificationDao(i database) {
    this.database = database;
    this.insertionAdapter = new c_2<Venue>(database) {
      @Override
      public String b() {
        // OR IGNORE skips a conflicting row instead of failing. insertOrUpdate treats the returned
        // id -1 as a skipped insert.
        return "INSERT OR IGNORE INTO `notifications` (`flight_id`,`name`,`notification_value`) VALUES (?,?,?)";
      }

      @Override
      public void a(f_2 statement, Venue entity) {
        // Bind positions follow the column list: name goes to 1, city to 2, country to 3. A null
        // field binds SQL NULL.
        if (entity.name == null) {
          statement.e.bindNull(1);
        } else {
          statement.e.bindString(1, entity.name);
        }
        if (entity.city == null) {
          statement.e.bindNull(2);
        } else {
          statement.e.bindString(2, entity.city);
        }
        if (entity.country == null) {
          statement.e.bindNull(3);
        } else {
          statement.e.bindString(3, entity.country);
        }
      }
    };
    new b_2<Venue>(database) {
      @Override
      public String b() {
        return "DELETE FROM `notifications` WHERE `flight_id` = ? AND `name` = ?";
      }

      @Override
      public void a(f_2 statement, Venue entity) {
        if (entity.name == null) {
          statement.e.bindNull(1);
        } else {
          statement.e.bindString(1, entity.name);
        }
        if (entity.city == null) {
          statement.e.bindNull(2);
        } else {
          statement.e.bindString(2, entity.city);
        }
      }
    };
    this.updateAdapter = new b_2<Venue>(database) {
      @Override
      public String b() {
        return "UPDATE OR ABORT `notifications` SET `flight_id` = ?,`name` = ?,`notification_value` = ? WHERE `flight_id` = ? AND `name` = ?";
      }

      @Override
      public void a(f_2 statement, Venue entity) {
        if (entity.name == null) {
          statement.e.bindNull(1);
        } else {
          statement.e.bindString(1, entity.name);
        }
        if (entity.city == null) {
          statement.e.bindNull(2);
        } else {
          statement.e.bindString(2, entity.city);
        }
        if (entity.country == null) {
          statement.e.bindNull(3);
        } else {
          statement.e.bindString(3, entity.country);
        }
        // Positions 4 and 5 repeat the values of 1 and 2 for the WHERE clause, so the row is
        // matched by the same key it is written with.
        if (entity.name == null) {
          statement.e.bindNull(4);
        } else {
          statement.e.bindString(4, entity.name);
        }
        if (entity.city == null) {
          statement.e.bindNull(5);
        } else {
          statement.e.bindString(5, entity.city);
        }
      }
    };
  }

  @Override
  public List<Long> insertAndReturnIds(List<Venue> entity) {
    this.database.b();
    this.database.c();
    List<Long> long_;
    try {
      long_ = insertionAdapter.a(entity);
      this.database.h();
    } finally {
      this.database.e();
    }
    return long_;
  }

  @Override
  public void update(Venue entity) {
    this.database.b();
    this.database.c();
    try {
      updateAdapter.a(entity);
      this.database.h();
    } finally {
      this.database.e();
    }
  }

  @Override
  public void deleteList(List<Venue> entity) {
    this.database.b();
    this.database.c();
    try {
      updateAdapter.a(entity);
      this.database.h();
    } finally {
      this.database.e();
    }
  }

  @Override
  public void upsertAll(List<Venue> entity) {
    // The whole batch runs inside one c()/e() pair, and the inner per-entity calls open their own
    // pairs within it.
    this.database.c();
    try {
      super.upsertAll(entity);
      this.database.h();
    } finally {
      this.database.e();
    }
  }

  @Override
  public void insertOrUpdate(Venue entity) {
    this.database.c();
    try {
      // -1 means the insert was ignored because the row already exists, so the entity is written
      // with update instead.
      if ((insertAndReturnId(entity) == -1)) {
        update(entity);
      }
      this.database.h();
    } finally {
      this.database.e();
    }
  }

}

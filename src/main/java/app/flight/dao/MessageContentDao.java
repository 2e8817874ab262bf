/*
 * Stores localized message texts in the message_contents table, whose rows are matched on the
 * msg_id and language pair. Inserts use INSERT OR IGNORE and updates use UPDATE OR ABORT. Upsert
 * combines the two by trying the insert and updating when it was ignored. Every public write runs
 * inside its own transaction, and the outer transactions of upsert and upsertAll nest the inner
 * ones so each batch commits or rolls back as a unit. The adapters are built once in the
 * constructor and reused by every call.
 */
package app.flight.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.flight.model.LocalizedText;

import java.util.List;

public final class MessageContentDao extends MessageContentDaoBase {
  /**
   * Writes through INSERT OR IGNORE, so a clashing row is skipped and reported with id -1.
   */
  public final EntityInsertionAdapter<LocalizedText> insertionAdapter;
  /**
   * Rewrites all six columns of the row found by its msg_id and language.
   */
  public final EntityDeletionOrUpdateAdapter<LocalizedText> updateAdapter;

  /**
   * Owns the transactions that every write here begins and ends.
   */
  public final RoomDatabase database;

  @Override
  public long insertAndReturnId(LocalizedText text) {
    // Room check that this blocking write is not made from inside a coroutine transaction.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      long id = this.insertionAdapter.insertAndReturnId(text);
      this.database.setTransactionSuccessful();
      return id;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void update(LocalizedText text) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.updateAdapter.handle(text);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void upsert(LocalizedText text) {
    // The outer transaction makes the insert attempt and the fallback update commit together; the
    // transactions of the inner calls nest inside it.
    this.database.beginTransaction();
    try {
      // Insert is ignored on conflict (-1), so the existing row is updated instead
      if (insertAndReturnId(text) == -1L) {
        update(text);
      }
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void upsertAll(List<LocalizedText> texts) {
    this.database.beginTransaction();
    try {
      // Wrapping the inherited batch in one transaction makes the whole list succeed or fail
      // together.
      super.upsertAll(texts);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  public MessageContentDao(RoomDatabase database) {
    this.database = database;
    // Binds the six parameters in the order of the column list; each null field is bound as SQL
    // NULL.
    this.insertionAdapter = new EntityInsertionAdapter<LocalizedText>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `message_contents` (`msg_id`,`language`,`title`,`plain_text`,`rich_content`,`content_type`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LocalizedText text) {
        if (text.key == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, text.key);
        }
        if (text.language == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, text.language);
        }
        if (text.title == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, text.title);
        }
        if (text.plainText == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, text.plainText);
        }
        if (text.markup == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, text.markup);
        }
        if (text.id == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, text.id);
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<LocalizedText>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `message_contents` WHERE `msg_id` = ? AND `language` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LocalizedText text) {
        if (text.key == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, text.key);
        }
        if (text.language == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, text.language);
        }
      }
    };
    // Parameters 1 to 6 set the columns and 7 to 8 select the row by msg_id and language, both
    // taken from the same entity, so the key columns are rewritten with the values they were found
    // by.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<LocalizedText>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `message_contents` SET `msg_id` = ?,`language` = ?,`title` = ?,`plain_text` = ?,`rich_content` = ?,`content_type` = ? WHERE `msg_id` = ? AND `language` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LocalizedText text) {
        if (text.key == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, text.key);
        }
        if (text.language == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, text.language);
        }
        if (text.title == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, text.title);
        }
        if (text.plainText == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, text.plainText);
        }
        if (text.markup == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, text.markup);
        }
        if (text.id == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, text.id);
        }
        if (text.key == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, text.key);
        }
        if (text.language == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, text.language);
        }
      }
    };
  }

  @Override
  public List<Long> insertAndReturnIds(List<LocalizedText> texts) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Returns ids in input order, with -1 for each element the OR IGNORE clause skipped.
      List<Long> ids = this.insertionAdapter.insertAndReturnIdsList(texts);
      this.database.setTransactionSuccessful();
      return ids;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void updateAll(List<LocalizedText> texts) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Runs the update once per element, all inside this one transaction.
      this.updateAdapter.handleMultiple(texts);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }
}

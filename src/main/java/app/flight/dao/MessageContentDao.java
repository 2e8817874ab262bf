package app.flight.dao;

import a.p.EntityDeletionOrUpdateAdapter;
import a.p.EntityInsertionAdapter;
import a.p.RoomDatabase;
import a.r.a.f.f_2;
import app.flight.model.LocalizedText;

import java.util.List;

/**
 * Writes message_contents rows. Every WHERE clause matches both msg_id and language, so that pair
 * identifies a row.
 */
public final class MessageContentDao extends MessageContentDaoBase {
  public final EntityInsertionAdapter<LocalizedText> insertionAdapter;
  public final EntityDeletionOrUpdateAdapter<LocalizedText> updateAdapter;

  public final RoomDatabase database;

  @Override
  public long insertAndReturnId(LocalizedText text) {
    this.database.b();
    this.database.c();
    try {
      long id = this.insertionAdapter.b(text);
      this.database.h();
      return id;
    } finally {
      this.database.e();
    }
  }

  @Override
  public void delete(LocalizedText text) {
    this.database.b();
    this.database.c();
    try {
      this.updateAdapter.a(text);
      this.database.h();
    } finally {
      this.database.e();
    }
  }

  @Override
  public void upsert(LocalizedText text) {
    // insertAndReturnId and delete each make their own call pair, so those pairs nest inside this
    // outer one.
    this.database.c();
    try {
      // Insert is ignored on conflict (-1), so the existing row is updated instead
      if (insertAndReturnId(text) == -1L) {
        delete(text);
      }
      this.database.h();
    } finally {
      this.database.e();
    }
  }

  @Override
  public void upsertAll(List<LocalizedText> texts) {
    this.database.c();
    try {
      super.upsertAll(texts);
      this.database.h();
    } finally {
      this.database.e();
    }
  }

  public MessageContentDao(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<LocalizedText>(database) {
      @Override
      public String b() {
        // Binds 1 to 6 follow this column list order, so any change to the column order must be
        // matched in a().
        return "INSERT OR IGNORE INTO `message_contents` (`msg_id`,`language`,`title`,`plain_text`,`rich_content`,`content_type`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void a(f_2 statement, LocalizedText text) {
        // A null field binds SQL NULL, never an empty string.
        if (text.msgId == null) {
          statement.e.bindNull(1);
        } else {
          statement.e.bindString(1, text.msgId);
        }
        if (text.language == null) {
          statement.e.bindNull(2);
        } else {
          statement.e.bindString(2, text.language);
        }
        if (text.title == null) {
          statement.e.bindNull(3);
        } else {
          statement.e.bindString(3, text.title);
        }
        if (text.plainText == null) {
          statement.e.bindNull(4);
        } else {
          statement.e.bindString(4, text.plainText);
        }
        if (text.richContent == null) {
          statement.e.bindNull(5);
        } else {
          statement.e.bindString(5, text.richContent);
        }
        if (text.contentType == null) {
          statement.e.bindNull(6);
        } else {
          statement.e.bindString(6, text.contentType);
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<LocalizedText>(database) {
      @Override
      public String b() {
        return "DELETE FROM `message_contents` WHERE `msg_id` = ? AND `language` = ?";
      }

      @Override
      public void a(f_2 statement, LocalizedText text) {
        if (text.msgId == null) {
          statement.e.bindNull(1);
        } else {
          statement.e.bindString(1, text.msgId);
        }
        if (text.language == null) {
          statement.e.bindNull(2);
        } else {
          statement.e.bindString(2, text.language);
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<LocalizedText>(database) {
      @Override
      public String b() {
        // All six columns are rewritten, including the key. Binds 7 and 8 repeat msgId and
        // language, so a matched row keeps its key.
        return "UPDATE OR ABORT `message_contents` SET `msg_id` = ?,`language` = ?,`title` = ?,`plain_text` = ?,`rich_content` = ?,`content_type` = ? WHERE `msg_id` = ? AND `language` = ?";
      }

      @Override
      public void a(f_2 statement, LocalizedText text) {
        if (text.msgId == null) {
          statement.e.bindNull(1);
        } else {
          statement.e.bindString(1, text.msgId);
        }
        if (text.language == null) {
          statement.e.bindNull(2);
        } else {
          statement.e.bindString(2, text.language);
        }
        if (text.title == null) {
          statement.e.bindNull(3);
        } else {
          statement.e.bindString(3, text.title);
        }
        if (text.plainText == null) {
          statement.e.bindNull(4);
        } else {
          statement.e.bindString(4, text.plainText);
        }
        if (text.richContent == null) {
          statement.e.bindNull(5);
        } else {
          statement.e.bindString(5, text.richContent);
        }
        if (text.contentType == null) {
          statement.e.bindNull(6);
        } else {
          statement.e.bindString(6, text.contentType);
        }
        if (text.msgId == null) {
          statement.e.bindNull(7);
        } else {
          statement.e.bindString(7, text.msgId);
        }
        if (text.language == null) {
          statement.e.bindNull(8);
        } else {
          statement.e.bindString(8, text.language);
        }
      }
    };
  }

  @Override
  public List<Long> insertAndReturnIds(List<LocalizedText> texts) {
    this.database.b();
    this.database.c();
    try {
      // The id list comes straight from the adapter, and a skipped conflicting row still yields -1
      // there.
      List<Long> ids = this.insertionAdapter.a(texts);
      this.database.h();
      return ids;
    } finally {
      this.database.e();
    }
  }

  @Override
  public void deleteList(List<LocalizedText> texts) {
    this.database.b();
    this.database.c();
    try {
      // updateAdapter's only statement is the UPDATE, so each text in the list is written over its
      // matching row.
      this.updateAdapter.a(texts);
      this.database.h();
    } finally {
      this.database.e();
    }
  }
}

/*
 * Static helpers for the repository's own queries: column lookup, conversion of milliseconds to
 * Date, list packing for the update_jobs columns, and the job key.
 */
package app.support.data;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.room.util.CursorUtil;

import airport.timezone.DateConverter;
import app.flight.model.BoardingInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Column lookups and value conversions for the hand-written queries of the repository.
 */
public final class CursorHelper {

  /**
   * Throws when the column is missing rather than returning -1, delegating to Room's CursorUtil.
   */
  public static int getColumnIndexOrThrow(final Cursor cursor, final String name) {
    return CursorUtil.getColumnIndexOrThrow(cursor, name);
  }

  public static Date toDate(final Long millis) {
    return DateConverter.toDate(millis);
  }

  /**
   * Comma-separated values as they are stored in the update_jobs list columns; null for a null or
   * empty list, so that the filter column stays NULL.
   */
  public static String joinValues(final List<String> values) {
    if (values == null || values.isEmpty()) {
      return null;
    }
    // Values must not contain commas, or they come back split; [A, B] is stored as A,B.
    return TextUtils.join(",", values);
  }

  /**
   * The list stored by joinValues; null for null.
   */
  public static List<String> splitValues(final String text) {
    if (text == null) {
      return null;
    }
    // The result is copied into an ArrayList because Arrays.asList is fixed-size. An empty string
    // gives a list holding one empty string.
    return new ArrayList<>(Arrays.asList(text.split(",")));
  }

  /**
   * The job identifier: built from the eight filter columns only, so a job stored again with the
   * same filters keeps its row.
   */
  public static String hashOf(final BoardingInfo job) {
    // Null fields print as null, so carrier AB and flight 12, with the rest null and maxCount 5,
    // give AB|12|null|null|null|null|null|5.
    return job.carrier + "|" + job.flightNumber + "|" + job.scheduledTimeText + "|" + job.estimatedTimeText + "|"
      + job.checkInDesks + "|" + job.gates + "|" + job.terminals + "|" + job.maxCount;
  }

}

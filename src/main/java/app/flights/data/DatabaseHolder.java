/*
 * Holds the app's Room database named focus_database. getInstance is synchronized, so concurrent
 * first calls build the holder only once.
 */
package app.flights.data;

import androidx.room.Room;

import android.content.Context;

import com.bravaren.focus.bravirex.datasource.room.FocusRoomDatabase;

public class DatabaseHolder {

    public FocusRoomDatabase database;
    public static DatabaseHolder instance;

    public static synchronized DatabaseHolder getInstance(Context context) {
        if (DatabaseHolder.instance == null) {
            DatabaseHolder.instance = new DatabaseHolder(context);
        }

        return DatabaseHolder.instance;
    }

    public DatabaseHolder(Context context) {
        // The application context keeps the caller's context from being retained. A version change
        // with no migration drops and rebuilds the tables, which discards stored rows.
        this.database = Room.databaseBuilder(context.getApplicationContext(),
                FocusRoomDatabase.class, "focus_database")
                .fallbackToDestructiveMigration()
                .build();
    }
}

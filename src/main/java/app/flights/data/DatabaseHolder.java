package app.flights.data;

import a.b.k.r;
import a.p.i;

import android.content.Context;

import com.bravaren.focus.bravirex.datasource.room.FocusRoomDatabase;

public class DatabaseHolder {

    public FocusRoomDatabase database;
    public static DatabaseHolder instance;

    /**
     * Synchronized so concurrent first callers cannot each build their own database.
     */
    public static synchronized DatabaseHolder getInstance(Context context) {
        if (DatabaseHolder.instance == null) {
            DatabaseHolder.instance = new DatabaseHolder(context);
        }

        return DatabaseHolder.instance;
    }

    public DatabaseHolder(Context context) {
        // The application context keeps the cached holder from pinning a shorter-lived context.
        i.a_2 builder = r.a(context.getApplicationContext(),
                FocusRoomDatabase.class, "focus_database");

        builder.j = false;
        builder.k = true;

        this.database = (FocusRoomDatabase) builder.a();
    }
}

/*
 * Persists one announcement model as a JSON file in the app's private file storage, and remembers
 * the tag passed with the last successful save. saveModel streams raw bytes into the file, and
 * loadModel parses that file back into an AnnouncementModel with Gson, so the saved stream must
 * hold that model's JSON. getInstance hands out one shared instance, created on its first call.
 */
package app.airport.announcement;

import android.content.Context;

import com.bravaren.focus.bravirex.FocusApp;
import com.bravaren.focus.bravirex.net.model.AnnouncementModel;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class AnnouncementCache {

    // Singleton
    public static AnnouncementCache instance = null;

    /**
     * Kept only in memory: null until a save succeeds and again after one fails, and loadModel
     * does not restore it.
     */
    public String etag;

    private static final String announcementFileName = "AnnouncementModel.json";

    /**
     * Returns null when no file has been saved, or when a failed save has deleted it.
     */
    public AnnouncementModel loadModel() {
        AnnouncementModel model = null;
        InputStream in = null;
        try {
            in = FocusApp.instance.openFileInput(announcementFileName);
        } catch (FileNotFoundException error) {
            // do nothing
        }

        // The finally block closes the stream even when Gson throws while parsing.
        try {
            if (in != null) {
                Reader reader = new BufferedReader(new InputStreamReader(in));
                Gson gson = new Gson();
                model = gson.fromJson(reader, AnnouncementModel.class);
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            }
            catch (IOException ex) {
                //Ignore exception on close
            }
        }

        return model;
    }

    public void saveModel(InputStream updateStream, String etag) {
        try {
            byte[] buffer = new byte[4096];
            FileOutputStream fos = FocusApp.instance.openFileOutput(announcementFileName, Context.MODE_PRIVATE);
            // Copies up to 4096 bytes per read until read returns -1; openFileOutput in private
            // mode replaces any earlier file.
            int nrb = updateStream.read(buffer);
            while (nrb != -1) {
                fos.write(buffer, 0, nrb);
                nrb = updateStream.read(buffer);
            }
            fos.flush();
            fos.close();
            // Updated only after the whole stream has been written and closed. On IOException the
            // partly written file and the tag are dropped.
            this.etag = etag;
        } catch (IOException e) {
            FocusApp.instance.deleteFile(announcementFileName);
            this.etag = null;
        }
    }

    public static AnnouncementCache getInstance() {
        if (instance == null) {
            instance = new AnnouncementCache();
        }
        return instance;
    }
}

/*
 * Keeps the focus configuration JSON in the app's private files directory, tracks an ETag-style
 * tag for it, and parses it into a FocusConfiguration with Gson. boostrapFiles seeds the file from
 * a bundled raw resource when it is absent. storeFocusConfiguration overwrites the file, records
 * the tag and reparses into currentConfiguration. getCurrentConfiguration parses lazily and falls
 * back to a default-constructed configuration, so sharedConfiguration never returns null. When no
 * tag is held, the tag is the quoted Base64 MD5 of the stored file.
 */
package com.bravaren.focus.bravirex.view.model;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import app.text.StringAppender;

import com.bravaren.focus.bravirex.FocusApp;
import com.bravaren.focus.bravirex.R;
import com.bravaren.focus.bravirex.configuration.model.FocusConfiguration;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;

public class FocusConfigurationManager {
    public static final String TAG = "FocusConfigurationManager";

    public static final String FILENAME = "FocusConfiguration.json";

    public static FocusConfigurationManager instance = new FocusConfigurationManager();

    public static Context getContext(){
        return FocusApp.instance;
    }

    public static FocusConfigurationManager getInstance(){
        return FocusConfigurationManager.instance;
    }

    public String focusConfigurationEtag;
    /**
     * Cached parse result; null means it has not been loaded yet or the last parse produced
     * nothing.
     */
    public FocusConfiguration currentConfiguration;

    /**
     * Reads the stream fully, closes it and returns the digest. Any error, including a null stream
     * from a missing file, is caught and yields null.
     */
    private byte[] md5Sum(InputStream source){
        byte[] result = null;
        try{
            byte[] buffer = new byte[4096];
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            int read = 0;
            while(read != -1){
                read = source.read(buffer);
                if(read > 0){
                    md5.update(buffer, 0, read);
                }
            }
            source.close();
            result = md5.digest();
        }catch (Throwable e){

        }
        return result;
    }

    public void boostrapFiles(){
        File flightAttributesModel = new File(getContext().getFilesDir(), FILENAME);
        if(!flightAttributesModel.exists()){
            // The null tag makes getFocusConfigurationEtag hash the seeded file on its next call.
            storeFocusConfiguration(getContext().getResources().openRawResource(R.raw.focus_configuration), null);
        }
    }

    private void setFocusConfigurationEtag(String etag){
        focusConfigurationEtag = etag;
    }

    public String getFocusConfigurationEtag(){
        if(focusConfigurationEtag == null){
            // A missing file gives a null stream and a null digest, so the tag stays null and is
            // retried on the next call. For a 16-byte digest the result is 24 Base64 characters in
            // quotes.
            byte[] md5Sum = this.md5Sum(this.getFocusConfigurationInputStream());
            if(md5Sum != null){
                focusConfigurationEtag = StringAppender.startBuilder("\"").append(Base64.encodeToString(md5Sum, Base64.NO_WRAP)).append("\"").toString();
            }
        }
        return focusConfigurationEtag;
    }

    public FileInputStream getFocusConfigurationInputStream(){
        FileInputStream fi = null;
        try {
            fi = getContext().openFileInput(FILENAME);
        } catch (FileNotFoundException e) {
        }
        return fi;
    }

    public FocusConfiguration loadFocusConfiguration(){
        try {
            // A missing file gives a null stream, and building the reader on it throws
            // NullPointerException. That and any Gson parse error are caught, logged and turned
            // into null. An empty file also makes Gson return null.
            BufferedReader reader = new BufferedReader(new InputStreamReader(getFocusConfigurationInputStream()));
            FocusConfiguration result = new Gson().fromJson(reader, FocusConfiguration.class);
            return result;
        } catch (Exception e) {
            Log.w(TAG, "error loading focus configuration data");
        }
        return null;
    }

    /**
     * The source stream is not closed here. If an IOException occurs, the tag and
     * currentConfiguration keep their previous values.
     */
    public void storeFocusConfiguration(InputStream source, String etag) {
        try {
            byte[] buffer = new byte[4096];

            FileOutputStream os= getContext().openFileOutput(FILENAME, Context.MODE_PRIVATE);
            int read = 0;
            while((read = source.read(buffer)) != -1){
                os.write(buffer, 0, read);
            }
            os.flush();
            os.close();
            this.setFocusConfigurationEtag(etag);
            // The file is reparsed right after writing so that the cached configuration matches
            // the new contents. If the parse yields null, getCurrentConfiguration reloads it later
            // or falls back to a default.
            this.currentConfiguration = loadFocusConfiguration();
        } catch (IOException e) {
        }
    }

    public FocusConfiguration getCurrentConfiguration() {
        // Loads lazily. If loading returns null, a default-constructed configuration is cached
        // instead, so later calls do not reread the file until storeFocusConfiguration replaces
        // it.
        if(currentConfiguration == null){
            currentConfiguration = loadFocusConfiguration();
            if(currentConfiguration == null){
                currentConfiguration = new FocusConfiguration();
            }
        }
        return currentConfiguration;
    }

    /**
     * Static shortcut through the singleton; like getCurrentConfiguration, it always returns a
     * non-null configuration.
     */
    public static FocusConfiguration sharedConfiguration(){
        FocusConfigurationManager manager = FocusConfigurationManager.getInstance();
        return manager.getCurrentConfiguration();
    }
}

/*
 * Writes the airport data model JSON to the app's private storage through the FocusApp context,
 * reads it back with Gson and tags it with an etag. A store keeps the caller's etag in the cached
 * field. When no tag is cached, the getter computes a quoted Base64 MD5 of the file instead.
 * getLatestFrom parses the whole file again on every call.
 */
package com.bravaren.focus.bravirex.view.model;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import app.text.StringAppender;

import com.bravaren.focus.bravirex.FocusApp;
import com.bravaren.focus.bravirex.dto.AirportUpdateResponseData;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;

/**
 * Keeps the initial airport data model JSON in app-private storage and caches an entity tag for
 * it.
 */
public class AirportDataModelManager {
    public static final String TAG = "AirportDataModelManager";

    public static final String FILENAME = "AirportDataModel.json";

    /**
     * Created when the class loads, but getContext reads FocusApp.instance on every call, so file
     * work needs the application to be set by then.
     */
    public static AirportDataModelManager instance = new AirportDataModelManager();

    public static Context getContext(){
        return FocusApp.instance;
    }

    public static AirportDataModelManager getInstance(){
        return AirportDataModelManager.instance;
    }

    /**
     * Public and writable. Null means the next getInitialAirportDataModelEtag computes the tag
     * from the file.
     */
    public String initialAirportDataModelEtag;

    /**
     * Same digest as in FocusConfigurationManager: the stream is consumed and closed, and any
     * failure returns null.
     */
    private byte[] md5Sum(InputStream source){
        byte[] result = null;
        try{
            byte[] buffer = new byte[4096];
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            int read = 0;
            // Runs until read returns -1; reads of zero bytes skip the update.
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

    /**
     * Quoted Base64 MD5 of the stored file, cached once computed; it stays null while the file is
     * missing.
     */
    public String getInitialAirportDataModelEtag(){
        if(initialAirportDataModelEtag == null){
            // With no file the stream is null, md5Sum's read throws inside its catch-all and gives
            // null, so the tag stays null and the next call tries again.
            byte[] md5Sum = this.md5Sum(this.getAirportDataModelInputStream());
            if(md5Sum != null){
                // The 16 digest bytes become Base64 without line breaks, wrapped in double quotes
                // the way an HTTP entity tag is written.
                initialAirportDataModelEtag = StringAppender.startBuilder("\"").append(Base64.encodeToString(md5Sum, Base64.NO_WRAP)).append("\"").toString();
            }
        }
        return initialAirportDataModelEtag;
    }

    public FileInputStream getAirportDataModelInputStream(){
        FileInputStream fi = null;
        try {
            fi = getContext().openFileInput(FILENAME);
        } catch (FileNotFoundException e) {
        }
        return fi;
    }

    /**
     * Returns null on any failure, including a missing file.
     */
    public AirportUpdateResponseData loadAirportUpdateResponseData(){
        try {
            // A missing file gives a null stream, which InputStreamReader rejects with an
            // exception, so this returns null through the catch below.
            BufferedReader reader = new BufferedReader(new InputStreamReader(getAirportDataModelInputStream()));
            AirportUpdateResponseData result = new Gson().fromJson(reader, AirportUpdateResponseData.class);
            reader.close();
            return result;
        } catch (Exception e) {
            Log.w(TAG, "error loading airport data model");
        }
        return null;
    }

    /**
     * Overwrites the whole file. On IOException the partial file and the cached tag are dropped.
     */
    public void storeInitialAirportDataModel(InputStream source, String etag) {
        try {
            byte[] buffer = new byte[4096];

            // MODE_PRIVATE replaces any earlier content, so no stale tail remains.
            FileOutputStream os= getContext().openFileOutput(FILENAME, Context.MODE_PRIVATE);
            int read = 0;
            while((read = source.read(buffer)) != -1){
                os.write(buffer, 0, read);
            }
            os.flush();
            os.close();
            // The cached tag is the caller's etag, not one computed from the bytes just written.
            initialAirportDataModelEtag = etag;
        } catch (IOException e) {
            initialAirportDataModelEtag = null;
            // The file is deleted along with the tag, so later etag reads stay null until a store
            // succeeds.
            getContext().deleteFile(FILENAME);
            Log.w(TAG, "error storing airport data model", e);
        }
    }

    /**
     * The last update ("Max") of the stored model, 0 without one, so that only newer airport data
     * is requested.
     */
    public long getLatestFrom(){
        AirportUpdateResponseData data = loadAirportUpdateResponseData();
        // Falls back to 0 both when the file is missing and when it cannot be parsed.
        return data != null ? data.maxLastUpdate : 0L;
    }
}

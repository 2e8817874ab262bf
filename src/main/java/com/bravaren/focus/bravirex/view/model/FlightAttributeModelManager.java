/*
 * Keeps a copy of the flight attribute model JSON in the app's private files directory and tracks
 * an ETag-style tag for it. boostrapFiles seeds the file from a bundled raw resource when none
 * exists, and storeFlightAttributeModel overwrites it from any stream and records the given tag.
 * When no tag is held, getFlightAttributeModelEtag derives one by MD5-hashing the stored file and
 * wrapping the Base64 digest in double quotes. The key parameter is passed along but read by none
 * of these methods.
 */
package com.bravaren.focus.bravirex.view.model;

import android.content.Context;
import android.util.Base64;

import app.text.StringAppender;

import com.bravaren.focus.bravirex.FocusApp;
import com.bravaren.focus.bravirex.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class FlightAttributeModelManager {
    public static final String TAG = "FlightAttributeModelManager";

    public static final String FILENAME = "FlightAttributeModel.json";

    public static FlightAttributeModelManager instance = new FlightAttributeModelManager();
    public static Context getContext(){
        return FocusApp.instance;
    }

    public static FlightAttributeModelManager getInstance(){
        return FlightAttributeModelManager.instance;
    }

    public String flightAttributeModelEtag;


    /**
     * Reads the stream to its end, closes it and returns the 16-byte digest. Any failure returns
     * null, including a null stream, because the resulting NullPointerException is caught as a
     * Throwable.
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

    /**
     * Seeds the file only when it is absent. The tag passed on is null, so it is computed from the
     * seeded file on the next request.
     */
    public void boostrapFiles(String key){
        File flightAttributesModel = new File(getContext().getFilesDir(), FILENAME);
        if(!flightAttributesModel.exists()){
            storeFlightAttributeModel(getContext().getResources().openRawResource(R.raw.flight_attribute_model), null, key);
        }
    }

    private void setFlightAttributeModelEtag(String etag, String key){
        flightAttributeModelEtag = etag;
    }

    public String getFlightAttributeModelEtag(String key){
        if(flightAttributeModelEtag == null){
            // When the file is missing, the stream is null and md5Sum returns null. The tag then
            // stays null, and the next call tries again.
            byte[] md5Sum = this.md5Sum(getFlightAttributeModelInputStream(key));
            if(md5Sum != null){
                // A 16-byte digest encodes to 24 Base64 characters, including "==" padding, so the
                // quoted tag is 26 characters long.
                flightAttributeModelEtag = StringAppender.startBuilder("\"").append(Base64.encodeToString(md5Sum, Base64.NO_WRAP)).append("\"").toString();
            }
        }
        return flightAttributeModelEtag;
    }

    public FileInputStream getFlightAttributeModelInputStream(String key){
        FileInputStream fi = null;
        try {
            // Returns null when the file does not exist; closing the returned stream is up to the
            // caller, and md5Sum does that.
            fi = getContext().openFileInput(FILENAME);
        } catch (FileNotFoundException e) {
        }
        return fi;
    }

    /**
     * Overwrites the whole file. A null tag means it is recomputed from the new contents on the
     * next request. On IOException the tag is cleared so it is recomputed from the file as written.
     */
    public void storeFlightAttributeModel(InputStream source, String etag, String key) {
        try {
            byte[] buffer = new byte[4096];

                // MODE_PRIVATE truncates any existing file before writing. The source stream is
                // never closed by this method, so closing it is up to the caller.
                FileOutputStream os= getContext().openFileOutput(FILENAME, Context.MODE_PRIVATE);
                int read = 0;
                while((read = source.read(buffer)) != -1){
                    os.write(buffer, 0, read);
                }
                os.flush();
                os.close();
                this.setFlightAttributeModelEtag(etag, key);
        } catch (IOException e) {
            this.setFlightAttributeModelEtag(null, key);
        }
    }
}

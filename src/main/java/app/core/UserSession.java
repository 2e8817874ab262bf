/*
 * Holds the signed-in user's profile, tokens, airport and airline lists and settings as public
 * fields, loaded from the private "userprefs" SharedPreferences file on construction; getInstance
 * builds one instance and reuses it. save writes most fields back and stores the lists as JSON
 * arrays through Gson, and updateDetails, getCurrentAirport and clear each end by calling it.
 * Several getters read SharedPreferences directly instead of the fields. They therefore return the
 * last saved value, and a field changed without save stays invisible to them.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.bravaren.focus.bravirex.FocusApp;
import com.bravaren.focus.bravirex.net.model.MobileUserDetails;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UserSession implements SessionContract {
    /**
     * Opened in the constructor; every persisted value is read from and written back to this file.
     */
    public SharedPreferences preferences;

    /**
     * Set on the first getInstance call; it is public, so assigning it elsewhere replaces the
     * shared session.
     */
    public static UserSession instance;

    // Login and user management data
    public String sessionId;
    public String username;
    public String focusUsername;
    public String email;
    public String firstName;
    public String lastName;
    public String mobileUserId;
    public String mobileUserSecret;
    public String accessToken;
    public String refreshToken;
    public String phoneNumber;
    public String actualPhoneNumber;
    /**
     * The constructor replaces these initial lists with readList results, which are null when a
     * key was never saved, so roles, airportCodes and airlineIds can be null.
     */
    public List<String> roles = new ArrayList<>();
    /**
     * Never persisted and not reset by clear; only updateDetails sets it.
     */
    public List<String> telephonyRoles = null;
    public List<String> airportCodes = new ArrayList<>();
    public List<String> airlineIds = new ArrayList<>();
    public String currentAirportCode;
    public String currentAircraftRegistration;
    public String deviceIdentifier;
    /**
     * These three are loaded here but never written by save.
     */
    public boolean displayUtcTime = false;
    public boolean sendNotifications = true;
    public int currentNotificationId;

    public UserSession() {
        preferences = FocusApp.instance.getSharedPreferences("userprefs", Context.MODE_PRIVATE);
        username = preferences.getString("KEY_USERNAME", null);
        focusUsername = preferences.getString("KEY_FOCUS_USERNAME", null);
        email = preferences.getString("KEY_EMAILADDRESS", null);
        firstName = preferences.getString("KEY_FIRSTNAME", null);
        lastName = preferences.getString("KEY_LASTNAME", null);
        mobileUserId = preferences.getString("KEY_MOBILEUSERID", null);
        mobileUserSecret = preferences.getString("KEY_MOBILEUSERSECRET", null);
        accessToken = preferences.getString("KEY_ACCESSTOKEN", null);
        refreshToken = preferences.getString("KEY_REFRESHTOKEN", null);
        phoneNumber = preferences.getString("KEY_PHONENUMBER", null);
        actualPhoneNumber = preferences.getString("KEY_ACTUAL_PHONENUMBER", null);
        roles = readList("KEY_ROLES");
        airportCodes = readList("KEY_AIRPORTCODES");
        airlineIds = readList("KEY_AIRLINE_IDS");
        currentAirportCode = preferences.getString("KEY_CURRENTAIRPORTCODE", null);
        currentAircraftRegistration = preferences.getString("KEY_CURRENT_AIRCRAFT_REGISTRATION", null);
        deviceIdentifier = preferences.getString("KEY_UNIQUECLIENTID", null);
        displayUtcTime = preferences.getBoolean("KEY_DISPLAY_UTC_TIME", false);
        sendNotifications = preferences.getBoolean("KEY_SEND_NOTIFICATIONS", true);
        currentNotificationId = preferences.getInt("KEY_CURRENT_NOTIFICATION_ID", 0);

        // On first run on a device a random UUID is generated and committed at once, so later
        // sessions reuse the same identifier; clear leaves it in place.
        if (deviceIdentifier == null) {
            deviceIdentifier = UUID.randomUUID().toString();
            Editor editor = preferences.edit();
            editor.putString("KEY_UNIQUECLIENTID", deviceIdentifier);
            editor.commit();
        }
    }

    /**
     * Parses the stored JSON array with Gson. A missing key gives null, the stored text "null"
     * also gives null, and ["A","B"] gives a two-element list.
     */
    public final List<String> readList(String name) {
        String str = preferences.getString(name, null);
        Gson gson = new Gson();
        List<String> value = gson.fromJson(str, new TypeToken<List<String>>(){}.getType());
        return value;
    }

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    /**
     * sessionId, telephonyRoles, deviceIdentifier, the two booleans and the notification id are
     * not written here. A null list is written as the JSON text "null", which readList turns back
     * into null.
     */
    public final void save() {
        Editor editor = preferences.edit();
        editor.putString("KEY_USERNAME", username);
        editor.putString("KEY_FOCUS_USERNAME", focusUsername);
        editor.putString("KEY_EMAILADDRESS", email);
        editor.putString("KEY_FIRSTNAME", firstName);
        editor.putString("KEY_LASTNAME", lastName);
        editor.putString("KEY_MOBILEUSERID", mobileUserId);
        editor.putString("KEY_MOBILEUSERSECRET", mobileUserSecret);
        editor.putString("KEY_ACCESSTOKEN", accessToken);
        editor.putString("KEY_REFRESHTOKEN", refreshToken);
        editor.putString("KEY_PHONENUMBER", phoneNumber);
        editor.putString("KEY_ACTUAL_PHONENUMBER", actualPhoneNumber);
        Gson gson = new Gson();
        editor.putString("KEY_ROLES", gson.toJson(roles, new TypeToken<List<String>>(){}.getType())
                .toString());
        String airports = gson.toJson(airportCodes, new TypeToken<List<String>>() {}.getType())
                .toString();
        editor.putString("KEY_AIRPORTCODES", airports);
        editor.putString("KEY_AIRLINE_IDS", gson.toJson(airlineIds, new TypeToken<List<String>>
                (){}.getType()).toString());
        editor.putString("KEY_CURRENTAIRPORTCODE", currentAirportCode);
        editor.putString("KEY_CURRENT_AIRCRAFT_REGISTRATION", currentAircraftRegistration);
        // commit writes synchronously and blocks until the file is updated.
        editor.commit();
    }

    /**
     * Reads preferences, not the accessToken field, so after the field is set this still returns
     * the old token until save runs.
     */
    public String getAccessToken() {
        return preferences.getString("KEY_ACCESSTOKEN", null);
    }

    /**
     * The three lists are replaced even when the details give null. telephonyRoles changes only
     * when the new list is non-empty, so an empty list keeps the previous roles. The result is
     * saved at once.
     */
    public void updateDetails(MobileUserDetails details) {
        focusUsername = details.getUsername();
        email = details.getEmail();
        firstName = details.getFirstname();
        lastName = details.getLastname();
        this.roles = details.getRoles();
        this.airportCodes = details.getAirportCodes();
        this.airlineIds = details.getAirlineIds();

        if (details.getOrderedTelephonyRoles() != null && details.getOrderedTelephonyRoles().size()
                > 0) {
            telephonyRoles = details.getOrderedTelephonyRoles();
        }

        save();
    }

    public String getFocusUsername() {
        return preferences.getString("KEY_FOCUS_USERNAME", null);
    }

    public String getUsername() {
        return preferences.getString("KEY_USERNAME", null);
    }

    public String getMobileUserId() {
        return preferences.getString("KEY_MOBILEUSERID", null);
    }

    public String getMobileUserSecret() {
        return preferences.getString("KEY_MOBILEUSERSECRET", null);
    }

    public String getPhoneNumber() {
        return preferences.getString("KEY_PHONENUMBER", null);
    }

    /**
     * With no current airport, the first assigned code becomes current and is saved; for example,
     * codes [A, B] make A current. With null or empty codes it returns null.
     */
    public String getCurrentAirport() {
        if (currentAirportCode == null && airportCodes != null && airportCodes.size() > 0) {
            currentAirportCode = airportCodes.get(0);
            save();
        }
        return currentAirportCode;
    }

    /**
     * username, focusUsername, both phone numbers, telephonyRoles and the device identifier are
     * left as they are. The cleared lists are saved as "null" and load back as null.
     */
    public void clear() {
        email = null;
        firstName = null;
        lastName = null;
        mobileUserId = null;
        mobileUserSecret = null;
        accessToken = null;
        refreshToken = null;
        roles = null;
        airportCodes = null;
        airlineIds = null;
        currentAirportCode = null;
        currentAircraftRegistration = null;
        sessionId = null;
        save();
    }
}

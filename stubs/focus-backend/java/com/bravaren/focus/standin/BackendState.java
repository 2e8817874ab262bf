/*
 * Part of the stand-in for the Focus backend (stubs/focus-backend, README: Stand-ins); not part of
 * the app. The state the stand-in keeps in memory, seeded from focus-backend-seed.json: users and
 * their passwords, mobile users and tokens, flights with their attributes and messages, the ground
 * handlings (turnarounds) they form, the configuration and models, device details, phone
 * registrations and message access traces. Payloads are the app's own DTOs.
 */
package com.bravaren.focus.standin;

import com.bravaren.focus.bravirex.dto.AirportDto;
import com.bravaren.focus.bravirex.dto.AirportUpdateResponseData;
import com.bravaren.focus.bravirex.dto.CityDto;
import com.bravaren.focus.bravirex.dto.CountryDto;
import com.bravaren.focus.bravirex.net.model.FlightAttributeData;
import com.bravaren.focus.bravirex.net.model.FlightData;
import com.bravaren.focus.bravirex.net.model.GroundHandlingData;
import com.bravaren.focus.bravirex.net.model.GroundHandlingDetailsResponse;
import com.bravaren.focus.bravirex.net.model.GroundHandlingListResponse;
import com.bravaren.focus.bravirex.net.model.LoginRequest;
import com.bravaren.focus.bravirex.net.model.LoginResponse;
import com.bravaren.focus.bravirex.net.model.MessageAccessRequestData;
import com.bravaren.focus.bravirex.net.model.MessageAccessResponseData;
import com.bravaren.focus.bravirex.net.model.MobileUserDetails;
import com.bravaren.focus.bravirex.net.model.MobileUserDetailsRequestData;
import com.bravaren.focus.bravirex.net.model.PhoneRegistrationRequestData;
import com.bravaren.focus.bravirex.net.model.PhoneRegistrationResponse;
import com.bravaren.focus.bravirex.net.model.TokenResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class BackendState {
    static final long TOKEN_SECONDS = 24 * 3600;

    final Gson gson = new Gson();
    /** The start; also the version of the seeded airport data. */
    final long started = System.currentTimeMillis();
    long lastStamp = started;
    final JsonObject seed;

    final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** mobile user id -> user name and secret */
    final Map<String, String[]> mobileUsers = new HashMap<>();
    /** access token -> user name and expiry millis */
    final Map<String, Object[]> tokens = new HashMap<>();
    final Map<String, FlightData> flights = new LinkedHashMap<>();
    final List<GroundHandlingData> groundHandlings = new ArrayList<>();
    /** device identifier -> the last details it sent */
    final Map<String, MobileUserDetailsRequestData> devices = new HashMap<>();
    /** acknowledge id -> the trace it acknowledged */
    final Map<String, MessageAccessRequestData> traces = new LinkedHashMap<>();
    final AirportUpdateResponseData airports;

    /**
     * {t+N} in the seed becomes the UTC time N minutes from the start (in 5-minute steps), {c+N}
     * the same in the compact form of the flight times, {d+N} that time's date, so the seeded
     * flights are always current.
     */
    BackendState(String seedText) {
        long base = started - started % 300000L;
        Matcher matcher = Pattern.compile("\\{([tcd])([+-]\\d+)\\}").matcher(seedText);
        StringBuffer text = new StringBuffer();
        while (matcher.find()) {
            Date at = new Date(base + Long.parseLong(matcher.group(2)) * 60000L);
            matcher.appendReplacement(text, format(matcher.group(1).equals("t") ? "yyyy-MM-dd'T'HH:mm:ss'Z'"
                    : matcher.group(1).equals("c") ? "yyyyMMdd'T'HHmm" : "yyyyMMdd", at));
        }
        matcher.appendTail(text);
        seed = gson.fromJson(text.toString(), JsonObject.class);

        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("Username").getAsString(), user.getAsJsonObject());
        }
        for (FlightData flight : gson.fromJson(seed.get("flights"), FlightData[].class)) {
            flight.setLastUpdate(started);
            for (Map<String, FlightAttributeData> values : Arrays.asList(flight.attributes, flight.messageAttributes)) {
                if (values != null) {
                    for (FlightAttributeData value : values.values()) {
                        value.setLastUpdate(started);
                    }
                }
            }
            flights.put(flight.getFlightCode(), flight);
        }
        for (JsonElement element : seed.getAsJsonArray("turnarounds")) {
            JsonObject turnaround = element.getAsJsonObject();
            GroundHandlingData groundHandling = new GroundHandlingData();
            groundHandling.setInboundFlight(turnaround.has("inbound") ? flights.get(turnaround.get("inbound").getAsString()) : null);
            groundHandling.setOutboundFlight(turnaround.has("outbound") ? flights.get(turnaround.get("outbound").getAsString()) : null);
            groundHandling.setTurnaroundModelIdentifier(turnaround.get("tam").getAsString());
            groundHandlings.add(groundHandling);
        }
        airports = gson.fromJson(seed.get("airportData"), AirportUpdateResponseData.class);
    }

    static String format(String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    static Date parse(String pattern, String text) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return text == null ? null : format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    static String now() {
        return format("yyyy-MM-dd'T'HH:mm:ss'Z'", new Date());
    }

    /** A strictly increasing update stamp, so that every change is newer than the last one. */
    long stamp() {
        lastStamp = Math.max(lastStamp + 1, System.currentTimeMillis());
        return lastStamp;
    }

    // ---- sign-in

    /** Null when the user is unknown or the password (sent as ApiToken) is wrong. */
    LoginResponse login(LoginRequest request) {
        JsonObject user = request.getUserName() == null ? null : users.get(request.getUserName());
        if (user == null || !user.get("password").getAsString().equals(request.getApiToken())) {
            return null;
        }
        LoginResponse response = new LoginResponse();
        response.setMobileUserId(UUID.randomUUID().toString());
        response.setSecret(UUID.randomUUID().toString());
        mobileUsers.put(response.getMobileUserId(), new String[]{request.getUserName(), response.getSecret()});
        return response;
    }

    /** The password grant with the mobile user id and secret; null when they do not match. */
    TokenResponse token(Map<String, String> form) {
        String[] mobileUser = mobileUsers.get(form.get("username"));
        if (!"password".equals(form.get("grant_type")) || mobileUser == null || !mobileUser[1].equals(form.get("password"))) {
            return null;
        }
        long now = System.currentTimeMillis();
        TokenResponse response = new TokenResponse();
        response.setAccessToken(UUID.randomUUID().toString());
        response.setRefreshToken(UUID.randomUUID().toString());
        response.setTokenType("bearer");
        response.setExpiresIn((int) TOKEN_SECONDS);
        response.setIssued(format("EEE, dd MMM yyyy HH:mm:ss 'GMT'", new Date(now)));
        response.setExpires(format("EEE, dd MMM yyyy HH:mm:ss 'GMT'", new Date(now + TOKEN_SECONDS * 1000)));
        response.setMobileUserId(form.get("username"));
        tokens.put(response.getAccessToken(), new Object[]{mobileUser[0], now + TOKEN_SECONDS * 1000});
        return response;
    }

    /** The user name the bearer token was issued to; null for an unknown or expired token. */
    String userFor(String authorization) {
        Object[] token = authorization != null && authorization.startsWith("Bearer ")
                ? tokens.get(authorization.substring(7)) : null;
        return token != null && (Long) token[1] > System.currentTimeMillis() ? (String) token[0] : null;
    }

    // ---- user

    MobileUserDetails userDetails(String userName, MobileUserDetailsRequestData request) {
        devices.put(request.getDeviceIdentifier(), request);
        JsonObject user = users.get(userName);
        MobileUserDetails details = gson.fromJson(user, MobileUserDetails.class);
        JsonObject update = user.getAsJsonObject("appUpdate");
        if (update != null && olderThan(request.getAppVersion(), update.get("belowVersion").getAsString())) {
            Map<String, String> map = gson.fromJson(update, new TypeToken<Map<String, String>>() {}.getType());
            map.remove("belowVersion");
            details.setAppUpdateDataMap(map);
        }
        return details;
    }

    /** Dotted numeric versions; an unknown version is never older. */
    static boolean olderThan(String version, String other) {
        if (version == null) {
            return false;
        }
        String[] a = version.split("\\.");
        String[] b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].replaceAll("\\D", "0")) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].replaceAll("\\D", "0")) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    /**
     * A phone number registers the user for the role on the flight; an empty one releases the
     * role. The changed Phone attributes keep their previous value, as every attribute change does.
     * Null when the flight is unknown.
     */
    PhoneRegistrationResponse registerPhone(String userName, String flightCode, String flightDate, PhoneRegistrationRequestData request) {
        FlightData flight = flights.get(flightCode);
        if (flight == null || !flight.getFlightDate().equals(flightDate) || request.getRole() == null
                || !flight.getOrigin().equals(request.getOrigin()) || !flight.getDestination().equals(request.getDestination())) {
            return null;
        }
        JsonObject user = users.get(userName);
        String displayName = user.get("Firstname").getAsString() + " " + user.get("Lastname").getAsString();
        boolean register = request.getPhoneNumber() != null && !request.getPhoneNumber().isEmpty();
        String role = request.getRole();
        long stamp = stamp();
        change(flight, "Phone.User." + role, register ? userName : "", stamp);
        change(flight, "Phone.Name." + role, register ? displayName : "", stamp);
        change(flight, "Phone.Number." + role, register ? request.getPhoneNumber() : "", stamp);
        change(flight, "Phone.Client." + role, register ? request.getClientIdentifier() : "", stamp);

        PhoneRegistrationResponse response = new PhoneRegistrationResponse();
        response.setServerTimeUtc(now());
        response.setDisplayName(displayName);
        response.setFlight(flight);
        response.setFlightCode(flightCode);
        response.setFlightDate(flightDate);
        response.setPhoneNumber(request.getPhoneNumber());
        response.setRole(role);
        response.setUserName(userName);
        return response;
    }

    void change(FlightData flight, String key, String value, long stamp) {
        if (flight.attributes == null) {
            flight.attributes = new LinkedHashMap<>();
        }
        FlightAttributeData attribute = flight.attributes.get(key);
        if (attribute == null) {
            if (value.isEmpty()) {
                return;
            }
            attribute = new FlightAttributeData();
            flight.attributes.put(key, attribute);
        } else if (value.equals(attribute.getValue())) {
            return;
        }
        attribute.setPreviousValue(attribute.getValue());
        attribute.setValue(value);
        attribute.setLastUpdate(stamp);
        flight.setLastUpdate(stamp);
    }

    // ---- messages

    MessageAccessResponseData trace(MessageAccessRequestData request) {
        MessageAccessResponseData response = new MessageAccessResponseData();
        response.setAcknowledgeIdentifier(UUID.randomUUID().toString());
        traces.put(response.getAcknowledgeIdentifier(), request);
        response.setServerTimeUtc(now());
        response.setServerTimeMillis(System.currentTimeMillis());
        return response;
    }

    // ---- ground handling

    static long lastUpdate(GroundHandlingData groundHandling) {
        return Math.max(groundHandling.getMaxLastUpdateHeader(), groundHandling.getMaxLastUpdateAttibutes());
    }

    /** The flight as sent: its header and the attributes and messages changed after since. */
    FlightData copy(FlightData flight, long since) {
        if (flight == null) {
            return null;
        }
        FlightData copy = gson.fromJson(gson.toJsonTree(flight), FlightData.class);
        for (Map<String, FlightAttributeData> values : Arrays.asList(copy.attributes, copy.messageAttributes)) {
            if (values != null) {
                values.values().removeIf(value -> value.getLastUpdate() <= since);
            }
        }
        return copy;
    }

    GroundHandlingData copy(GroundHandlingData groundHandling, long since) {
        GroundHandlingData copy = new GroundHandlingData();
        copy.setInboundFlight(copy(groundHandling.getInboundFlight(), since));
        copy.setOutboundFlight(copy(groundHandling.getOutboundFlight(), since));
        copy.setTurnaroundModelIdentifier(groundHandling.getTurnaroundModelIdentifier());
        return copy;
    }

    /** The station of a ground handling is where its departing flight leaves, else where its arriving flight lands. */
    static String station(GroundHandlingData groundHandling) {
        return groundHandling.getOutboundFlight() != null ? groundHandling.getOutboundFlight().getOrigin()
                : groundHandling.getInboundFlight().getDestination();
    }

    static FlightData leading(GroundHandlingData groundHandling) {
        return groundHandling.getOutboundFlight() != null ? groundHandling.getOutboundFlight() : groundHandling.getInboundFlight();
    }

    /**
     * The ground handlings in the list, with only what changed after since (everything when
     * forced). Max is the newest change among all that match, never below since.
     */
    GroundHandlingListResponse list(List<GroundHandlingData> matching, long since, boolean force, int filter, Integer limit) {
        GroundHandlingListResponse response = new GroundHandlingListResponse();
        response.groundHandlingList = new ArrayList<>();
        long max = since;
        for (GroundHandlingData groundHandling : matching) {
            long lastUpdate = lastUpdate(groundHandling);
            max = Math.max(max, lastUpdate);
            if ((force || lastUpdate > since) && (limit == null || limit <= 0 || response.groundHandlingList.size() < limit)) {
                response.groundHandlingList.add(copy(groundHandling, force ? 0 : since));
            }
        }
        response.mode = force || since <= 0 ? "full" : "delta";
        response.filter = filter;
        response.setMaxLastUpdate(max);
        response.setServerTimeMillis(System.currentTimeMillis());
        response.setServerTimeUtc(now());
        return response;
    }

    /** By station and the flight date of its leading flight (yyyyMMdd). */
    GroundHandlingListResponse listForAirport(String airport, String date, long since, boolean force, int filter) {
        List<GroundHandlingData> matching = new ArrayList<>();
        for (GroundHandlingData groundHandling : groundHandlings) {
            if ((airport == null || airport.equals(station(groundHandling)))
                    && (date == null || date.equals(leading(groundHandling).getFlightDate()))) {
                matching.add(groundHandling);
            }
        }
        return list(matching, since, force, filter, null);
    }

    /**
     * By the time of the leading flight at the station (departure, else arrival) in [from, to]
     * ("yyyyMMdd'T'HHmm", UTC), and by the comma-separated stations, airlines (first two letters
     * of a flight code) and aircraft registrations; an empty list does not filter.
     */
    GroundHandlingListResponse listForRange(String from, String to, String airports, String airlines, String registrations,
                                            long since, boolean force, Integer limit) {
        Date start = parse("yyyyMMdd'T'HHmm", from);
        Date end = parse("yyyyMMdd'T'HHmm", to);
        List<GroundHandlingData> matching = new ArrayList<>();
        for (GroundHandlingData groundHandling : groundHandlings) {
            FlightData leading = leading(groundHandling);
            Date time = parse("yyyyMMdd'T'HHmm", groundHandling.getOutboundFlight() != null
                    ? leading.getScheduledDepartureTimeUtc() : leading.getScheduledArrivalTimeUtc());
            boolean airline = false;
            boolean registration = false;
            for (FlightData flight : Arrays.asList(groundHandling.getInboundFlight(), groundHandling.getOutboundFlight())) {
                if (flight != null) {
                    airline |= listed(airlines, flight.getFlightCode().substring(0, 2));
                    registration |= listed(registrations, flight.getAircraftRegistration());
                }
            }
            if (time != null && (start == null || !time.before(start)) && (end == null || !time.after(end))
                    && listed(airports, station(groundHandling)) && airline && registration) {
                matching.add(groundHandling);
            }
        }
        return list(matching, since, force, 0, limit);
    }

    static boolean listed(String csv, String value) {
        return csv == null || csv.trim().isEmpty() || Arrays.asList(csv.split("\\s*,\\s*")).contains(value);
    }

    /** The ground handling whose departing (else arriving) flight is the one asked for; null when none is. */
    GroundHandlingDetailsResponse details(String flightCode, String origin, String destination, String flightDate,
                                          long since, boolean force) {
        for (boolean outbound : new boolean[]{true, false}) {
            for (GroundHandlingData groundHandling : groundHandlings) {
                FlightData flight = outbound ? groundHandling.getOutboundFlight() : groundHandling.getInboundFlight();
                if (flight != null && flight.getFlightCode().equals(flightCode) && flight.getFlightDate().equals(flightDate)
                        && (origin == null || origin.isEmpty() || origin.equals(flight.getOrigin()))
                        && (destination == null || destination.isEmpty() || destination.equals(flight.getDestination()))) {
                    GroundHandlingDetailsResponse response = new GroundHandlingDetailsResponse();
                    response.setGroundHandlingDetails(copy(groundHandling, force ? 0 : since));
                    response.setMaxLastUpdate(Math.max(since, lastUpdate(groundHandling)));
                    response.setServerTimeUtc(now());
                    return response;
                }
            }
        }
        return null;
    }

    // ---- airport data

    /** The whole seeded airport data as stored by the app, with its version as Max. */
    JsonObject initialAirportData() {
        JsonObject data = seed.getAsJsonObject("airportData").deepCopy();
        data.addProperty("Max", started);
        return data;
    }

    /**
     * The airports (all when none are named) with the names in the given languages, changed after
     * latestFrom; with related, also their cities and countries.
     */
    AirportUpdateResponseData airportUpdate(String airportCodes, String languages, long latestFrom, boolean related) {
        AirportUpdateResponseData response = new AirportUpdateResponseData();
        response.serverTimeUtc = now();
        response.maxLastUpdate = started;
        response.airports = new ArrayList<>();
        response.cities = new ArrayList<>();
        response.countries = new ArrayList<>();
        if (latestFrom >= started) {
            return response;
        }
        AirportUpdateResponseData all = gson.fromJson(gson.toJsonTree(airports), AirportUpdateResponseData.class);
        List<String> cityCodes = new ArrayList<>();
        for (AirportDto airport : all.airports) {
            if (listed(airportCodes, airport.airportCode)) {
                airport.names = names(airport.names, languages);
                response.airports.add(airport);
                cityCodes.add(airport.cityCode);
            }
        }
        if (related) {
            List<String> countryCodes = new ArrayList<>();
            for (CityDto city : all.cities) {
                if (cityCodes.contains(city.cityCode)) {
                    city.names = names(city.names, languages);
                    response.cities.add(city);
                    countryCodes.add(city.countryCode);
                }
            }
            for (CountryDto country : all.countries) {
                if (countryCodes.contains(country.countryCode)) {
                    country.names = names(country.names, languages);
                    response.countries.add(country);
                }
            }
        }
        return response;
    }

    /** Keeps the names whose language (after an @, $ or # prefix) is listed. */
    static Map<String, String> names(Map<String, String> names, String languages) {
        if (names != null) {
            names.keySet().removeIf(key -> !listed(languages, key.replaceFirst("^[@$#]", "")));
        }
        return names;
    }

    JsonElement attributeModel(String key) {
        JsonObject models = seed.getAsJsonObject("attributeModels");
        return models.has(key) ? models.get(key) : models.get("default");
    }
}

package com.bravaren.focus.bravirex;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import androidx.work.Configuration;

import app.core.FocusAppBinding;
import app.core.UserSession;
import app.airport.announcement.AnnouncementCache;
import app.data.executor.TaskPriority;
import app.fetch.jobs.FlightDataDispatcher;
import app.fetch.jobs.MonitoredAttributes;
import app.fetch.jobs.PeriodicPoller;
import app.fetch.jobs.ResourceHolder;
import app.progress.ProgressEventManager;
import app.support.TaskRunner;
import app.theme.ColorPalette;
import airport.timezone.FlightTimeConverter;

import com.google.gson.Gson;

import com.bravaren.focus.bravirex.dto.AirportDto;
import com.bravaren.focus.bravirex.dto.AirportUpdateResponseData;
import com.bravaren.focus.bravirex.dto.CityDto;
import com.bravaren.focus.bravirex.dto.CountryDto;
import com.bravaren.focus.bravirex.net.model.PackageInfo;
import com.bravaren.focus.bravirex.view.model.AirportDataModelManager;
import com.bravaren.focus.bravirex.view.model.FlightAttributeModelManager;
import com.bravaren.focus.bravirex.view.model.FocusConfigurationManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Custom application object that initializes the application singletons and
 * bundled data models during application startup.
 *
 * @see Application
 */
public class FocusApp extends Application implements Configuration.Provider
{

    /**
     * Singleton instance of our application for access outside the app scope.
     */
    public static FocusApp instance;

    /**
     * The overall theme color palette for this application.
     */
    public ColorPalette appTheme;

    /**
     * Periodic poller of this application.
     */
    public PeriodicPoller appResources;

    /**
     *  Collection of monitored attributes.
     */
    public MonitoredAttributes appSettings;

    /**
     * Creates a new instance of this class.
     */
    public FocusApp()
    {
        // assign our singleton instance
        instance = this;
    }

    /**
     * Returns the current language code.
     */
    public static String getCurrentLanguage()
    {
        // Returns only the language part of the default locale, without region, e.g. "de" for a
        // German-Germany locale.
        final Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }

    /**
     * WorkManager is initialised on demand with the default configuration.
     */
    @Override
    public Configuration getWorkManagerConfiguration()
    {
        return new Configuration.Builder().build();
    }

    @Override
    public void onCreate()
    {
        // super.onCreate runs first because the steps below use this object's resources and files
        // directory.
        super.onCreate();

        // Ensure all shared configuration files are loaded when the application starts.
        FocusConfigurationManager.getInstance().boostrapFiles();

        // Fetch the current housekeeping configuration once during startup.
        FocusConfigurationManager.getInstance()
                .getCurrentConfiguration()
                .getHousekeepingConfiguration();

        // Clear any stored password.
        final SharedPreferences.Editor editor = UserSession.getInstance().preferences.edit();
        editor.remove("KEY_PASSWORD");
        // commit() writes synchronously, so the key is gone before any later step reads the
        // preferences.
        editor.commit();

        // Ensure the flight attribute model is loaded during application startup.
        FlightAttributeModelManager.getInstance().boostrapFiles(
                FocusApp.getCurrentLanguage());

        // Copy the bundled announcement model unless a stored copy already exists.
        final AnnouncementCache announcements = AnnouncementCache.getInstance();
        // The static instance is already set here because the constructor runs before onCreate.
        final File filesDir = instance.getFilesDir();
        // Only the presence of the file is checked, so an existing stored copy is kept and the
        // bundled model is not imported again.
        if (!new File(filesDir, "AnnouncementModel.json").exists())
        {
            announcements.saveModel(instance.getResources().openRawResource(R.raw.airport_announcements), null);
        }

        // Look up the progress indicator colors from the theme palette.
        ProgressEventManager.getInstance();
        final ProgressEventManager progress = ProgressEventManager.getInstance();
        // The palette is built from resources on first use and then kept in appTheme for later
        // reads.
        if (appTheme == null)
        {
            appTheme = ColorPalette.fromResources(getResources());
        }
        final int defaultProgressColor = appTheme.lightBurgundy;
        final ProgressEventManager failureProgress = ProgressEventManager.getInstance();
        if (appTheme == null)
        {
            appTheme = ColorPalette.fromResources(getResources());
        }
        final int failureProgressColor = appTheme.darkSkyBlue;

        final ResourceHolder resourceHolder = new ResourceHolder(getResources());
        final FocusAppBinding binding = new FocusAppBinding(this);

        // Load the stored airport, country and city data, falling back to the bundled copy,
        // and dispatch it with low priority.
        AirportUpdateResponseData airportData = AirportDataModelManager.getInstance().loadAirportUpdateResponseData();
        // A null result from the stored data falls back to the bundled raw resource; if that also
        // yields null, nothing is dispatched.
        if (airportData == null)
        {
            final InputStream stream = resourceHolder.resources.openRawResource(R.raw.airport_data_model);
            final BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            airportData = new Gson().fromJson(reader, AirportUpdateResponseData.class);
        }
        if (airportData != null)
        {
            final List<CountryDto> countries = airportData.countries;
            final List<CityDto> cities = airportData.cities;
            final List<AirportDto> airports = airportData.airports;
            final FlightDataDispatcher dispatcher = new FlightDataDispatcher(resourceHolder,
                countries, cities, airports, binding);
            // The dispatcher is handed over as a LOW priority task rather than run inline in
            // onCreate.
            TaskRunner.submit(TaskPriority.LOW, dispatcher);
        }

        // Run the flight time conversion once during startup; failures are ignored.
        try
        {
            final Date currentTime = new Date();
            final String compactDate = FlightTimeConverter.formatCompact(currentTime);
            final Date parsedCompactDate = FlightTimeConverter.parseCompact(compactDate);
            final String aiportDate = FlightTimeConverter.formatCompact(parsedCompactDate);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Creates structured package signature information.
     * Note: this method is using deprecated functions to ensure compatibility
     * across all Android versions.
     */
    public PackageInfo buildPackageInfo(boolean showCertificateDetails)
    {
        final PackageInfo packageInfo = new PackageInfo();
        final PackageManager pkgManager = getPackageManager();
        // The installer name can be null, for example for packages not installed through a store.
        packageInfo.packageInstallerName = pkgManager.getInstallerPackageName(getPackageName());

        Signature[] signatures = null;
        try
        {
            // GET_SIGNING_CERTIFICATES and SigningInfo exist only from API 28, so older devices
            // use GET_SIGNATURES.
            if (Build.VERSION.SDK_INT >= 28)
            {
                // "newer" way of fetching the package
                final android.content.pm.PackageInfo info = pkgManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                final SigningInfo signingInfo = info.signingInfo;
                // Without signing info, signatures stays null and no signature entries are added.
                if (signingInfo != null)
                {
                    // use the signing certificate history of the package
                    signatures = signingInfo.getSigningCertificateHistory();
                }
            }
            else
            {
                // deprecated way of fetching the package
                final android.content.pm.PackageInfo info = pkgManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                signatures = info.signatures;
            }
        }
        catch (PackageManager.NameNotFoundException ex)
        {
            // we'll never reach this since we are fetching the information for the current package
        }

        if (signatures != null)
        {
            for (Signature signature : signatures)
            {
                // create our simplified signature object and optionally include
                // the actual signature in the DTO since that's a lot of data
                final PackageInfo.PackageSignatureDto packageSignature = new PackageInfo.PackageSignatureDto();
                // The entry is added before its fields are filled, so a certificate that fails to
                // parse still yields an entry, just without a fingerprint.
                packageInfo.packageSignatures.add(packageSignature);

                // only include the full signature if requested
                if (showCertificateDetails)
                {
                    packageSignature.signature = signature.toCharsString();
                }

                // certificate fingerprint is a simplified way of storing the signature in a less exotic way
                try
                {
                    final byte[] signatureData = signature.toByteArray();
                    final InputStream is = new ByteArrayInputStream(signatureData);
                    final CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                    final Certificate certificate = certificateFactory.generateCertificate(is);

                    // create x509 public key based on the signature information we gathered
                    final PublicKey publicKey = certificate.getPublicKey();
                    // The hash covers only the encoded public key, not the whole certificate, so
                    // it differs from the usual certificate SHA-1 fingerprint and stays the same
                    // for a certificate reissued with the same key.
                    final byte[] publicKeyData = publicKey.getEncoded();

                    // turn the public key information into a sha1 fingerprint in hex format
                    final MessageDigest md = MessageDigest.getInstance("SHA1");
                    // SHA-1 yields 20 bytes, which format to 59 characters: 40 hex digits plus 19
                    // colons.
                    final byte[] fingerprint = md.digest(publicKeyData);
                    packageSignature.sha1Fingerprint = formatFingerprint(fingerprint);
                }
                catch (CertificateException | NoSuchAlgorithmException ex)
                {
                }
            }
        }

        // The installer name is filled even when the signature lookup failed.
        return packageInfo;
    }

    /**
     * Formats an X509 fingerprint in typical hex colon notation.
     * @param fingerprint is the bytes we extracted from the certificate public key.
     * @return the upper case hex bytes separated by colons.
     */
    public final String formatFingerprint(byte[] fingerprint)
    {
        // format it in typical x509 fingerprint hex notation
        final StringBuilder buffer = new StringBuilder(2 * fingerprint.length);
        // No colon follows the last byte; an empty array gives an empty string.
        final int lastByteIndex = fingerprint.length - 1;

        for (int ii = 0; ii < fingerprint.length; ++ii)
        {
            // Bytes are signed, so negative ones sign-extend: -128 gives "ffffff80", while 10
            // gives the single digit "a".
            String bstr = Integer.toHexString(fingerprint[ii]);
            final int len = bstr.length();
            if (len == 1)
            {
                // Pads a single digit, so "a" becomes "0a".
                bstr = "0" + bstr;
            }
            if (len > 2)
            {
                // Keeps the last two digits, so "ffffff80" becomes "80". Example: {10, -128, -1}
                // formats as "0A:80:FF".
                bstr = bstr.substring(len - 2, len);
            }
            buffer.append(bstr.toUpperCase());
            if (ii < lastByteIndex)
            {
                buffer.append(':');
            }
        }

        return buffer.toString();
    }
}

/*
 * Gson-mapped description of the app package: an installer name plus a list of signature entries,
 * each holding a SHA-1 fingerprint string and a signature string.
 */
package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PackageInfo {

    @SerializedName("PackageInstallerName") public String packageInstallerName;
    /**
     * Starts as an empty ArrayList, so callers can add entries without a null check. When parsing,
     * Gson replaces it with the list from the payload, or with null if the payload holds an
     * explicit null.
     */
    @SerializedName("PackageSignatures") public List<PackageSignatureDto> packageSignatures = new ArrayList<>();


    public PackageInfo() {
    }


    public static class PackageSignatureDto {

        @SerializedName("Sha1Fingerprint") public String sha1Fingerprint;
        @SerializedName("Signature") public String signature;

    }
}

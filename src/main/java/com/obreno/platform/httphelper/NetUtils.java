/*
 * Static helpers for the passport requests: a connectivity check, a key-sorted parameter string,
 * URL encoding, lower-case MD5 hex digests and the Wi-Fi MAC. DeviceUuidFactory works out a device
 * UUID once and stores it in shared preferences, so later factories read the same value back.
 */
package com.obreno.platform.httphelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Network and device helpers of the passport requests.
 */
public class NetUtils {

    /* True when the active network is connected. */
    public static boolean checkNetwork(Context context) {
        // getActiveNetworkInfo gives null when there is no network, and that counts as offline.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The params sorted by key as k1=v1&k2=v2, a null value written empty. It is both the POST body
     * and the signature base, so the values are not encoded here.
     */
    public static String sortParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts the keys in String order, so the result does not depend on
        // the input map's order: {b=2, a=1} gives a=1&b=2. A null key throws here.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            // The separator goes before every entry except the first, so there is no leading or
            // trailing &.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return sb.toString();
    }

    public static String encodeUtf8(String value) throws UnsupportedEncodingException {
        // This is form encoding, so a space becomes + and not %20.
        return URLEncoder.encode(value, "UTF-8");
    }

    /* The lower-case hex MD5 of the UTF-8 bytes. */
    public static String encryptMd5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking lets each byte be formatted as an int from 0 to 255, and %02x pads it to
                // two digits, so 10 prints as 0a and -1 prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /* The Wi-Fi MAC address. */
    public static String getLocalMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    /**
     * The UUID is kept in device_id.xml under device_id, so it survives restarts; construction
     * reads it back or makes a new one.
     */
    public static class DeviceUuidFactory {

        protected static final String PREFS_FILE = "device_id.xml";
        protected static final String PREFS_DEVICE_ID = "device_id";
        /**
         * Set once by the constructor and returned by getDeviceUuid.
         */
        protected UUID uuid;

        public DeviceUuidFactory(Context context) {

            if( uuid == null ) {
                // Both the prefs read and any new id's write happen under the class lock, so two
                // threads constructing at once cannot both store a fresh id.
                synchronized (DeviceUuidFactory.class) {
                    if( uuid == null) {
                        // Mode 0 is MODE_PRIVATE.
                        final SharedPreferences prefs = context.getSharedPreferences( PREFS_FILE, 0);
                        final String id = prefs.getString(PREFS_DEVICE_ID, null );

                        if (id != null) {
                            // Use the ids previously computed and stored in the prefs file
                            try {
                                uuid = UUID.fromString(id);
                            }catch (RuntimeException e){
                                e.printStackTrace();
                                //当id不合法时，重新生成uuid
                                newDeviceId(context, prefs);
                            }


                        } else {
                            newDeviceId(context, prefs);
                        }
                    }
                }
            }

        }

        private void newDeviceId(Context context, SharedPreferences prefs) {
            // nameUUIDFromBytes gives an MD5-based version 3 UUID, so the same ANDROID_ID always
            // gives the same UUID. When ANDROID_ID equals the fixed string below, the telephony
            // device id is used instead, and a random UUID when that is null too.
            final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            try {
                if (!"9774d56d682e549c".equals(androidId)) {
                    uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                } else {
                    final String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    uuid = deviceId!=null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
                }
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this rethrow is not expected to
                // happen.
                throw new RuntimeException(e);
            }

            // Write the value out to the prefs file
            prefs.edit().putString( PREFS_DEVICE_ID, uuid.toString() ).commit();
        }


        /**
         * Each new factory starts with a null uuid and rereads the prefs, so every instance gives
         * the UUID stored by the first one.
         */
        public UUID getDeviceUuid() {
            return uuid;
        }
    }
}

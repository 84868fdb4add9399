/*
 * Network helpers for the list screens: a connectivity check, and a blocking fetch of a whole
 * response body as UTF-8 text. When the system property named by BACKEND_PROPERTY is set,
 * getJSONString first swaps that value in for the scheme and host of the address; the tests use
 * this to send every request to a local server. The fetch does network I/O on the calling thread,
 * and Android refuses that on the main thread, so callers must run it in the background.
 */
package com.dorlalio.chithrapata.json;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class JsonUtils {

    // Setting that points every backend address at another host, e.g. http://localhost:8080
    public static final String BACKEND_PROPERTY = "chithrapata.backend";

    public JsonUtils(Context context) {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, which is the case ListsTest
        // sets to simulate being offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    // Returns the body at the address, or null when it can't be fetched
    public static String getJSONString(String url) {
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (backend != null) {
            url = url.replaceFirst("^https?://[^/]+", backend);
        }
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decodes as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

// Stand-in for Firebase Performance's FirebasePerfUrlConnection (com.google.firebase.perf.network),
// which isn't served: each call is handed on to the connection or URL it wraps, unmeasured.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }

    /** As on Android, where a URL's content of any type is its stream. */
    public static Object getContent(URL url) throws IOException {
        return url.openConnection().getInputStream();
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}

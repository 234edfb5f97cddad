// Stand-in for Firebase Performance Monitoring's FirebasePerfUrlConnection (firebase-perf), which
// isn't served: hands each call on to the URL it wraps, measuring nothing.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FirebasePerfUrlConnection {
    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}

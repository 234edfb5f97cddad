// Stand-in for Firebase Performance Monitoring's FirebasePerfHttpClient (firebase-perf), which isn't
// served: hands each call on to the client it wraps, measuring nothing.
package com.google.firebase.perf.network;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public class FirebasePerfHttpClient {
    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        return client.execute(request);
    }
}

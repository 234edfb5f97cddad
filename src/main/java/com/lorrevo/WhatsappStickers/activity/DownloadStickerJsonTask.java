/*
 * Downloads a text body over HTTPS on a background thread and parses it into a
 * WhatsappStickerModel on the main thread. The model or an error message goes to the
 * WhatsappStickerDownloadCallback given at construction. doInBackground returns the body, or null
 * on failure, and onPostExecute treats a null or empty body as a failure.
 */
package com.lorrevo.WhatsappStickers.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.lorrevo.WhatsappStickers.model.WhatsappStickerModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class DownloadStickerJsonTask extends AsyncTask<String, String, String> {

    WhatsappStickerDownloadCallback callback;

    public DownloadStickerJsonTask(WhatsappStickerDownloadCallback callback) {
        super();
        this.callback = callback;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

        // Declared outside the try so that finally can release both on every exit, including the
        // early return.
        HttpsURLConnection connection = null;
        BufferedReader reader = null;

        try {
            // Create URL
            URL url = new URL(params[0]);

            // Create connection
            connection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.connect();

            // Create InputStream
            InputStream inputStream = connection.getInputStream();

            // Create a buffered reader that uses the InputStream
            reader = new BufferedReader(new InputStreamReader(inputStream));

            // Declare object that holds the buffer response
            StringBuffer buffer = new StringBuffer();

            // String that holds current buffered line
            String line;

            // While the next line is not null, append the line
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so each one is added back as "\n" and the body keeps
                // its lines.
                buffer.append(line + "\n");
            }

            return buffer.toString();
        }
        catch (MalformedURLException ex) {
            // Errors are only logged here; the null returned below reaches onPostExecute as a
            // failure.
            ex.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        finally {
            if (connection != null) {
                connection.disconnect();
            }

            if (reader != null) {
                try {
                    reader.close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        // isEmpty covers both the null from a failed download and an empty body.
        if (!TextUtils.isEmpty(s)) {
            try {
                WhatsappStickerModel obj = new Gson().fromJson(s, WhatsappStickerModel.class);

                callback.onDownloadSuccess(obj);
            } catch (JsonSyntaxException e) {
                callback.onDownloadFail("JsonSyntaxException :"+e.getMessage());
            } catch (JsonParseException e) {
                callback.onDownloadFail("JsonParseException :"+e.getMessage());
            } catch (Exception e) {
                callback.onDownloadFail("Exception :"+e.getMessage());
            }
        }
        else {
            callback.onDownloadFail("Json return fail");
        }

        // Logs the whole body, or null, after the callback has run.
        Log.d(getClass().getSimpleName(), "download result = "+s);
    }
}

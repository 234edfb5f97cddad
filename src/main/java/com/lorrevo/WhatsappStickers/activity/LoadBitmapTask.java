/*
 * Fetches an image URL on a background thread, decodes it into a Bitmap and reports it on the main
 * thread through OnLoadBitmapCallBack. A bad URL, a network error or undecodable data each leave
 * the result null, and null becomes onFail.
 */
package com.lorrevo.WhatsappStickers.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class LoadBitmapTask extends AsyncTask<String, Void, Bitmap> {

    Context context;
    OnLoadBitmapCallBack onLoadBitmapCallBack;

    public interface OnLoadBitmapCallBack {
        void onSuccess(Bitmap bitmap);
        void onFail(String errorMsg);
    }

    public LoadBitmapTask(Context context, OnLoadBitmapCallBack onLoadBitmapCallBack) {
        super();
        this.context = context;
        this.onLoadBitmapCallBack = onLoadBitmapCallBack;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Bitmap bitmap = null;
        String url = params[0];

        // Upgrade plain http links to https
        if(params[0].startsWith("http://")) {
            url = params[0].replace("http://", "https://");
        }

        try {
            URL mUrl = new URL(url);
            // try-with-resources closes the stream even if decoding throws; decodeStream returns
            // null for data it cannot decode.
            try (InputStream content = (InputStream)FirebasePerfUrlConnection.getContent(mUrl)) {
                bitmap = BitmapFactory.decodeStream(content);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // Null covers every failure from doInBackground, so one message serves them all.
        if(result == null) {
            onLoadBitmapCallBack.onFail("Fail to download bitmap");
        } else {
            onLoadBitmapCallBack.onSuccess(result);
        }
    }

}

/*
 * AsyncTask that fetches one image URL on a background thread, decodes it to a Bitmap and sets it
 * on the given ImageView on the main thread. Before downloading it looks in bitmapCache under a
 * key taken from the URL, and after a successful decode it stores the bitmap under that key. The
 * literal string "null" means no image.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

	public String TAG = "o";
	
	public HashMap<String,Bitmap> bitmapCache = new HashMap<String,Bitmap>();
	
	public ImageView imageView;
	public String filename;
	
	public ImageLoadTask(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public Bitmap doInBackground(String... params) {
		
		String url = params[0];
		
		if (url.equals("null")) {
			// Returning null makes onPostExecute leave the view unchanged; params[0] itself must
			// be non-null, or equals throws.
			return null;
		}
		
		filename = "";
		
		int pos = url.lastIndexOf("//");
		
		if (pos >= 0) {
			filename = url.substring( pos + 1 );
			
			Bitmap bitmap = bitmapCache.get(filename);
			
			if (bitmap != null) {
				Log.e(TAG, "find " + filename);
				
				return bitmap;
			}
		}
		
		Bitmap bitmap = null;
        
        // try-with-resources closes the stream; a bad URL, network error or decode failure is
        // logged and leaves bitmap null.
        try (InputStream in = FirebasePerfUrlConnection.openStream( new URL(url) )) {
        	
            bitmap = BitmapFactory.decodeStream(in);
            
        } catch (Exception e) {
        	Log.e(TAG, e.toString());
        	e.printStackTrace();
        }
        
        return bitmap;
		
	}
	
	@Override
	public void onPostExecute(Bitmap result) {
		
		// A null result leaves the ImageView as it was and adds nothing to the cache.
		if (result != null) {
			bitmapCache.put(filename, result);
			
			imageView.setImageBitmap(result);
			
		}
		
	}

}

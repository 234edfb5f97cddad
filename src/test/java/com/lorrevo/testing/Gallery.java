package com.lorrevo.testing;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

/** The photo picker app: serves each photo picked in it under a content Uri of its own. */
public class Gallery {
  private static int photos;

  public static Uri photo(byte[] image) {
    Uri uri = Uri.parse("content://com.example.gallery/photos/" + ++photos);
    shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
        .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(image));
    return uri;
  }
}

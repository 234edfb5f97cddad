/*
 * Extends the AndroidX FileProvider with a helper that builds a content Uri for a file, using the
 * package name as authority.
 */
package com.zaldavel.react.selverel.provider;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.File;

public class SelverelFileProvider extends FileProvider {

    public static Uri getUriForFile(@NonNull Context context, @NonNull File file) {
        return getUriForFile(context, context.getPackageName(), file);
    }
}

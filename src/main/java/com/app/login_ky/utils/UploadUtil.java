package com.app.login_ky.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.app.commom_ky.CommonPartyInit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture upload helpers for the feedback pages.
 */
public class UploadUtil {
    private static final long MAX_SIZE = 5 * 1024 * 1024;

    /**
     * Copies a picked content Uri into a new file in the cache folder (no direct file access from
     * Android 10), keeping the display name. A file Uri is returned as that file.
     */
    public static File uriToFileApiQ(Uri uri, Context context) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        if (context == null) {
            context = CommonPartyInit.mContext;
        }
        String name = "picture";
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name.replace('/', '_'));
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try (InputStream is = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return file;
    }

    /**
     * True when the file is small enough to upload (at most 5 MB).
     */
    public static boolean isWithinSizeLimit(File file) {
        return file.length() <= MAX_SIZE;
    }
}

/*
 * Reads and writes whole text files as UTF-8 and gives the external storage root; failures come
 * back as false or null instead of exceptions.
 */
package com.app.commom_ky.utils.account;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class AccountFileUtils {

    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Replaces the file's content; false when it cannot be written.
     */
    public static boolean write(String content, File file) {
        // FileOutputStream truncates an existing file first; a null content or a missing parent
        // directory also ends in false.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The file's text, or null when it is missing or unreadable.
     */
    public static String getEquipReader(String path) {
        File file = new File(path);
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the length at open time. Reads loop because one read may
            // return fewer bytes, and an early end of stream keeps only the n bytes read.
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new String(data, 0, n, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}

package com.brarelio.boysphotoeditor.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies the content behind uri into a new file in the cache folder. Each call makes a file of
     * its own name, so an image cache keyed by path never serves an earlier pick.
     */
    public static File fromUri(Context context, Uri uri) throws IOException {
        File file = File.createTempFile("picked", ".img", context.getCacheDir());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        }
        return file;
    }
}

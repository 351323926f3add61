/*
 * Works out file extensions and local files: getFileExtension lowercases the suffix from the last
 * dot, and getFileFromUri resolves a URI to a File, copying content: URIs into the cache
 * directory.
 */
package com.pribevel.wechatrestore.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

public class FileUtil {

    public static String getFileExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // The last dot in the whole string counts: "a.b.DOCX" gives ".docx", and "README" gives
        // "".
        return dot < 0 ? "" : fileName.substring(dot).toLowerCase(Locale.ROOT);
    }

    /**
     * A file: URI's file, or a content: URI's stream copied into the cache under its display name.
     * A URI that can't be resolved gives a file that does not exist.
     */
    public static File getFileFromUri(Uri uri, Context context) {
        if (uri == null || !ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Any other scheme, file: included, uses the URI's path as is; a null URI or path
            // gives File("").
            return new File(uri == null || uri.getPath() == null ? "" : uri.getPath());
        }
        ContentResolver resolver = context.getContentResolver();
        File file = new File(context.getCacheDir(), String.valueOf(uri.getLastPathSegment()));
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
             InputStream in = resolver.openInputStream(uri)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getName keeps only the last part of the display name, so "x/y.pdf" becomes
                // "y.pdf" inside the cache directory.
                file = new File(context.getCacheDir(), new File(cursor.getString(0)).getName());
            }
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            file.delete();
        }
        return file;
    }
}

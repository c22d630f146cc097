/*
 * Turns a picked Uri into a filesystem path. File Uris give their path directly, and document Uris
 * are resolved by provider authority. Any other Uri is looked up in the MediaStore DATA column
 * through getDataColumn. Unknown document providers and empty queries give null.
 */
package com.elrador.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * File paths of picked media.
 */
public class BitmapUtil {

    /** The file path behind a picked Uri (file, media or document Uri); null when unknown. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids have the form type:rest, e.g. primary:DCIM/a.jpg splits into {primary,
            // DCIM/a.jpg}.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Only the part after the colon is used, so primary:DCIM/a.jpg becomes the
                // external storage root plus /DCIM/a.jpg; an id without a colon gives the root
                // plus a slash.
                return Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "");
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // An id such as raw:/storage/x.pdf carries the path itself after the prefix.
                if ("raw".equals(split[0])) {
                    return split[1];
                }
                // Otherwise the last segment is parsed as a numeric download id, e.g. 42 or msf:42
                // gives 42, which is appended to the public downloads Uri.
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.parseLong(split[split.length - 1])), null, null);
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                // Chooses the media table from the type prefix, treating any prefix other than
                // video or audio as an image; split[1] is the row _id.
                Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        return getDataColumn(context, uri, null, null);
    }

    /**
     * Queries only the DATA column and returns the first row's value; a null cursor, no rows or
     * any exception give null, and try-with-resources closes the cursor.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

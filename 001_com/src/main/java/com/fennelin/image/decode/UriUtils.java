/*
 * Resolves an image Uri to a file path by its scheme. A file Uri gives its path directly. A
 * content Uri goes through a one-column ContentResolver query in queryData, which closes its
 * cursor and turns any failure into null.
 */
package com.fennelin.image.decode;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picked image's Uri into the path of its file.
 */
public final class UriUtils {

	/**
	 * A file Uri gives its path; a content Uri, including a media document picked through the
	 * documents UI, gives the DATA column of its MediaStore row. Anything else, or a row without a
	 * file, gives null.
	 */
	public static String getPathFromUri(Uri uri, Context context) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			return null;
		}
		// DocumentsContract exists only from API 19, so older versions go straight to the plain
		// query.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)
				&& "com.android.providers.media.documents".equals(uri.getAuthority())) {
			// The document id is "image:<row id>".
			String id = DocumentsContract.getDocumentId(uri).split(":")[1];
			// The row id after the colon is looked up by _id in the external images table, instead
			// of querying the document Uri itself.
			return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{id});
		}
		return queryData(context, uri, null, null);
	}

	private static String queryData(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = null;
		try {
			// Only DATA is projected, so the path is column 0.
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
					selection, args, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}

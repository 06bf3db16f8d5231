/*
 * Receives the ready camera or gallery intent from ImagePickerDialog.
 */
package com.fennelin.ps.common.dialog;

import android.content.Intent;
import android.net.Uri;

public interface ImagePickerListener {

	void onCameraIntent(Intent intent, Uri uri);

	void onGalleryIntent(Intent intent);

}

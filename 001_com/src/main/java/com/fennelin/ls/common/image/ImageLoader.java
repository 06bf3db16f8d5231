package com.fennelin.ls.common.image;

import android.widget.ImageView;

import com.c.a.b.d_2;
import com.c.a.b.f.a_2;

import java.io.File;

/**
 * Image display facade; each method picks placeholder images, decode options, an optional listener
 * and an optional target size.
 */
public interface ImageLoader {
  File getCacheFile(String url);

  void clearCache();

  void displayImage(String uri, ImageView imageView, int defaultResId);

  /**
   * width and height give the target size used for decoding.
   */
  void displayImageSized(String uri, ImageView imageView, int width, int height);

  /**
   * defaultResId fills the placeholder image slots; sizes are used only when both are positive.
   */
  void displayImageSizedWithError(String uri, ImageView imageView, int defaultResId, int width, int height);

  void displayImageWithOptions(String uri, ImageView imageView, d_2 options);

  void displayImageWithListener(String uri, ImageView imageView, a_2 listener);

  void displayImageWithListenerAndOptions(String uri, ImageView imageView, a_2 listener,
      d_2 options);

  void displayThumbnail(String uri, ImageView imageView, a_2 listener);

  void displayThumbnailWithOptions(String uri, ImageView imageView, a_2 listener,
      d_2 options);
}

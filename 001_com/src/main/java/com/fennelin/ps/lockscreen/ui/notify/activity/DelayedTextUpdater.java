/*
 * Runnable posted by the list controller that, when it fires, puts the saved title text back into
 * its TextView and makes the status view visible again.
 */
package com.fennelin.ps.lockscreen.ui.notify.activity;

import android.view.View;
import android.widget.TextView;

final class DelayedTextUpdater implements Runnable {
  final NotifyListController outer;
  final TextView textView;
  final String text;
  final TextView statusView;

  DelayedTextUpdater(final NotifyListController outer, final TextView textView, final String text,
      final TextView statusView) {
    this.outer = outer;
    this.textView = textView;
    this.text = text;
    this.statusView = statusView;
  }

  @Override
  public final void run() {
    this.textView.setText(this.text);
    this.statusView.setVisibility(View.VISIBLE);
  }
}

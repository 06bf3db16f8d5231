/*
 * Opens the comment screen for one theme summary when clicked, passing the owning adapter's
 * fragment and theme together with the summary's code and thumbnail URL.
 */
package com.fennelin.ps.lockscreen.ui.theme.adapter;

import android.view.View;

import com.fennelin.ps.lockscreen.service.data.theme2.ThemeSummary;
import com.fennelin.ps.lockscreen.ui.theme.activity.ThemeCommentAct;

final class CommentClickListener implements View.OnClickListener {
  CommentClickListener(final CommentAdapter adapter, final ThemeSummary entity) {
    owner = adapter;
    this.entity = entity;
  }

  @Override
  public final void onClick(final View view) {
    ThemeCommentAct.start(owner.fragment, owner.theme, entity.code,
        entity.thumbUrl);
  }

  final CommentAdapter owner;
  final ThemeSummary entity;
}

/*
 * Hosts a fragment in the same way as FragLoaderAct, and also sets a title bar from the "title"
 * extra. The static launch method packs the fragment class name and the title into the given
 * bundle and starts this activity with it.
 */
package com.fennelin.ps.lockscreen.ui.base.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.lockscreen.R;

public class FragLoaderTitleAct extends StatusBarAct {

	/**
	 * The caller's bundle is written into, so it must not be null. Its "fragName" and "title" keys
	 * replace any the caller set, and every other entry reaches the fragment as its arguments.
	 */
	public static void launch(Context activity, Class<? extends Fragment> fragment, Bundle bundle, String title) {
		Intent intent = new Intent(activity, FragLoaderTitleAct.class);
		bundle.putString("fragName", fragment.getName());
		bundle.putString("title", title);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}



  @Override
  public final void initContent(Bundle savedInstanceState) {
    TitleBarView titlebar = (TitleBarView) this.findViewById(R.id.titlebar);
    titlebar.setTitle(getIntent().getStringExtra("title"));
    titlebar.setBackIcon(R.drawable.vec_header_icon_back);

    Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra("fragName"), getIntent().getExtras());
    getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
  }

  @Override
  public final int getLayoutId() {
    return R.layout.act_base;
  }

	@Override
	public final void handleBack() {
		finishWithAnim();
	}
}

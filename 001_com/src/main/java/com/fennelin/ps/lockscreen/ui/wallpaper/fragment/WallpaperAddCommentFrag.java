/*
 * Lets the user write a short caption for the wallpaper passed in the arguments under "wallpaper",
 * with a live remaining-character counter and a send button whose look follows whether any text is
 * present. On send, a hosting activity that implements MessageCallback is told first. Then,
 * depending on the share toggle, the caption is either saved locally and broadcast as event 33, or
 * sent to the server through SetCommentRequest behind a progress dialog, with
 * WallpaperShareCallback handling the result. The request is kept in a field so that cancelling
 * the dialog or destroying the fragment can cancel it.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ls.common.image.ImageLoaderHolder;
import com.fennelin.ps.common.BaseFragment;
import com.fennelin.ps.common.ui.widget.CircleImageView;
import com.fennelin.ps.helper.KeyboardUtil;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperDao;
import com.fennelin.ps.lockscreen.service.data.model.WallpaperData;
import com.fennelin.ps.lockscreen.service.data.request2.SetCommentRequest;
import com.fennelin.ps.lockscreen.ui.setting.util.PermissionChecker;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.MessageCallback;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.LocalEventBus;
import com.fennelin.util.screen.NetworkUtil;

/**
 * 添加评论
 */
public class WallpaperAddCommentFrag extends BaseFragment implements DialogInterface.OnCancelListener, TextWatcher, View.OnClickListener {
	
	private EditText commentInput;
	private TextView countText;
	private ImageButton sendButton;
	private View sendToggleView;
	
	private CircleImageView userIcon;
	private ImageView badgeImage;
	private TextView nicknameText;
	
	/**
	 * Read from the arguments in initViews. The send path reads its wallpaperId, so the fragment
	 * expects this argument to be supplied.
	 */
	private WallpaperData wallpaper;
	ProgressDialog progressDialog;
	/**
	 * Kept so that onCancel and onDestroy can cancel an in-flight request.
	 */
	private SetCommentRequest commentRequest;
	/**
	 * Set only when the host activity implements MessageCallback, and cleared in onDetach.
	 */
	private MessageCallback callback;
	
	/**
	 * Limit shared by the counter and the send check. The counter shows MAX_NUM minus the current
	 * length, so 12 typed characters display 28.
	 */
	private static final int MAX_NUM = 40;

	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_message_add_comment;
	}

	@Override
	protected final void initViews() {
		Bundle b = getArguments();
		// With no arguments, wallpaper stays null.
		if (b != null) {
			wallpaper = (WallpaperData) b.getSerializable("wallpaper");
		}
		
		commentInput = (EditText) findView(R.id.comment_input);
		commentInput.addTextChangedListener(this);
		
		countText = (TextView) findView(R.id.count_text);
		countText.setText(String.valueOf(MAX_NUM));
		
		// 强制弹出软键盘
		Context context = getActivity();
		// The view is focused first because the input method shows the keyboard for the focused
		// view. The toggle call then forces it open.
		commentInput.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		
		sendButton = (ImageButton) findView(R.id.send_button);
		sendButton.setOnClickListener(this);
		sendButton.setSelected(false);
		
		userIcon = (CircleImageView) findView(R.id.head_icon);
		badgeImage = (ImageView) findView(R.id.head_badge);
		nicknameText = (TextView) findView(R.id.nick_name);
		
		sendToggleView = findView(R.id.send_share);
		sendToggleView.setOnClickListener(this);
		// The share toggle starts selected, so by default a send goes to the server.
		sendToggleView.setSelected(true);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);		
		if (activity instanceof MessageCallback) {
			callback = (MessageCallback) activity;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Drops the running request and the dialog reference together.
		VolleyManager.cancelRequest(commentRequest);
		progressDialog = null;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
	        int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Counts the raw text, spaces included, while onClick trims before checking. For example,
		// "  a " shows 36 here but sends "a".
		int curCount = s.toString().length();
		sendButton.setImageResource(curCount > 0 ? R.drawable.btn_send_red_selector : R.drawable.btn_send_grey);
		countText.setText(String.valueOf(MAX_NUM - curCount));
		sendButton.setSelected(curCount > 0);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.send_button:
			String comment = commentInput.getText().toString().trim();
			
			// Whitespace-only input trims to empty, so the screen closes through a back press
			// without sending anything.
			if (TextUtils.isEmpty(comment)) {
				getActivity().onBackPressed();
			} else if (comment.length() > MAX_NUM) {
				showMessage("配文不能超过40个字");
			} else {
				// The callback hears about the comment before either path runs, whatever the
				// network outcome.
				if (callback != null) {
					callback.onMessage(comment, wallpaper.wallpaperId);
				}
				
				// Toggle off means the caption is only saved locally, with no request.
				if (!sendToggleView.isSelected()) {
					showMessage("");
					sendComment(comment);
				} else if (!NetworkUtil.isNetworkAvailable(getActivity())) {
					showMessageRes(R.string.message_net_error);
				} else if (new PermissionChecker().checkUserInfo(getActivity())) {
					// Indeterminate and cancelable, so the user can back out while waiting.
					progressDialog = ProgressDialog.show(getActivity(), "", "", true, true);
					commentRequest = new SetCommentRequest(wallpaper.wallpaperId, comment);
					commentRequest.execute(VolleyManager.getRequestQueue(), new WallpaperShareCallback(this, comment));		
				}
			}
			break;
		
		case R.id.send_share:
			// Flips between server send (selected) and local-only save.
			sendToggleView.setSelected(!sendToggleView.isSelected());
			break;

		default:
			break;
		}
	}
	
	/**
	 * Stores the comment as the wallpaper's alias, persists it, posts event 33 with the wallpaper,
	 * hides the keyboard and leaves the screen. It is package-private so other classes in this
	 * package can call it.
	 */
	final void sendComment(String comment) {
		wallpaper.alias = comment;
		WallpaperDao.saveWallpaper(wallpaper);
		
		LocalEventBus.getInstance().post(new Event(33, wallpaper));
		KeyboardUtil.hideKeyboard(commentInput, getActivity());
		goBack();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshed on every resume, so changes to the user made elsewhere appear on return. The
		// icon is loaded only for a non-empty URL, leaving the layout's default otherwise.
		UserInfo currentUser = UserManager.getCurrentUserOrEmpty();
		String iconUrl = currentUser.userIcon;
		if (!TextUtils.isEmpty(iconUrl)) {
			ImageLoaderHolder.getInstance().displayImage(iconUrl, userIcon, R.drawable.default_icon_theme);
		}
		nicknameText.setText(currentUser.getUserNameWidthDefalVal());
		currentUser.showBadgeImg(badgeImage);
	}

	@Override
	public void onPause() {
		super.onPause();
		KeyboardUtil.hideKeyboard(commentInput, getActivity());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		VolleyManager.cancelRequest(commentRequest);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		callback = null;
	}

}

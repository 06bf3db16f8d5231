/*
 * Base for the app's fragments. onCreateView inflates getLayoutId and keeps the root, and
 * onViewCreated then calls initViews, so initViews can already use findView.
 */
package com.fennelin.ps.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * 所有Fragment的基类：布局、初始化、提示和返回
 */
public abstract class BaseFragment extends Fragment {

	public static final String TAG = "BaseFragment";

	private View rootView;

	protected abstract int getLayoutId();

	/**
	 * 布局创建之后初始化页面
	 */
	protected abstract void initViews();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutId(), container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
	}

	public final View findView(int id) {
		// Works only after onCreateView, since rootView is null before it.
		return rootView.findViewById(id);
	}

	public void showMessage(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	public void showMessageRes(int resId) {
		showMessage(getString(resId));
	}

	/**
	 * 与页面的返回键相同
	 */
	public void goBack() {
		// Goes through the activity, so a BaseActivity handles it in handleBack.
		getActivity().onBackPressed();
	}

	protected void overrideTransition(int enterAnim, int exitAnim) {
		// Needs an attached activity, because getActivity is null otherwise.
		getActivity().overridePendingTransition(enterAnim, exitAnim);
	}
}

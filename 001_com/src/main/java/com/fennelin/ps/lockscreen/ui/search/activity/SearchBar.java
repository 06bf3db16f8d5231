/*
 * Wires the included bar's views to one activity and passes keyword submits and the first layout
 * on to SearchCallbacks. Nothing works until init has run, because init finds the views that
 * setHint, getHint, setText and the text callbacks use. The screen wires the drop-down button
 * itself through setDropDownListener.
 */
package com.fennelin.ps.lockscreen.ui.search.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.fennelin.ps.lockscreen.R;

/**
 * The search bar included as R.id.search_bar: back, a keyword box with a clear button, the history
 * drop-down button and the search button. Searches go to the screen through SearchCallbacks.
 */
final class SearchBar implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher, Runnable {

	private final Activity activity;
	private final View barView;
	private final SearchCallbacks callbacks;
	/** The bar's background, switched when the history drop-down opens and closes. */
	View barLayout;
	private EditText input;
	private View clearButton;

	SearchBar(Activity activity, View barView, SearchCallbacks callbacks, int mode) {
		this.activity = activity;
		this.barView = barView;
		this.callbacks = callbacks;
	}

	void init() {
		barLayout = barView.findViewById(R.id.layout_searchbar);
		input = (EditText) barView.findViewById(R.id.search_edittext);
		input.setOnEditorActionListener(this);
		input.addTextChangedListener(this);
		clearButton = barView.findViewById(R.id.search_clear_button);
		clearButton.setOnClickListener(this);
		// Starts hidden because the box starts empty; onTextChanged then keeps it in step with the
		// text.
		clearButton.setVisibility(View.GONE);
		barView.findViewById(R.id.search_submit_button).setOnClickListener(this);
		barView.findViewById(R.id.btn_back).setOnClickListener(this);
		// Posting runs onLayoutReady on a later main-thread pass instead of during init.
		barView.post(this);
	}

	void setDropDownListener(View.OnClickListener listener) {
		barView.findViewById(R.id.theme_search_edit_down).setOnClickListener(listener);
	}

	void setHint(String hint) {
		input.setHint(hint);
	}

	String getHint() {
		CharSequence hint = input.getHint();
		// Returns null, not the text "null", when no hint is set.
		return hint == null ? null : hint.toString();
	}

	void setText(String text) {
		input.setText(text);
		if (text != null) {
			// Puts the cursor after the last character; a null text skips this, as it has no
			// length.
			input.setSelection(text.length());
		}
	}

	@Override
	public void run() {
		callbacks.onLayoutReady();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.search_clear_button) {
			// Clearing fires onTextChanged, which hides this button again.
			input.setText("");
		} else if (id == R.id.search_submit_button) {
			// The keyword is trimmed, so a blank or space-only box submits an empty string;
			// SearchCallbacks decides what to do with it.
			callbacks.submitSearch(input.getText().toString().trim());
		} else if (id == R.id.btn_back) {
			activity.onBackPressed();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Matches both the keyboard's search action and a hardware Enter; only the key-down
		// counts, so one Enter press does not submit twice.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
				&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Returning the callback's result marks the action as handled only when a search
			// started.
			return callbacks.submitSearch(input.getText().toString().trim());
		}
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}

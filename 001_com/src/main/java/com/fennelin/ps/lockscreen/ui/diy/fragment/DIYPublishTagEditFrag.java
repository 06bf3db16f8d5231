/*
 * Bottom-anchored dialog for editing one tag of a DIY work before publishing. It reads the tag
 * position and text from its arguments. It attaches a TagLengthWatcher that applies the length
 * limit and confirms when the text ends in a newline, and it also treats a click on the tip view
 * as confirmation. Either way the callback receives the position and text and the dialog
 * dismisses. On each resume a delayed runnable toggles the soft keyboard.
 */
package com.fennelin.ps.lockscreen.ui.diy.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fennelin.ps.lockscreen.ui.diy.dialog.EditDialogCallback;
import com.fennelin.ps.lockscreen100.R;

public final class DIYPublishTagEditFrag extends DialogFragment implements
        DialogInterface.OnKeyListener, View.OnClickListener {
    private EditText editText;
    /**
     * tipView, inputMethodManager, position and listener are package-private so TagLengthWatcher
     * and TagEditKeyboardRunnable can read and set them.
     */
    TextView tipView;
    InputMethodManager inputMethodManager;
    int position;
    EditDialogCallback listener;

    public void setListener(EditDialogCallback listener) {
        this.listener = listener;
    }

    /**
     * Runs when the tip view is clicked; it dismisses even without a callback, dropping the text.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onTextConfirmed(position, editText.getText().toString());
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.diy_publish_tag_edit_frag, container, true);
        editText = (EditText) view.findViewById(R.id.edit_plugin_dialog_edit_id);
        tipView = (TextView) view.findViewById(R.id.edit_plugin_dialog_text);
        tipView.setText("");
        // The arguments must carry a non-null content string, because its length places the cursor
        // after the text.
        String content = this.getArguments().getString("content");
        position = this.getArguments().getInt("");
        editText.setText(content);
        editText.setSelection(content.length());
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The watcher receives the limit message and a context; a trailing newline typed into the
        // field confirms the tag just as a tip click does.
        editText.addTextChangedListener(new TagLengthWatcher(this, "标签不能超过7个字", getActivity()));

        tipView.setOnClickListener(this);


        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }


        // Touching outside cancels the dialog without notifying the callback.
        getDialog().setCanceledOnTouchOutside(true);
        Window dialogWindow = getDialog().getWindow();
        // requestFeature must come before DialogFragment sets the content view, which happens
        // after onCreateView returns.
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        Log.e("1", "onCreateView");
        return view;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void onResume() {
        super.onResume();
        Handler handler = new Handler();
        // Each resume posts a new TagEditKeyboardRunnable that toggles the keyboard 50 ms later.
        handler.postDelayed(new TagEditKeyboardRunnable(this), 50);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            // Clearing FLAG_DIM_BEHIND leaves the screen behind undimmed; full width and bottom
            // gravity pin the dialog to the bottom edge.
            lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            dialogWindow.setAttributes(lp);
        }
    }
}

/*
 * Trims an editable text to maxLength characters after each change and shows limitMessage as a
 * toast when it cuts; every callback also logs the text.
 */
package com.fennelin.util.text;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

import com.fennelin.util.log.Logger;

/**
 * 带长度限制的输入框监听
 */
public class LengthLimitWatcher implements TextWatcher {
	
	protected final int maxLength;
	protected final String limitMessage;
	protected final Context context;
	
	public LengthLimitWatcher(int maxLength, String limitMessage , Context context) {
		this.maxLength = maxLength;
		this.limitMessage = limitMessage;
		this.context = context;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		String str = s.toString();
		Logger.log("limitLen" ,"afterTextChanged " + str);
		if (!TextUtils.isEmpty(str)) {
			int len = str.length();
			// Deletes from maxLength to the end, so overflow is cut from the tail wherever it was
			// typed. Example: length 12 with limit 10 removes indices 10 and 11. The delete
			// re-triggers this watcher, which then finds the length within the limit.
			if(len - maxLength > 0){
				int rest = len - maxLength;
				int start = len - rest;
				int end = len;
				s.delete(start, end);
				Toast.makeText(context, limitMessage, Toast.LENGTH_SHORT).show();
			}
			
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		Logger.log("limitLen" ,"beforeTextChanged " + s);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Logger.log("limitLen" ,"onTextChanged " + s);
	}
	
	
}

/*
 * Builds a log viewer screen in code, with no layout resource. It holds a title bar, a row with a
 * spinner of log file names and a delete button, and a scrolling text view. The package-private
 * fields are shared state: LogAdapter, ItemSelectListener and DeleteConfirmListener read logFiles
 * and logText, and ItemSelectListener updates selectedIndex. Delete asks for confirmation in a
 * dialog; with no log files it shows a throttled toast instead.
 */
package com.fennelin.util.log;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

/**
 * 日志管理页面
 */
public class LogActivity extends Activity implements View.OnClickListener {

	Context context = this; 
	List<String> logFiles;
	/**
	 * Index into logFiles of the spinner selection; ItemSelectListener sets it and the delete path
	 * reads it.
	 */
	int selectedIndex;
	TextView logText;
	LogAdapter adapter;
	Button deleteButton;
	float density;
	final String title = "日志管理页面";
	
	private static <T> boolean isNullOrEmpty(List<T> list){
		if(list==null || list.isEmpty()){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Truncates toward zero and is only meaningful after onCreate sets density. Example: 45 dp at
	 * density 2.75 gives 123 px.
	 */
	public final int dpToPx(final int dp)
    {
        return (int)(dp * density);
    }
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which runs at the end of this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		density = this.getResources().getDisplayMetrics().density;

		final ViewGroup.LayoutParams fill = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		final ViewGroup.LayoutParams match = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		final LinearLayout layout = new LinearLayout(this); 
		final TextView text;
		
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(fill);
		layout.setBackgroundColor(Color.WHITE);
		
		final LinearLayout titleLayout = new LinearLayout(this);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setLayoutParams(match);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);  
		
		final TextView titleText = new TextView(this);
		titleText.setLayoutParams(match);
		titleText.setBackgroundColor(Color.GRAY);
		titleText.setTextColor(Color.WHITE);
		titleText.setGravity(Gravity.CENTER);
		titleText.setMinHeight(dpToPx(45));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20); 
		titleText.setText(title);
		
		//Spinner
		final Spinner spinner = new Spinner(this);
		// Width 0 with weights 7 and 3 splits the row 70/30 between spinner and button.
		LinearLayout.LayoutParams spinnerLayoutParams = new LinearLayout.LayoutParams(0, (int)(50 * density));
		spinnerLayoutParams.weight = 7;
		spinner.setLayoutParams(spinnerLayoutParams);
		// logFiles is filled before the adapter is created, because getCount reads its size.
		logFiles = LogFiles.getLogFileNames(this);
		adapter = new LogAdapter(this);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new ItemSelectListener(this)); 
		titleLayout.addView(spinner); 
		
		//Delete
		deleteButton = new Button(this);
		deleteButton.setText("删除");
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16); 
		deleteButton.setTextColor(Color.BLACK);
		deleteButton.setGravity(Gravity.CENTER);
		deleteButton.setOnClickListener(this);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.weight = 3;
		deleteButton.setLayoutParams(buttonLayoutParams);
		titleLayout.addView(deleteButton);
		
		final ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(fill);
		text = new TextView(this);
		text.setTextColor(Color.BLACK);
		text.setLayoutParams(match); 
		// The first file is shown at once; ItemSelectListener replaces the text whenever a
		// selection is reported.
		if(!isNullOrEmpty(logFiles)){
			text.setText(LogFiles.readFile(context, logFiles.get(0)));
		}
		scrollView.addView(text);
		logText = text;
		
		layout.addView(titleText);
		layout.addView(titleLayout);
		layout.addView(scrollView);

		setContentView(layout);
	}

	@Override
	public void onClick(View view) {
		if(view == deleteButton){
			// The dialog names logFiles.get(selectedIndex), the same entry DeleteConfirmListener
			// removes.
			if(!isNullOrEmpty(logFiles)){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("删除确认");
				builder.setMessage("确认删除[" + logFiles.get(selectedIndex) + "]日志?");
				  
				builder.setPositiveButton("是", new DeleteConfirmListener(this));
	
				builder.setNegativeButton("否",  null);
	
				builder.show();
			}else{
				ToastUtil.showToast(this, "暂无日志文件");
			}
			
		}
	}
}

/*
 * Unlock screen that checks a stored password, either four typed digits or a drawn pattern,
 * depending on PassStore's type. Listener objects in this package feed input into inputBuffer and
 * call checkInput. On a match, checkInput clears the lockout time, routes to the requested target
 * and closes; on a miss it counts the error. Reaching PassStore.maxLength failures stores a
 * lockout end time and starts LockoutHandler's one-second countdown, which keeps both inputs
 * disabled until it runs out. The end time is kept in PassStore, so initContent in a new instance
 * resumes a running countdown.
 */
package com.fennelin.ps.lockscreen.ui.setting.password;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.receiver.CallHelper;
import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.PassStore;
import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.PassType;
import com.fennelin.ps.lockscreen.ui.setting.password.widget.LockPassView;
import com.fennelin.ps.lockscreen.ui.setting.password.widget.LockPatternView;
import com.fennelin.ps.lockscreen.ui.setting.password.widget.PassInputListener;
import com.fennelin.ps.lockscreen.ui.setting.password.widget.PatternListener;
import com.fennelin.ps.lockscreen.ui.setting.password.widget.PatternStatus;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.LocalEventBus;
import com.fennelin.util.log.Logger;

public class LockPassUnlockAct
  extends BaseActivity
{
  private final int initialFlag = 1;
  Animation shakeAnimation;
  ViewGroup numberDots;
  LockPassView numberPassView;
  LockPatternView patternView;
  
  /**
   * Failed attempts on this screen, compared with PassStore.maxLength in checkInput and reset to
   * zero by UnlockAnimationListener once the lockout shake ends.
   */
  int errorCount;
  
  PassType passType;
  /**
   * TARGET_PAGE extra of the launching intent; the value TO_CALLLOG sends a successful unlock to
   * the dialer.
   */
  String targetPage;
  /**
   * Holds the typed digits or the whole pattern string; the listeners replace this object, so keep
   * no other reference to it.
   */
  StringBuffer inputBuffer = new StringBuffer();
  
  TextView tipText;
  
  TextView titleText;
  /**
   * Read once in initContent, so a password changed while this screen is open is not seen.
   */
  String  savedPassword;
  Vibrator vibrator;
  /**
   * No delay, then 50 ms of vibration; with repeat index -1 it plays once.
   */
  long[] vibratePattern = new long[] { 0L, 50L };
  
  /**
   * Drives the lockout countdown with message 1; onDestroy removes pending ticks.
   */
  @SuppressLint({"HandlerLeak"})
  Handler handler = new LockoutHandler(this);
  /**
   * Posted 500 ms after a wrong pattern; the pattern listener cancels it when a new drawing starts
   * or the view is cleared.
   */
  Runnable clearPatternRunnable = new ClearPatternRunnable(this);
  
  View.OnClickListener keypadClickListener = new UnlockKeypadClickListener(this);
  
  protected PatternListener patternListener = new UnlockPatternListener(this);
  
  PassInputListener numberListener = new UnlockNumberInputListener(this);
  
  // Marks the pattern as wrong and clears it after a short delay
  void showErrorAndClear(boolean error) {
    if (!error) patternView.disableInput();
    patternView.setDisplayMode(PatternStatus.Wrong);
    patternView.removeCallbacks(clearPatternRunnable);
    patternView.postDelayed(clearPatternRunnable, 500L);
  }
  
  void checkInput() {
    boolean flag = inputBuffer.toString().trim().equals(savedPassword);
    if (flag) {
      // -1 marks no lockout, so the time > 0 test in initContent skips the countdown next time.
      PassStore.setPasswordTime(-1L);
      
      String action = getIntent().getAction();
      Logger.d("PASSLOG", "解锁action= " + action);
      // Target order: the request-other-page action wins, then the TO_CALLLOG extra, else event 24
      // on the local bus; every path then closes this screen.
      if ("com.fennelin.ps.lockscreen.ACTION_REQUEST_OTHER_PAGE".equals(action)) {
        Intent intent2 = new Intent("com.fennelin.ps.lockscreen.ACTION_REQUEST_OTHER_PAGE");
        LockPassUnlockAct.this.sendBroadcast(intent2);
      }else if("TO_CALLLOG".equals(targetPage)){
    	  CallHelper.callDialer(LockPassUnlockAct.this);
      } else {
        LocalEventBus.getInstance().post(new Event(24, null));
      }
      handleBack(); return;
    }
    
    // Input goes off before counting. For digits, the shake listener turns it back on. For a
    // pattern, showErrorAndClear(false) disables the view until the delayed clear enables it
    // again.
    this.numberPassView.setInputEnabled(false);
    if ((this.patternView != null) && (this.patternView.getVisibility() == View.VISIBLE)) this.showErrorAndClear(false);
    
    errorCount += 1;
    // Exact equality, so the lockout starts on the failure that brings the count to maxLength; the
    // end time is now plus PassStore.timeout, and message 1 starts the countdown at once.
    if (errorCount == PassStore.maxLength) {
      PassStore.setPasswordTime(PassStore.timeout + System.currentTimeMillis());
      this.handler.sendEmptyMessage(1);
     Toast.makeText(this, "请稍后再试", Toast.LENGTH_SHORT).show();
    } else {
      // Remaining attempts; for example, with maxLength 5 after two failures this shows 3.
      this.tipText.setText(String.format("你还能输入%s次", new Object[] { Integer.valueOf(PassStore.maxLength - errorCount) }));
    }
    // The shake's listener decides when digit input comes back, so it stays off until the
    // animation ends.
    if (this.passType == PassType.NUMBER) {
      this.numberDots.startAnimation(this.shakeAnimation);
      this.vibrator.vibrate(this.vibratePattern, -1);
      return;
    }
  }
  
  /**
   * Unselects every dot; called after each four-digit check.
   */
  public final void clearDots() {
    for (int i = 0; i < this.numberDots.getChildCount(); i++) {
      this.numberDots.getChildAt(i).setSelected(false);
    }
}
  
  /**
   * index is the zero-based position of the digit in inputBuffer; every child must be an
   * ImageView, one per digit, or the cast fails.
   */
  public final void setDotSelected(int index, boolean selected) {
    ((ImageView) this.numberDots.getChildAt(index)).setSelected(selected);
  }

  @Override
  public final void initContent(Bundle bundle)
  {
    this.numberDots = ((ViewGroup)findViewById(R.id.number_dots));
    this.targetPage=getIntent().getStringExtra("TARGET_PAGE");
    int padding = getResources().getDimensionPixelSize(R.dimen.setting_dialog_padding);
    float density = getResources().getDisplayMetrics().density;
    // Screens below 1.5 density get half the side padding, so 32 px becomes 16 px.
    if (density < 1.5D) padding /= 2;
     // Height 0 with weight 1 makes the content take the leftover height of its LinearLayout
     // parent.
     LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
    params.weight = 1.0F;
    params.leftMargin = padding;
    params.rightMargin = padding;
    this.findViewById(R.id.native_unlock_content).setLayoutParams(params);
        
    RelativeLayout.LayoutParams patternParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    // Below 1.5 density the pattern is centered in its parent; otherwise it is centered
    // horizontally below a top margin.
    if (density < 1.5D) {
      patternParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    } else {
      patternParams.topMargin = getResources().getDimensionPixelSize(R.dimen.setting_dialog_padding_double);
      patternParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    }
    this.findViewById(R.id.pattern_view).setLayoutParams(patternParams);
    
    this.titleText = ((TextView)this.findViewById(R.id.title));
    this.tipText = ((TextView)this.findViewById(R.id.error_text));
    this.findViewById(R.id.pass_cancel).setOnClickListener(this.keypadClickListener);
    View deleteView = this.findViewById(R.id.pass_del);
    deleteView.setOnClickListener(this.keypadClickListener);
    
    this.numberPassView = ((LockPassView)this.findViewById(R.id.number_password));
    this.numberPassView.setPasswordListener(this.numberListener);
    this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.edit_text_shake);
    this.shakeAnimation.setAnimationListener(new UnlockAnimationListener(this));
    this.vibrator = ((Vibrator)this.getSystemService("vibrator"));
    
    this.patternView = ((LockPatternView)this.findViewById(R.id.pattern_view));
    this.patternView.setPatternListener(this.patternListener);

    this.savedPassword = PassStore.getPassword();
    this.passType = PassStore.getPassType();
    
    // Only PATTERN shows the pattern view; every other type, NONE included, shows the number pad.
    if (this.passType == PassType.PATTERN) {
      this.titleText.setText("请绘制图形密码");
      
      deleteView.setVisibility(View.GONE);
      this.numberDots.setVisibility(View.GONE);
      this.numberPassView.setVisibility(View.GONE);
      this.patternView.setVisibility(View.VISIBLE);
    } else {
      this.titleText.setText("请输入数字密码");
      
      deleteView.setVisibility(View.VISIBLE);
      this.numberDots.setVisibility(View.VISIBLE);
      this.numberPassView.setVisibility(View.VISIBLE);
      this.patternView.setVisibility(View.GONE);
    }
    
    // Still inside a lockout period from earlier failed attempts
    long time = PassStore.getPasswordTime();
    // This accepts any stored end time no more than one timeout ahead, including one already past.
    // In that case the handler finds under a second left on its first run and re-enables input.
    if ((time > 0L) && (time - System.currentTimeMillis() < PassStore.timeout)) {
      this.numberPassView.setInputEnabled(false);
      this.handler.sendEmptyMessage(1);
    }
  }
  
  @Override
  final public int getLayoutId()
  {
    return R.layout.layout_lockview;
  }

  @Override
  public final void handleBack()
  {
    // Finishes with the close transition; checkInput calls this after a successful unlock, and
    // UnlockKeypadClickListener calls it too.
    finish();
    overridePendingTransition(R.anim.lockpage_activity_closein, R.anim.lockpage_activity_closeout);
    System.out.println("LockPassUnlockAct..............close");
  }
  
  @Override
  public void onDestroy() {
    // Drops pending countdown ticks so none of them touches the views after the activity is gone.
    this.handler.removeMessages(1);
    super.onDestroy();
  }
  
  @Override
  public void onPause() {
    super.onPause();
    // Clears any drawing when the screen leaves the foreground.
    this.patternView.clearPattern();
  }
}

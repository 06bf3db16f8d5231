/*
 * Full-screen unlock overlay that checks either a four-digit code or a drawn pattern against the
 * password stored in PassStore. Digits and patterns arrive through PassCallback and
 * PatternCallback, and both fill the shared input buffer and call verifyInput. A match clears the
 * stored lock time and hides the overlay; each miss counts towards PassStore.maxLength. Reaching
 * that count stores a lock time that LockoutHandler counts down before input works again. The
 * helper classes reach into this class's package-private fields directly.
 */
package com.fennelin.ps.lockscreen.ui.theme.floatimpl.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.PassStore;
import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.PassType;
import com.fennelin.ps.lockscreen.ui.setting.password.widget.LockPassView;
import com.fennelin.ps.lockscreen.ui.setting.password.widget.LockPatternView;
import com.fennelin.ps.lockscreen.ui.setting.password.widget.PassInputListener;
import com.fennelin.ps.lockscreen.ui.setting.password.widget.PatternListener;
import com.fennelin.ps.lockscreen.ui.setting.password.widget.PatternStatus;
import com.fennelin.ps.lockscreen.ui.theme.loader.FloatViewCallback;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.LocalEventBus;
import com.fennelin.util.log.Logger;

public final class LockPassUnlockView extends BaseOverlayView {
    final private int fixedMode = 1;

    TextView titleText;
    TextView tipText;
    ViewGroup dotContainer;
    LockPassView passView;
    LockPatternView patternView;

    // 已保存的密码
    String password;
    PassType passType;
    /**
     * The buffer is replaced, not cleared, after each attempt, and the helpers read and write this
     * field directly.
     */
    StringBuffer input = new StringBuffer();

    // 总共输错的次数
    int errorCount;

    /**
     * vibratePattern means no delay and then one 50 ms pulse; the repeat index -1 passed with it
     * plays it once.
     */
    Vibrator vibrator;
    // 震动频率
    long[] vibratePattern = new long[]{0, 50};
    Animation shakeAnimation;
    /**
     * This single instance lets removeCallbacks cancel a pending reset before a new one is posted
     * or when a new pattern starts.
     */
    Runnable clearPatternRunnable = new ClearPatternRunnable(this);

    protected PatternListener patternListener = new PatternCallback(this);

    PassInputListener passListener = new PassCallback(this);

    View.OnClickListener clickListener = new ButtonClickListener(this);
    /**
     * The handler runs on the main looper so its countdown ticks can update views. Message 1 is
     * the only code sent to it, and release removes it.
     */
    @SuppressLint("HandlerLeak")
    Handler lockoutHandler = new LockoutHandler(this, Looper.getMainLooper());

    public LockPassUnlockView(Context context, ViewAttacher attacher, FloatViewCallback callback) {
        super(context, attacher, callback);
    }

    @Override
    public final void onInit() {
        Logger.log("LockPassUnlockView", "init");
        dotContainer = (ViewGroup) findChild(R.id.dot_container);

        // On screens with density below 1.5 the side margin is halved; for example, a 24 px global
        // padding becomes 12 px.
        int top = context.getResources().getDimensionPixelSize(R.dimen.global_padding);
        float density = context.getResources().getDisplayMetrics().density;
        if (density < 1.5) {
            // 低密度屏幕
            top = top / 2;
        }
        // Zero height with weight 1 lets pass_layout take the leftover vertical space of its
        // LinearLayout parent, with the padding as side margins.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        param.weight = 1;
        param.leftMargin = top;
        param.rightMargin = top;
        findChild(R.id.pass_layout).setLayoutParams(param);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Low-density screens centre the pattern view. Other screens place it one title-bar height
        // from the top, centred horizontally.
        if (density < 1.5) {
            // 低密度屏幕
            params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            params2.topMargin = context.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        findChild(R.id.unlock_pattern_view).setLayoutParams(params2);

        titleText = (TextView) findChild(R.id.title_text);
        tipText = (TextView) findChild(R.id.tip_text);

        findChild(R.id.pass_cancel).setOnClickListener(clickListener);
        View delView = findChild(R.id.pass_del);
        delView.setOnClickListener(clickListener);

        passView = (LockPassView) findChild(R.id.unlock_pass_view);
        passView.setPasswordListener(passListener);

        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
        shakeAnimation.setAnimationListener(new UnlockAnimationListener(this));

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        patternView = (LockPatternView) findChild(R.id.unlock_pattern_view);
        patternView.setPatternListener(patternListener);

        // The stored password and its type are read once per instance, so a change made later is
        // not seen by this overlay.
        password = PassStore.getPassword();
        passType = PassStore.getPassType();

        // Pattern mode hides the delete button, dots and number pad. Any other type shows them and
        // hides the pattern view.
        if (passType == PassType.PATTERN) {// 手势密码
            titleText.setText("请绘制图形密码");
            delView.setVisibility(View.GONE);
            dotContainer.setVisibility(View.GONE);
            passView.setVisibility(View.GONE);
            patternView.setVisibility(View.VISIBLE);
        } else {// 密码或者数字
            titleText.setText("请输入数字密码");
            delView.setVisibility(View.VISIBLE);
            dotContainer.setVisibility(View.VISIBLE);
            passView.setVisibility(View.VISIBLE);
            patternView.setVisibility(View.GONE);
        }

        // 判断是否需要进入锁定状态
        long lockUntil = PassStore.getPasswordTime();
        // A lock time of -1, as stored after a successful unlock, fails the lockUntil > 0 test. A
        // lock time already in the past still passes the difference test, and LockoutHandler then
        // ends the lockout on its first tick.
        long difFromNow = lockUntil - System.currentTimeMillis();
        if (lockUntil > 0 && difFromNow < PassStore.timeout) {// 判断是否已经存在锁定命令
            // 锁定剩余时间小于锁定时间，说明需要冻结密码了
            passView.setInputEnabled(false);
            lockoutHandler.sendEmptyMessage(1);
        }
    }

    /**
     * A false argument also disables drawing. Either way the pattern is shown as wrong, and any
     * pending reset is replaced by one 500 ms later, which re-enables input.
     */
    void showPatternError(boolean clearPattern) {
        if (!clearPattern) {
            patternView.disableInput();
        }
        patternView.setDisplayMode(PatternStatus.Wrong);

        patternView.removeCallbacks(clearPatternRunnable);
        patternView.postDelayed(clearPatternRunnable, 500);
    }

    /**
     * Compares the trimmed input with the stored password, so a null stored password never
     * matches. On success it clears the lock time, posts an Event on the local bus and hides the
     * overlay.
     */
    void verifyInput() {
        if (input.toString().trim().equals(password)) {
            // 解锁成功
            PassStore.setPasswordTime(-1);

            LocalEventBus.getInstance().post(new Event(24, null));

            // 隐藏解锁界面
            hide();
        } else {
            // Input stays off after a miss. For digits, the end of the shake animation turns it
            // back on; for patterns, the reset runnable does.
            passView.setInputEnabled(false);

            if (patternView != null && patternView.getVisibility() == View.VISIBLE) {
                showPatternError(false);
            }

            errorCount++;
            // The test uses == because errorCount is reset when a lockout ends. At the limit, now
            // plus timeout becomes the lock time and the countdown starts. Otherwise the tip shows
            // the tries left; for example, a maximum of 5 with 2 errors shows 3.
            if (errorCount == PassStore.maxLength) {
                // 锁定界面
                PassStore
                        .setPasswordTime(System.currentTimeMillis() + PassStore.timeout);
                lockoutHandler.sendEmptyMessage(1);
                Toast.makeText(context, "请稍后再试", Toast.LENGTH_SHORT).show();
            } else {
                tipText.setText(String.format("你还能输入%s次", PassStore.maxLength - errorCount));
            }

            // Only digit entry shakes the dots and vibrates, so only then does
            // UnlockAnimationListener run to re-enable input.
            if (passType != PassType.PATTERN) {
                dotContainer.startAnimation(shakeAnimation);
                vibrator.vibrate(vibratePattern, -1);
            }
        }
    }

    /**
     * pos is the zero-based dot index and must be below the dot container's child count.
     */
    public final void setDotSelected(int pos, boolean select) {
        ((ImageView) dotContainer.getChildAt(pos)).setSelected(select);
    }

    @Override
    public final void release() {
        // Pending countdown ticks are removed before the references are dropped, so the handler
        // does not update views after the overlay is hidden.
        lockoutHandler.removeMessages(1);
        super.release();
    }

    /**
     * Turns every dot off. PassCallback calls this after each four-digit attempt.
     */
    public final void clearDots() {
        int size = dotContainer.getChildCount();
        for (int i = 0; i < size; i++) {
            dotContainer.getChildAt(i).setSelected(false);
        }
    }
}

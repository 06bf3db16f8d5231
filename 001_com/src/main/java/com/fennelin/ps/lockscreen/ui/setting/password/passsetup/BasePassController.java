/*
 * Shared base for the password screens: it binds the activity's keypad, dot row, pattern grid and
 * labels, and sends input to subclasses. Keypad keys build up in input through InputListener, the
 * delete button removes the last one through ButtonClickListener, and a finished pattern replaces
 * input through PatternDrawListener. Both the keypad and pattern paths then call onSubmit, which
 * each subclass implements. setPassType chooses whether the keypad or the pattern grid is shown.
 * Errors either play the PasswordAnimator or, for short patterns, show the grid in its wrong state
 * and clear it after a delay through resetTask.
 */
package com.fennelin.ps.lockscreen.ui.setting.password.passsetup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.setting.password.widget.LockPassView;
import com.fennelin.ps.lockscreen.ui.setting.password.widget.LockPatternView;
import com.fennelin.ps.lockscreen.ui.setting.password.widget.PassInputListener;
import com.fennelin.ps.lockscreen.ui.setting.password.widget.PatternListener;
import com.fennelin.ps.lockscreen.ui.setting.password.widget.PatternStatus;

public abstract class BasePassController {

    /**
     * Holds the digits or pattern string entered so far; listeners replace this object as well as
     * append to it, so always read it through the field.
     */
    protected StringBuffer input = new StringBuffer();

    protected Activity activity;
    protected View contentView;
    protected PassType passType;
    protected LockPassView passView;
    protected ViewGroup dotContainer;
    protected View deleteButton;
    protected TextView hintText;
    protected TextView titleText;
    protected LockPatternView patternView;

    private PasswordAnimator animator;

    /**
     * The listeners and the reset task are created in field initialisers, which run before the
     * constructor body, so they already exist when the constructor registers them on the views.
     */
    PassInputListener keyListener = new InputListener(this);

    final Runnable resetTask = new ResetPatternTask(this);
    protected PatternListener patternListener = new PatternDrawListener(this);
    View.OnClickListener clickListener = new ButtonClickListener(this);

    /**
     * The activity's content must already contain every id looked up here. setPassType runs only
     * after all the views it toggles are found, and the animator is built last from those views.
     */
    public BasePassController(Activity activity, PassType type) {
        this.activity = activity;
        this.passType = type;

        findView(R.id.password_back).setOnClickListener(clickListener);

        contentView = findView(R.id.password_content);
        passView = (LockPassView) findView(R.id.password_pass_view);
        passView.init();
        passView.setPasswordListener(keyListener);
        patternView = (LockPatternView) findView(R.id.password_pattern_view);
        patternView.setPatternListener(patternListener);

        hintText = (TextView) findView(R.id.password_hint);
        dotContainer = (ViewGroup) findView(R.id.password_pass_dot);
        titleText = (TextView) findView(R.id.password_title);
        deleteButton = findView(R.id.basic_password_pass_delete);
        deleteButton.setOnClickListener(clickListener);

        setPassType(type);

        animator = new PasswordAnimator(contentView, titleText, passView, patternView);
    }

    private View findView(int id) {
        return activity.findViewById(id);
    }

    protected void animateError() {
        animator.play();
    }

    /**
     * index counts from 0 over the dot container's children, and each child must be an ImageView.
     */
    protected final void setDotSelected(int index, boolean selected) {
        ((ImageView) dotContainer.getChildAt(index)).setSelected(selected);
    }

    /**
     * PATTERN hides the keypad and the delete button and keeps the dot row's space as INVISIBLE;
     * any other type, NONE included, shows the keypad layout.
     */
    protected final void setPassType(PassType type) {
        if (type == PassType.PATTERN) {
            deleteButton.setVisibility(View.GONE);
            passView.setVisibility(View.GONE);
            dotContainer.setVisibility(View.INVISIBLE);
            patternView.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            passView.setVisibility(View.VISIBLE);
            dotContainer.setVisibility(View.VISIBLE);
            patternView.setVisibility(View.GONE);
        }
    }

    protected final void showToast(String message) {
        Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * With forceClear false, pattern input is disabled while the wrong state shows; with true it
     * stays enabled. Any pending reset is removed before the new one is posted, so repeated errors
     * restart the one-second timer instead of stacking resets.
     */
    protected final void showError(boolean forceClear) {
        if (!forceClear)
            patternView.disableInput();
        patternView.setDisplayMode(PatternStatus.Wrong);
        patternView.removeCallbacks(resetTask);
        patternView.postDelayed(resetTask, 1000L);
    }

    /**
     * Called when the back button is clicked.
     */
    public abstract void onBack();

    /**
     * Called once a full entry is in input: four keypad keys, or a pattern string of at least four
     * characters.
     */
    public abstract void onSubmit();

}

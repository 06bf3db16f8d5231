/*
 * A list footer that switches between hidden, tap-to-load, loading, network error, load failure,
 * finished and more states by toggling its icons and text. setState is the single entry point.
 * Each handled state sets the visibility of every child it concerns, then of the footer itself,
 * and stores the number for getState. initView inflates the layout into this view and then shows
 * the loading state.
 */
package com.fennelin.ps.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennelin.ps.lockscreen.R;

/**
 * 底部状态栏
 */
public class FooterView extends RelativeLayout {

    /**
     * Holds the last value passed to setState. A value with no case, such as 7, is still stored
     * here but changes no view.
     */
    private int state;
    private Context context;
    private ImageView moreIcon;
    private TextView messageText;
    private ImageView loadingIcon;
    private ImageView errorIcon;

    public FooterView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // The layout is inflated with this view as its attached root, so the children below are
        // found with findViewById on this view.
        LayoutInflater.from(context).inflate(R.layout.widget_theme_detail_footerview, this, true);
        errorIcon = (ImageView) findViewById(R.id.footer_image_error);
        loadingIcon = (ImageView) findViewById(R.id.footer_image_loading);
        moreIcon = (ImageView) findViewById(R.id.footer_image_more);
        messageText = (TextView) findViewById(R.id.footer_text);
        // Overrides any id given in XML, so the footer can always be found as more_footerview.
        this.setId(R.id.more_footerview);
        // Starts in the loading state.
        this.setState(2, null);
        setBackgroundColor(Color.WHITE);
    }

    public final int getState() {
        return state;
    }

    /**
     * This shorthand keeps the default text for every state.
     */
    public final void setState(int state) {
        this.setState(state, null);
    }

    /**
     * message replaces the default text only for states 3, 5 and 6. Only state 0 hides the footer,
     * and every other handled state shows it again.
     */
    public final void setState(int state, String message) {
        this.state = state;
        switch (state) {
            case 0: { // 隐藏
                // Hides the whole footer and leaves the children as they were. Every visible state
                // below sets each child's visibility again, so nothing from an earlier state shows
                // through.
                setVisibility(GONE);
            }
                break;
            case 1: { // 点击加载
                // States 1 and 2 never touch the error icon's image. They only hide it, so the
                // image from the last error state stays set.
                moreIcon.setVisibility(GONE);
                errorIcon.setVisibility(GONE);
                messageText.setVisibility(VISIBLE);
                messageText.setText("点击加载更多");
                setVisibility(VISIBLE);
            }
                break;
            case 2: { // 加载中
                moreIcon.setVisibility(GONE);
                errorIcon.setVisibility(GONE);
                messageText.setText("努力加载数据中...");
                messageText.setVisibility(VISIBLE);
                this.setVisibility(VISIBLE);
            }
                break;
            case 3: { // 网络异常
                moreIcon.setVisibility(GONE);
                // Each error state sets its own icon image, so switching between states 3 and 5
                // swaps the picture.
                errorIcon.setImageResource(R.drawable.ico_flash_reload_gray);
                errorIcon.setVisibility(VISIBLE);
                messageText.setVisibility(VISIBLE);
                // A null message keeps the default prompt, and any non-null message replaces it.
                messageText.setText(message == null ? "网络异常,点击重试" : message);
                setVisibility(VISIBLE);
            }
                break;
            case 5: { // 加载失败
                moreIcon.setVisibility(GONE);
                errorIcon.setImageResource(R.drawable.ico_error);
                errorIcon.setVisibility(VISIBLE);
                messageText.setVisibility(VISIBLE);
                messageText.setText(message == null ? "加载失败,点击重试" : message);
                setVisibility(VISIBLE);
            }
                break;
            case 6: { // 加载完成
                moreIcon.setVisibility(GONE);
                errorIcon.setVisibility(GONE);
                messageText.setVisibility(VISIBLE);
                // State 6 uses the same text-only layout as state 2, with a default message saying
                // there are no comments.
                messageText.setText(message == null ? "暂无评论" : message);
                setVisibility(VISIBLE);
            }
                break;
            case 4: { // 更多
                moreIcon.setVisibility(VISIBLE);
                errorIcon.setVisibility(GONE);
                // Only the more icon is shown; any earlier message text is hidden but not cleared.
                messageText.setVisibility(GONE);
                setVisibility(VISIBLE);
            }
                break;
        }

    }
}

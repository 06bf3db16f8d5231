/*
 * Describes each custom view's XML attributes as a pair: an int array listing the attribute
 * resource IDs the view reads, and index constants naming positions in that array. A view passes
 * the array to Context.obtainStyledAttributes and reads each value from the returned TypedArray at
 * the matching index. The array order and the index constants must therefore always change
 * together. The index ints are compile-time constants inlined into readers, while the arrays are
 * ordinary static fields.
 */
package com.fennelin.ps.lockscreen100;

public final class R$styleable {
    /**
     * Index constants are sorted by name, not by position. CircleImageView_border_width = 0
     * selects 2130771968, border_color = 1 selects 2130771969, and so on up to border_out_color =
     * 5 for 2130771973.
     */
    public static final int[] CircleImageView = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973};
    public static final int CircleImageView_border_color = 1;
    public static final int CircleImageView_border_in_color = 3;
    public static final int CircleImageView_border_in_width = 2;
    public static final int CircleImageView_border_out_color = 5;
    public static final int CircleImageView_border_out_width = 4;
    public static final int CircleImageView_border_width = 0;
    /**
     * Five attributes, so valid indices are 0 to 4. imageResource = 4 reads the last element,
     * 2130771978.
     */
    public static final int[] CropImageView = {2130771974, 2130771975, 2130771976, 2130771977, 2130771978};
    public static final int CropImageView_aspectRatioX = 2;
    public static final int CropImageView_aspectRatioY = 3;
    public static final int CropImageView_fixAspectRatio = 1;
    public static final int CropImageView_guidelines = 0;
    public static final int CropImageView_imageResource = 4;
    /**
     * Mixes framework attributes, whose indices carry the android_ prefix, with one app attribute
     * at index 3. The array is in ascending ID order: 16842976, 16843049, 16843685, then
     * 2130771979.
     */
    public static final int[] HorizontalListView = {16842976, 16843049, 16843685, 2130771979};
    public static final int HorizontalListView_android_divider = 1;
    public static final int HorizontalListView_android_fadingEdgeLength = 0;
    public static final int HorizontalListView_android_requiresFadingEdge = 2;
    public static final int HorizontalListView_dividerWidth = 3;
    /**
     * Nine attributes, so valid indices are 0 to 8. arrowRedUp = 8 reads the last element,
     * 2130771988, and aspect = 0 reads the first, 2130771980.
     */
    public static final int[] LockPatternView = {2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988};
    public static final int LockPatternView_arrowGreenUp = 7;
    public static final int LockPatternView_arrowRedUp = 8;
    public static final int LockPatternView_aspect = 0;
    public static final int LockPatternView_btnNormal = 2;
    public static final int LockPatternView_btnTouched = 3;
    public static final int LockPatternView_circleGreen = 5;
    public static final int LockPatternView_circleNormal = 4;
    public static final int LockPatternView_circleRed = 6;
    public static final int LockPatternView_line = 1;
    public static final int[] OrangeCircleImg = {2130771989, 2130771990, 2130771991, 2130771992, 2130771993};
    public static final int OrangeCircleImg_paddingBottom = 1;
    public static final int OrangeCircleImg_paddingLeft = 2;
    public static final int OrangeCircleImg_paddingRight = 3;
    public static final int OrangeCircleImg_paddingTop = 4;
    public static final int OrangeCircleImg_src = 0;
    /**
     * Twenty attributes, indices 0 to 19. ptrDrawableBottom = 19 reads 2130772013 and
     * ptrRefreshableViewBackground = 0 reads 2130771994.
     */
    public static final int[] PullToRefresh = {2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013};
    public static final int PullToRefresh_ptrAdapterViewBackground = 17;
    public static final int PullToRefresh_ptrAnimationStyle = 13;
    public static final int PullToRefresh_ptrDrawable = 6;
    public static final int PullToRefresh_ptrDrawableBottom = 19;
    public static final int PullToRefresh_ptrDrawableEnd = 8;
    public static final int PullToRefresh_ptrDrawableStart = 7;
    public static final int PullToRefresh_ptrDrawableTop = 18;
    public static final int PullToRefresh_ptrHeaderBackground = 1;
    public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
    public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
    public static final int PullToRefresh_ptrHeaderTextColor = 2;
    public static final int PullToRefresh_ptrHeaderTextSize = 12;
    public static final int PullToRefresh_ptrListViewExtrasEnabled = 15;
    public static final int PullToRefresh_ptrMode = 4;
    public static final int PullToRefresh_ptrOverScroll = 9;
    public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
    public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 16;
    public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 14;
    public static final int PullToRefresh_ptrShowIndicator = 5;
    public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
    public static final int[] PullToZoomListView = {2130772014, 2130772015};
    public static final int PullToZoomListView_isHeadParallax = 1;
    public static final int PullToZoomListView_listHeadView = 0;
    public static final int[] PullToZoomScrollView = {2130772016, 2130772017, 2130772018};
    public static final int PullToZoomScrollView_scrollContentView = 1;
    public static final int PullToZoomScrollView_scrollHeadView = 0;
    public static final int PullToZoomScrollView_scrollZoomView = 2;
    /**
     * PullToZoomView repeats concepts found in the two arrays above, but its attributes have their
     * own IDs, 2130772019 to 2130772022. Setting scrollHeadView in XML does not set headerView.
     */
    public static final int[] PullToZoomView = {2130772019, 2130772020, 2130772021, 2130772022};
    public static final int PullToZoomView_contentView = 1;
    public static final int PullToZoomView_headerView = 0;
    public static final int PullToZoomView_isHeaderParallax = 3;
    public static final int PullToZoomView_zoomView = 2;
    /**
     * Fourteen attributes, indices 0 to 13. mode = 0 reads 2130772023 and selectorDrawable = 13
     * reads 2130772036.
     */
    public static final int[] SlidingMenu = {2130772023, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036};
    public static final int SlidingMenu_behindOffset = 3;
    public static final int SlidingMenu_behindScrollScale = 5;
    public static final int SlidingMenu_behindWidth = 4;
    public static final int SlidingMenu_fadeDegree = 11;
    public static final int SlidingMenu_fadeEnabled = 10;
    public static final int SlidingMenu_mode = 0;
    public static final int SlidingMenu_selectorDrawable = 13;
    public static final int SlidingMenu_selectorEnabled = 12;
    public static final int SlidingMenu_shadowDrawable = 8;
    public static final int SlidingMenu_shadowWidth = 9;
    public static final int SlidingMenu_touchModeAbove = 6;
    public static final int SlidingMenu_touchModeBehind = 7;
    public static final int SlidingMenu_viewAbove = 1;
    public static final int SlidingMenu_viewBehind = 2;
    /**
     * A single-attribute array, so index 0 is the only valid position.
     */
    public static final int[] StatusBar = {2130772037};
    public static final int StatusBar_status_bar_color = 0;
    /**
     * App attribute IDs keep counting upward across the arrays, from 2130771968 in CircleImageView
     * to 2130772040 here. No two styleables share an app attribute ID.
     */
    public static final int[] roundedimageview = {2130772038, 2130772039, 2130772040};
    public static final int roundedimageview_border_inside_color = 1;
    public static final int roundedimageview_border_outside_color = 2;
    public static final int roundedimageview_border_thickness = 0;
}

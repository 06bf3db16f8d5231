/*
 * Implements a pager that lays its adapter's pages out two page-sizes apart along a horizontal or
 * vertical axis and scrolls between them by touch or by animation. A touch first passes through
 * onInterceptTouchEvent, which decides whether movement becomes a drag. onTouchEvent then moves
 * the scroll position within one item of the current one and, on release, selects either the
 * previous item or the current one again. setCurrentItemInternal updates mCurItem, calls populate
 * to keep adapter pages only for the current item and its neighbours, then jumps or starts a
 * Scroller animation. computeScroll advances that animation each frame and completeScroll ends it.
 * A weakly held observer sends adapter changes to dataSetChanged.
 */
package android.support.v4.view;

import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Keeps its own adapter, item list, scroller and touch state instead of reading the superclass
 * fields, so every override below works on these fields.
 */
public class PldPullDownViewPager
  extends ViewPager
{
  /**
   * Means no pointer is tracked; up and cancel reset the active pointer to it.
   */
  private static final int INVALID_POINTER = -1;
  private static final int MAX_DURATION = 4000;
  private static final boolean USE_CACHE = false;
  /**
   * VERTICAL and HORIZONTAL are the only values setOrientation accepts.
   */
  public static final int VERTICAL = 1;
  public static final int HORIZONTAL = 0;
  /**
   * Coordinates of the last down seen by onTouchEvent; X drives the click slop test and Y the
   * bottom-band rejection.
   */
  private float downMotionX;
  private float downMotionY;
  /**
   * Read once in initViewPager; getDimenSize scales by its density.
   */
  private DisplayMetrics dm;
  /**
   * Pixel offset added to vertical scroll targets past item 0, subtracted before page offsets are
   * reported, and added to the child height in onMeasure.
   */
  private int imgMarginTop;
  /**
   * Height of the bottom band in which onTouchEvent refuses a down press.
   */
  private int imgPaddingBottom;
  /**
   * Records whether the last setCurrentItemInternal call moved to a different item.
   */
  private boolean itemChange;
  private PagerAdapter mAdapter;
  /**
   * Built in onMeasure and reused by addView for pages created while populate runs inside a layout
   * pass.
   */
  private int mChildHeightMeasureSpec;
  private int mChildWidthMeasureSpec;
  private int mCurItem;
  /**
   * True only while populate runs from onMeasure or onLayout, so addView takes its in-layout path.
   */
  private boolean mInLayout;
  /**
   * Down coordinate along the paging axis; on release it is compared with the last motion to
   * choose the item.
   */
  private float mInitialMotion;
  private boolean mIsBeingDragged;
  private boolean mIsUnableToDrag;
  private float mLastMotionX;
  private float mLastMotionY;
  private int mMaximumVelocity;
  DataSetObserver mObserver;
  private ViewPager.OnPageChangeListener mOnPageChangeListener;
  /**
   * While true, populate returns immediately; it is set on drag release and cleared by
   * completeScroll, setAdapter and setCurrentItem.
   */
  private boolean mPopulatePending;
  private Scroller mScroller;
  /**
   * True from the start of a smoothScrollTo animation until completeScroll.
   */
  private boolean mScrolling;
  private boolean mScrollingCacheEnabled;
  private int mTouchSlop;
  private VelocityTracker mVelocityTracker;
  /**
   * nextPageOnly blocks drags with a positive delta and prePageOnly those with a negative delta,
   * in both touch methods.
   */
  private boolean nextPageOnly;
  private View.OnClickListener onClickListener;
  private boolean prePageOnly;
  /**
   * When set, onSizeChanged targets getEndHeight instead of the current item in vertical mode.
   */
  private boolean scrollToEnd;
  private final ArrayList<ViewPager.ItemInfo> mItems = new ArrayList<ViewPager.ItemInfo>();
  /**
   * setAdapter applies these when mRestoredCurItem is 0 or more, then resets them to -1 and null.
   */
  private int mRestoredCurItem = -1;
  private Parcelable mRestoredAdapterState = null;
  private ClassLoader mRestoredClassLoader = null;
  private int mOrientation = HORIZONTAL;
  private int mActivePointerId = INVALID_POINTER;
  /**
   * Holds 0 after a completed scroll, 1 once a drag starts and 2 while an animation runs.
   */
  private int mScrollState = 0;

  public PldPullDownViewPager(Context context)
  {
    super(context);
    initViewPager(context);
  }

  /**
   * Stops any animation at its current position, reports idle and clears the scrolling marks set
   * by setCurrentItemInternal on long jumps. populate runs only if an animation was active or some
   * item was marked, so pages kept alive for the jump are released now.
   */
  private void completeScroll()
  {
    boolean needPopulate = this.mScrolling;
    if (needPopulate)
    {
      setScrollingCacheEnabled(false);
      this.mScroller.abortAnimation();
      int oldX = getScrollX();
      int oldY = getScrollY();
      int x = this.mScroller.getCurrX();
      int y = this.mScroller.getCurrY();
      // Scrolls only on a real difference, avoiding a redundant scroll change.
      if ((oldX != x) || (oldY != y))
        scrollTo(x, y);
      setPullScrollState(0);
    }
    // Must be cleared before the populate call below, or a drag release would leave populate
    // returning early.
    this.mPopulatePending = false;
    this.mScrolling = false;
    for (int i = 0; i < this.mItems.size(); i++)
    {
      ViewPager.ItemInfo info = this.mItems.get(i);
      if (info.scrolling)
      {
        needPopulate = true;
        info.scrolling = false;
      }
    }
    if (needPopulate)
      populate();
  }

  /**
   * Resets both drag flags and recycles the tracker; onTouchEvent obtains a fresh one on its next
   * event.
   */
  private void endDrag()
  {
    this.mIsBeingDragged = false;
    this.mIsUnableToDrag = false;
    if (this.mVelocityTracker != null)
    {
      this.mVelocityTracker.recycle();
      this.mVelocityTracker = null;
    }
  }

  /**
   * Rounds density times size divided by 2; with density 3.0, 106 gives 159 and 24 gives 36.
   */
  private int getDimenSize(float size)
  {
    return Math.round(this.dm.density * size / 2.0F);
  }

  /**
   * Returns one page height past the top of the last item under the two-heights-per-item layout,
   * without imgMarginTop. With 3 items and height 800 that is 5 × 800 = 4000, while item 2 starts
   * at 3200; with no adapter or no items it is 0.
   */
  private int getEndHeight()
  {
    if ((this.mAdapter != null) && (this.mAdapter.getCount() > 0))
      return (1 + 2 * (-1 + this.mAdapter.getCount())) * getHeight();
    return 0;
  }

  /**
   * If the lifted pointer was the active one, the other of the first two indices takes over. Its
   * coordinate becomes the last motion and the tracker is cleared, so the switch is not read as
   * movement.
   */
  private void onSecondaryPointerUp(MotionEvent event)
  {
    int pointerIndex = MotionEventCompat.getActionIndex(event);
    if (MotionEventCompat.getPointerId(event, pointerIndex) == this.mActivePointerId)
    {
      int newPointerIndex;
      if (pointerIndex == 0)
        newPointerIndex = 1;
      else
        newPointerIndex = 0;
      if (this.mOrientation == HORIZONTAL)
        this.mLastMotionX = MotionEventCompat.getX(event, newPointerIndex);
      else
        this.mLastMotionY = MotionEventCompat.getY(event, newPointerIndex);
      this.mActivePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
      if (this.mVelocityTracker != null)
        this.mVelocityTracker.clear();
    }
  }

  /**
   * Notifies the listener only when the state really changes.
   */
  private void setPullScrollState(int scrollState)
  {
    if (this.mScrollState != scrollState)
    {
      this.mScrollState = scrollState;
      if (this.mOnPageChangeListener != null)
        this.mOnPageChangeListener.onPageScrollStateChanged(scrollState);
    }
  }

  /**
   * Only records the flag; no drawing cache is touched.
   */
  private void setScrollingCacheEnabled(boolean enabled)
  {
    if (this.mScrollingCacheEnabled != enabled)
      this.mScrollingCacheEnabled = enabled;
  }

  /**
   * Asks the adapter to create the page; a negative index appends, otherwise the item is inserted
   * so mItems stays ordered by position.
   */
  @Override
  ViewPager.ItemInfo addNewItem(int position, int index)
  {
    ViewPager.ItemInfo info = new ViewPager.ItemInfo();
    info.position = position;
    info.object = this.mAdapter.instantiateItem(this, position);
    if (index < 0)
      this.mItems.add(info);
    else
      this.mItems.add(index, info);
    return info;
  }

  /**
   * During a layout pass the page is added without a new layout request and measured at once with
   * the stored specs, so a page created inside onLayout has a size before it is placed.
   */
  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params)
  {
    if (this.mInLayout)
    {
      addViewInLayout(child, index, params);
      child.measure(this.mChildWidthMeasureSpec, this.mChildHeightMeasureSpec);
    }
    else
    {
      super.addView(child, index, params);
    }
  }

  /**
   * Called each frame while the Scroller runs; once it reports finished, completeScroll settles
   * the state.
   */
  @Override
  public void computeScroll()
  {
    if ((this.mScroller.isFinished()) || (!this.mScroller.computeScrollOffset()))
    {
      completeScroll();
      return;
    }
    int oldX = getScrollX();
    int oldY = getScrollY();
    int x = this.mScroller.getCurrX();
    int y = this.mScroller.getCurrY();
    if ((oldX != x) || (oldY != y))
      scrollTo(x, y);
    if (this.mOnPageChangeListener != null)
    {
      int scroll;
      int pageSize;
      if (this.mOrientation == HORIZONTAL)
      {
        scroll = x;
        pageSize = 2 * getWidth();
      }
      else
      {
        scroll = y;
        pageSize = 2 * getHeight();
      }
      // Offsets count in two-page units after removing imgMarginTop. With height 800, pageSize
      // 1600 and margin 24, y = 824 gives page 0 and fraction 0.5, and y = 1624 gives page 1 with
      // 0 pixels.
      float offset = scroll - this.imgMarginTop;
      int page = (int)(offset / pageSize);
      int offsetPixels = (int)(offset % pageSize);
      this.mOnPageChangeListener.onPageScrolled(page, (float)offsetPixels / pageSize, offsetPixels);
    }
    // Requests another frame so computeScroll runs again until the animation ends.
    invalidate();
  }

  /**
   * Asks the adapter for each page's new position. Dropped pages are destroyed, and if one was
   * current the index is clamped to the new count. Moved pages take their new position, and the
   * current item follows its page. Any change repopulates and requests layout.
   */
  @Override
  void dataSetChanged()
  {
    boolean needPopulate = (this.mItems.isEmpty()) && (this.mAdapter.getCount() > 0);
    int newCurrItem = -1;
    for (int i = 0; i < this.mItems.size(); i++)
    {
      ViewPager.ItemInfo info = this.mItems.get(i);
      int newPos = this.mAdapter.getItemPosition(info.object);
      if (newPos == PagerAdapter.POSITION_UNCHANGED)
        continue;
      if (newPos == PagerAdapter.POSITION_NONE)
      {
        this.mItems.remove(i);
        // Steps back so the element that shifted into slot i is not skipped.
        i--;
        this.mAdapter.destroyItem(this, info.position, info.object);
        if (this.mCurItem == info.position)
          newCurrItem = Math.max(0, Math.min(this.mCurItem, -1 + this.mAdapter.getCount()));
        needPopulate = true;
      }
      else if (info.position != newPos)
      {
        if (info.position == this.mCurItem)
          newCurrItem = newPos;
        info.position = newPos;
        needPopulate = true;
      }
    }
    if (newCurrItem >= 0)
    {
      // Jumps without animation; always is true so it runs even when the index did not change.
      setCurrentItemInternal(newCurrItem, false, true);
      needPopulate = true;
    }
    if (needPopulate)
    {
      populate();
      requestLayout();
    }
  }

  @Override
  public PagerAdapter getAdapter()
  {
    return this.mAdapter;
  }

  @Override
  public int getCurrentItem()
  {
    return this.mCurItem;
  }

  public View.OnClickListener getOnClickListener()
  {
    return this.onClickListener;
  }

  public ViewPager.OnPageChangeListener getOnPageChangeListener()
  {
    return this.mOnPageChangeListener;
  }

  public int getOrientation()
  {
    return this.mOrientation;
  }

  /**
   * Linear search by isViewFromObject; returns null for views that are not adapter pages, and
   * onLayout skips those.
   */
  @Override
  ViewPager.ItemInfo infoForChild(View child)
  {
    for (int i = 0; i < this.mItems.size(); i++)
    {
      ViewPager.ItemInfo info = this.mItems.get(i);
      if (this.mAdapter.isViewFromObject(child, info.object))
        return info;
    }
    return null;
  }

  /**
   * Runs the superclass's no-argument setup, then sets up this class's own scroller, paging slop,
   * fling limit and the two pixel margins.
   */
  void initViewPager(Context context)
  {
    super.initViewPager();
    this.dm = context.getResources().getDisplayMetrics();
    setWillNotDraw(false);
    this.mScroller = new Scroller(context);
    ViewConfiguration configuration = ViewConfiguration.get(context);
    this.mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    this.mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    this.imgMarginTop = getDimenSize(24.0F);
    this.imgPaddingBottom = getDimenSize(106.0F);
  }

  public boolean isItemChange()
  {
    return this.itemChange;
  }

  public boolean isNextPageOnly()
  {
    return this.nextPageOnly;
  }

  public boolean isPrePageOnly()
  {
    return this.prePageOnly;
  }

  public boolean isScrollToEnd()
  {
    return this.scrollToEnd;
  }

  /**
   * populate returns early without a window token, so pages for an adapter set before attachment
   * are created here.
   */
  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    if (this.mAdapter != null)
      populate();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    int action = event.getAction() & MotionEvent.ACTION_MASK;
    // Cancel and up end any gesture and release the pointer so the next down starts fresh.
    if ((action == MotionEvent.ACTION_CANCEL) || (action == MotionEvent.ACTION_UP))
    {
      this.mIsBeingDragged = false;
      this.mIsUnableToDrag = false;
      this.mActivePointerId = INVALID_POINTER;
      return false;
    }
    // After the down, an earlier decision to drag or to give up stands for the rest of the
    // gesture.
    if (action != MotionEvent.ACTION_DOWN)
    {
      if (this.mIsBeingDragged)
        return true;
      if (this.mIsUnableToDrag)
        return false;
    }
    switch (action)
    {
    default:
      break;
    case MotionEvent.ACTION_MOVE:
    {
      int activePointerId = this.mActivePointerId;
      // Without a tracked pointer the move is ignored, except on platform versions up to DONUT.
      if ((activePointerId != INVALID_POINTER) || (Build.VERSION.SDK_INT <= Build.VERSION_CODES.DONUT))
      {
        int pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
        float x = MotionEventCompat.getX(event, pointerIndex);
        float y = MotionEventCompat.getY(event, pointerIndex);
        // Positive delta means the finger moved right, or down in vertical mode.
        float delta = x - this.mLastMotionX;
        float xDiff = Math.abs(x - this.mLastMotionX);
        float yDiff = Math.abs(y - this.mLastMotionY);
        float primaryDiff;
        float secondaryDiff;
        if (this.mOrientation == HORIZONTAL)
        {
          primaryDiff = xDiff;
          secondaryDiff = yDiff;
        }
        else
        {
          primaryDiff = yDiff;
          secondaryDiff = xDiff;
          delta = y - this.mLastMotionY;
        }
        // On the first item a positive pull is refused, and the gesture is left to the children.
        if ((this.mCurItem == 0) && (delta > 0.0F))
        {
          this.mIsUnableToDrag = true;
        }
        else if ((this.prePageOnly) && (delta < 0.0F))
        {
          this.mIsUnableToDrag = true;
        }
        else if ((this.nextPageOnly) && (delta > 0.0F))
        {
          this.mIsUnableToDrag = true;
        }
        else if ((primaryDiff > this.mTouchSlop) && (primaryDiff > secondaryDiff))
        {
          this.mIsBeingDragged = true;
          setPullScrollState(1);
          if (this.mOrientation == HORIZONTAL)
            this.mLastMotionX = x;
          else
            this.mLastMotionY = y;
          setScrollingCacheEnabled(true);
        }
        else if (secondaryDiff > this.mTouchSlop)
        {
          this.mIsUnableToDrag = true;
        }
      }
      break;
    }
    case MotionEvent.ACTION_DOWN:
      if (this.mOrientation == HORIZONTAL)
      {
        this.mInitialMotion = event.getX();
        this.mLastMotionX = this.mInitialMotion;
        this.mLastMotionY = event.getY();
      }
      else
      {
        this.mInitialMotion = event.getY();
        this.mLastMotionX = event.getX();
        this.mLastMotionY = this.mInitialMotion;
      }
      this.mActivePointerId = MotionEventCompat.getPointerId(event, 0);
      // A down during a running animation is not intercepted.
      if (this.mScrolling)
        return false;
      break;
    case MotionEvent.ACTION_POINTER_UP:
      onSecondaryPointerUp(event);
      break;
    }
    return this.mIsBeingDragged;
  }

  /**
   * Each page is placed at the padding plus 2 × size × position along the axis; with width 1080,
   * position 2 starts 4320 pixels in, leaving one empty page between neighbours.
   */
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    this.mInLayout = true;
    populate();
    this.mInLayout = false;
    int count = getChildCount();
    int size;
    if (this.mOrientation == HORIZONTAL)
      size = right - left;
    else
      size = bottom - top;
    for (int i = 0; i < count; i++)
    {
      View child = getChildAt(i);
      ViewPager.ItemInfo info;
      if ((child.getVisibility() != View.GONE) && ((info = infoForChild(child)) != null))
      {
        int offset = size * 2 * info.position;
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        if (this.mOrientation == HORIZONTAL)
          childLeft += offset;
        else
          childTop += offset;
        child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    this.mChildWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), View.MeasureSpec.EXACTLY);
    // Children get the inner size, with height enlarged by imgMarginTop; height 1920, no padding
    // and margin 36 give 1956.
    this.mChildHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom() + this.imgMarginTop, View.MeasureSpec.EXACTLY);
    this.mInLayout = true;
    populate();
    this.mInLayout = false;
    int count = getChildCount();
    for (int i = 0; i < count; i++)
    {
      View child = getChildAt(i);
      if (child.getVisibility() == View.GONE)
        continue;
      child.measure(this.mChildWidthMeasureSpec, this.mChildHeightMeasureSpec);
    }
  }

  /**
   * Re-aligns the scroll with the current item after a size change, stopping any animation first
   * so it cannot overwrite the new position.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    if (this.mOrientation == HORIZONTAL)
    {
      int scrollPos = 2 * (this.mCurItem * w);
      if (scrollPos != getScrollX())
      {
        completeScroll();
        scrollTo(scrollPos, getScrollY());
      }
    }
    else
    {
      // The vertical target here adds imgMarginTop even for item 0, or uses getEndHeight when
      // scrollToEnd is set.
      int scrollPos = this.imgMarginTop + this.mCurItem * (2 * h);
      if (this.scrollToEnd)
        scrollPos = getEndHeight();
      if (scrollPos != getScrollY())
      {
        completeScroll();
        scrollTo(getScrollX(), scrollPos);
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Downs flagged at an edge are refused.
    if ((event.getAction() == MotionEvent.ACTION_DOWN) && (event.getEdgeFlags() != 0))
      return false;
    if ((this.mAdapter == null) || (this.mAdapter.getCount() == 0))
      return false;
    // Every event is fed to the tracker, which lives until endDrag recycles it.
    if (this.mVelocityTracker == null)
      this.mVelocityTracker = VelocityTracker.obtain();
    this.mVelocityTracker.addMovement(event);
    switch (event.getAction() & MotionEvent.ACTION_MASK)
    {
    case MotionEvent.ACTION_DOWN:
      if (this.mScrolling)
      {
        // a running scroll that is still far from its target swallows no new touch
        if (Math.abs(this.mScroller.getFinalY() - getScrollY()) >= 15)
          return false;
        completeScroll();
      }
      this.downMotionX = event.getX();
      this.downMotionY = event.getY();
      // A press in the bottom band is refused, so the rest of that gesture does not reach this
      // view; with height 1920 and padding 159, y above 1761 is refused.
      if (this.downMotionY > getHeight() - this.imgPaddingBottom)
        return false;
      if (this.mOrientation == HORIZONTAL)
      {
        this.mInitialMotion = event.getX();
        this.mLastMotionX = this.mInitialMotion;
      }
      else
      {
        this.mInitialMotion = event.getY();
        this.mLastMotionY = this.mInitialMotion;
      }
      this.mActivePointerId = MotionEventCompat.getPointerId(event, 0);
      break;
    case MotionEvent.ACTION_UP:
      if (this.mIsBeingDragged)
      {
        this.mVelocityTracker.computeCurrentVelocity(1000, this.mMaximumVelocity);
        float lastMotion;
        int threshold;
        if (this.mOrientation == HORIZONTAL)
        {
          lastMotion = this.mLastMotionX;
          threshold = getWidth() / 3;
        }
        else
        {
          lastMotion = this.mLastMotionY;
          threshold = getHeight() / 3;
        }
        // Keeps populate inside setCurrentItemInternal from changing pages until completeScroll
        // clears this flag at the end of the animation.
        this.mPopulatePending = true;
        // Only distance decides: with height 1800 the threshold is 600, so a 650-pixel pull
        // selects mCurItem − 1, clamped to 0, and a shorter one animates back.
        if (Math.abs(this.mInitialMotion - lastMotion) >= threshold)
          setCurrentItemInternal(-1 + this.mCurItem, true, true);
        else
          setCurrentItemInternal(this.mCurItem, true, true);
        this.mActivePointerId = INVALID_POINTER;
        endDrag();
      }
      else if (this.onClickListener != null)
      {
        // Without a drag, an up whose X is within the slop of the down X counts as a click; Y is
        // not compared.
        float x = MotionEventCompat.getX(event, MotionEventCompat.findPointerIndex(event, this.mActivePointerId));
        if (Math.abs(x - this.downMotionX) <= this.mTouchSlop)
          this.onClickListener.onClick(this);
      }
      break;
    case MotionEvent.ACTION_MOVE:
      // Repeats the slop test for gestures that reach this method without having been intercepted;
      // the first-item check is not applied here.
      if (!this.mIsBeingDragged)
      {
        int pointerIndex = MotionEventCompat.findPointerIndex(event, this.mActivePointerId);
        float x = MotionEventCompat.getX(event, pointerIndex);
        float y = MotionEventCompat.getY(event, pointerIndex);
        float xDiff = Math.abs(x - this.mLastMotionX);
        float yDiff = Math.abs(y - this.mLastMotionY);
        float delta = x - this.mLastMotionX;
        float primaryDiff;
        float secondaryDiff;
        if (this.mOrientation == HORIZONTAL)
        {
          primaryDiff = xDiff;
          secondaryDiff = yDiff;
        }
        else
        {
          primaryDiff = yDiff;
          secondaryDiff = xDiff;
          delta = y - this.mLastMotionY;
        }
        if (((this.prePageOnly) && (delta < 0.0F)) || ((this.nextPageOnly) && (delta > 0.0F)))
          break;
        if ((primaryDiff > this.mTouchSlop) && (primaryDiff > secondaryDiff))
        {
          this.mIsBeingDragged = true;
          if (this.mOrientation == HORIZONTAL)
            this.mLastMotionX = x;
          else
            this.mLastMotionY = y;
          setPullScrollState(1);
          setScrollingCacheEnabled(true);
        }
      }
      // Follows the finger by the change since the last event; in vertical mode any upward
      // movement returns false without scrolling.
      if (this.mIsBeingDragged)
      {
        int pointerIndex = MotionEventCompat.findPointerIndex(event, this.mActivePointerId);
        float x = MotionEventCompat.getX(event, pointerIndex);
        float y = MotionEventCompat.getY(event, pointerIndex);
        int pageSize;
        float scroll;
        if (this.mOrientation == HORIZONTAL)
        {
          pageSize = 2 * getWidth();
          scroll = getScrollX() + (this.mLastMotionX - x);
          this.mLastMotionX = x;
        }
        else
        {
          pageSize = 2 * getHeight();
          scroll = getScrollY() + (this.mLastMotionY - y);
          // vertically only pulling down is followed
          if (this.mLastMotionY - y > 0.0F)
            return false;
          this.mLastMotionY = y;
        }
        // Limits scrolling to one item on each side. With current 2, 5 items and pageSize 1600 the
        // range is 1600 to 4800; imgMarginTop is not included.
        float minScroll = Math.max(0, (this.mCurItem - 1) * pageSize);
        float maxScroll = Math.min(this.mCurItem + 1, this.mAdapter.getCount() - 1) * pageSize;
        if (scroll < minScroll)
          scroll = minScroll;
        else if (scroll > maxScroll)
          scroll = maxScroll;
        if (this.mOrientation == HORIZONTAL)
        {
          // Carries the dropped fraction into the last motion so sub-pixel movement accumulates.
          this.mLastMotionX += scroll - (int)scroll;
          scrollTo((int)scroll, getScrollY());
        }
        else
        {
          this.mLastMotionY += scroll - (int)scroll;
          scrollTo(getScrollX(), (int)scroll);
        }
        if (this.mOnPageChangeListener != null)
        {
          float offset = scroll - this.imgMarginTop;
          // Same split as in computeScroll, but the offset is truncated to an integer before
          // dividing.
          int page = (int)offset / pageSize;
          int offsetPixels = (int)offset % pageSize;
          this.mOnPageChangeListener.onPageScrolled(page, (float)offsetPixels / pageSize, offsetPixels);
        }
      }
      break;
    case MotionEvent.ACTION_CANCEL:
      if (this.mIsBeingDragged)
      {
        // Cancel animates back to the current item.
        setCurrentItemInternal(this.mCurItem, true, true);
        this.mActivePointerId = INVALID_POINTER;
        endDrag();
      }
      break;
    case MotionEvent.ACTION_POINTER_DOWN:
    {
      // The new pointer becomes active, and its coordinate is the new reference, so scrolling
      // continues without a jump.
      int index = MotionEventCompat.getActionIndex(event);
      if (this.mOrientation == HORIZONTAL)
        this.mLastMotionX = MotionEventCompat.getX(event, index);
      else
        this.mLastMotionY = MotionEventCompat.getY(event, index);
      this.mActivePointerId = MotionEventCompat.getPointerId(event, index);
      break;
    }
    case MotionEvent.ACTION_POINTER_UP:
    {
      onSecondaryPointerUp(event);
      // Re-reads the last motion from whichever pointer is active after the hand-off.
      int index = MotionEventCompat.findPointerIndex(event, this.mActivePointerId);
      if (this.mOrientation == HORIZONTAL)
        this.mLastMotionX = MotionEventCompat.getX(event, index);
      else
        this.mLastMotionY = MotionEventCompat.getY(event, index);
      break;
    }
    default:
      break;
    }
    return true;
  }

  @Override
  void populate()
  {
    // Keeps pages for mCurItem − 1 to mCurItem + 1, clamped to the adapter range. Pages outside
    // are destroyed unless marked scrolling, and gaps are filled in position order. With window 1
    // to 3 and only page 3 present, pages 1 and 2 are inserted before it.
    if ((this.mAdapter == null) || (this.mPopulatePending) || (getWindowToken() == null))
      return;
    // startUpdate and finishUpdate bracket every create and destroy made below.
    this.mAdapter.startUpdate(this);
    int startPos;
    if (this.mCurItem > 0)
      startPos = this.mCurItem - 1;
    else
      startPos = this.mCurItem;
    int count = this.mAdapter.getCount();
    int endPos;
    if (this.mCurItem < count - 1)
      endPos = 1 + this.mCurItem;
    else
      endPos = count - 1;
    int lastPos = -1;
    for (int i = 0; i < this.mItems.size(); i++)
    {
      ViewPager.ItemInfo info = this.mItems.get(i);
      if (((info.position < startPos) || (info.position > endPos)) && (!info.scrolling))
      {
        this.mItems.remove(i);
        i--;
        this.mAdapter.destroyItem(this, info.position, info.object);
      }
      else if ((lastPos < endPos) && (info.position > startPos))
      {
        lastPos++;
        if (lastPos < startPos)
          lastPos = startPos;
        while ((lastPos <= endPos) && (lastPos < info.position))
        {
          addNewItem(lastPos, i);
          lastPos++;
          // Advances i past the inserted item so it keeps pointing at the same info.
          i++;
        }
      }
      lastPos = info.position;
    }
    int lastItemPos;
    if (this.mItems.size() > 0)
      lastItemPos = this.mItems.get(this.mItems.size() - 1).position;
    else
      lastItemPos = -1;
    // Appends the positions after the last kept item up to endPos, starting no earlier than
    // startPos.
    if (lastItemPos < endPos)
    {
      lastItemPos++;
      if (lastItemPos > startPos)
        startPos = lastItemPos;
      for (int pos = startPos; pos <= endPos; pos++)
        addNewItem(pos, -1);
    }
    this.mAdapter.finishUpdate(this);
  }

  @Override
  public void scrollTo(int x, int y)
  {
    super.scrollTo(x, y);
  }

  /**
   * Jumps to getEndHeight and sets the flag so later size changes keep that target.
   */
  public void scrollToEnd()
  {
    scrollTo(0, getEndHeight());
    this.scrollToEnd = true;
  }

  @Override
  public void setAdapter(PagerAdapter adapter)
  {
    // Detaches the observer from the previous adapter; one observer instance is reused across
    // adapters.
    if (this.mAdapter != null)
      VerticalViewPagerCompat.setDataSetObserver(this.mAdapter, null);
    this.mAdapter = adapter;
    if (this.mAdapter != null)
    {
      if (this.mObserver == null)
        this.mObserver = new DataSetObserver(this);
      VerticalViewPagerCompat.setDataSetObserver(this.mAdapter, this.mObserver);
      this.mPopulatePending = false;
      // Saved state is applied once, then cleared so a later adapter does not reuse it.
      if (this.mRestoredCurItem >= 0)
      {
        this.mAdapter.restoreState(this.mRestoredAdapterState, this.mRestoredClassLoader);
        setCurrentItemInternal(this.mRestoredCurItem, false, true);
        this.mRestoredCurItem = -1;
        this.mRestoredAdapterState = null;
        this.mRestoredClassLoader = null;
      }
      else
      {
        populate();
      }
    }
  }

  /**
   * Animates; with always false, a request for the current item is ignored once pages exist.
   */
  @Override
  public void setCurrentItem(int item)
  {
    this.mPopulatePending = false;
    setCurrentItemInternal(item, true, false);
  }

  public void setCurrentItem(int item, boolean smoothScroll, boolean always)
  {
    this.mPopulatePending = false;
    setCurrentItemInternal(item, smoothScroll, always);
  }

  @Override
  void setCurrentItemInternal(int item, boolean smoothScroll, boolean always)
  {
    // No adapter or an empty one leaves position and pages unchanged.
    if ((this.mAdapter == null) || (this.mAdapter.getCount() <= 0))
    {
      setScrollingCacheEnabled(false);
      return;
    }
    if ((!always) && (this.mCurItem == item) && (this.mItems.size() != 0))
    {
      setScrollingCacheEnabled(false);
      return;
    }
    if (item < 0)
      item = 0;
    else if (item >= this.mAdapter.getCount())
      item = -1 + this.mAdapter.getCount();
    // On a jump of more than one item, existing pages are marked so populate keeps them until
    // completeScroll, and they stay visible during the animation.
    if ((item > this.mCurItem + 1) || (item < this.mCurItem - 1))
    {
      for (int i = 0; i < this.mItems.size(); i++)
        this.mItems.get(i).scrolling = true;
    }
    boolean changed;
    if (this.mCurItem != item)
      changed = true;
    else
      changed = false;
    this.itemChange = changed;
    this.mCurItem = item;
    populate();
    // Vertical target: 2 × item × height, plus imgMarginTop past item 0; with height 800, item 2
    // gives 3224 and item 0 gives 0.
    int destY = 2 * (item * getHeight());
    if (destY > 0)
      destY += this.imgMarginTop;
    if (smoothScroll)
    {
      if (this.mOrientation == HORIZONTAL)
        smoothScrollTo(2 * (item * getWidth()), 0);
      else
        smoothScrollTo(0, destY);
      // With animation, onPageSelected fires as the animation starts; without it, it fires before
      // the jump.
      if ((changed) && (this.mOnPageChangeListener != null))
        this.mOnPageChangeListener.onPageSelected(item);
    }
    else
    {
      if ((changed) && (this.mOnPageChangeListener != null))
        this.mOnPageChangeListener.onPageSelected(item);
      // Stops any running animation before jumping so it cannot move the view afterwards.
      completeScroll();
      if (this.mOrientation == HORIZONTAL)
        scrollTo(2 * (item * getWidth()), 0);
      else
        scrollTo(0, destY);
    }
  }

  public void setNextPageOnly(boolean nextPageOnly)
  {
    this.nextPageOnly = nextPageOnly;
  }

  @Override
  public void setOnClickListener(View.OnClickListener onClickListener)
  {
    this.onClickListener = onClickListener;
  }

  @Override
  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
  {
    this.mOnPageChangeListener = listener;
  }

  public void setOrientation(int orientation)
  {
    // The switch validates the value; anything other than the two constants throws.
    switch (orientation)
    {
    default:
      throw new IllegalArgumentException("Only HORIZONTAL and VERTICAL are valid orientations.");
    case HORIZONTAL:
    case VERTICAL:
    }
    if (orientation != this.mOrientation)
    {
      // Ends any animation and clears motion history, since the old coordinates belong to the
      // other axis.
      completeScroll();
      this.mInitialMotion = 0.0F;
      this.mLastMotionX = 0.0F;
      this.mLastMotionY = 0.0F;
      if (this.mVelocityTracker != null)
        this.mVelocityTracker.clear();
      this.mOrientation = orientation;
      // These positions use two page sizes per item, like the other scroll targets; a vertical
      // target past the first page adds imgMarginTop, as in setCurrentItemInternal.
      if (this.mOrientation == HORIZONTAL)
        scrollTo(2 * (this.mCurItem * getWidth()), 0);
      else
        scrollTo(0, this.mCurItem > 0 ? 2 * (this.mCurItem * getHeight()) + this.imgMarginTop : 0);
      requestLayout();
    }
  }

  public void setPrePageOnly(boolean prePageOnly)
  {
    this.prePageOnly = prePageOnly;
  }

  public void setScrollToEnd(boolean scrollToEnd)
  {
    this.scrollToEnd = scrollToEnd;
  }

  @Override
  void smoothScrollTo(int x, int y)
  {
    // With no pages there is nothing to show, so no animation starts.
    if (getChildCount() == 0)
    {
      setScrollingCacheEnabled(false);
      return;
    }
    int sx = getScrollX();
    int sy = getScrollY();
    int dx = x - sx;
    int dy = y - sy;
    if ((dx == 0) && (dy == 0))
    {
      completeScroll();
      return;
    }
    setScrollingCacheEnabled(true);
    this.mScrolling = true;
    setPullScrollState(2);
    // Duration is 5 ms per pixel of vertical distance, capped at 4000. A 600-pixel move takes 3000
    // ms, 1000 pixels take 4000 ms, and a purely horizontal move gets 0.
    int duration = Math.min(Math.abs(dy * 5), 4000);
    this.mScroller.startScroll(sx, sy, dx, dy, duration);
    invalidate();
  }

  /**
   * Holds the pager weakly so the adapter's reference does not keep it alive. Both callbacks run
   * dataSetChanged and throw NullPointerException once the pager is collected.
   */
  private static class DataSetObserver extends android.database.DataSetObserver
  {
    WeakReference<PldPullDownViewPager> mVP;

    DataSetObserver(PldPullDownViewPager viewPager)
    {
      this.mVP = new WeakReference<PldPullDownViewPager>(viewPager);
    }

    @Override
    public void onChanged()
    {
      PldPullDownViewPager viewPager = this.mVP.get();
      if (viewPager != null)
      {
        viewPager.dataSetChanged();
        return;
      }
      throw new NullPointerException("AdapterDataSetObserver onChanged called after callee garbage collected");
    }

    @Override
    public void onInvalidated()
    {
      PldPullDownViewPager viewPager = this.mVP.get();
      if (viewPager != null)
      {
        viewPager.dataSetChanged();
        return;
      }
      throw new NullPointerException("AdapterDataSetObserver onInvalidated called after callee garbage collected");
    }
  }
}

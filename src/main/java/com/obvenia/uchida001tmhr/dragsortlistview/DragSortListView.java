package com.obvenia.uchida001tmhr.dragsortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose rows can be moved by dragging.
 *
 * The touch listener set with setOnTouchListener (a DragSortController) decides where a drag
 * starts. While a drag runs, a float view made by the FloatViewManager is drawn over the list
 * under the finger. On release the DropListener is called once with the row's old and new
 * positions in the adapter; the listener reorders the data itself.
 */
public class DragSortListView extends ListView {

    /** Receives the end of a drag. from and to are adapter positions. */
    public interface DropListener {
        void drop(int from, int to);
    }

    /** Makes the view that follows the finger while a row is dragged. */
    public interface FloatViewManager {
        /** Returns the view drawn for the row at the list position, or null to refuse the drag. */
        View onCreateFloatView(int position);

        /** Called when the drag ends; the view is no longer drawn. */
        void onDestroyFloatView(View floatView);
    }

    private DropListener mDropListener;
    private FloatViewManager mFloatViewManager;
    private OnTouchListener mTouchListener;
    private boolean mDragEnabled = false;

    // State of the running drag. mDragPosition is -1 when no drag runs.
    private int mDragPosition = -1;
    private View mFloatView;
    private int mFloatLeft;
    private int mFloatTop;
    private int mGrabOffsetY;
    private int mLastY;

    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            if (mDragPosition < 0) {
                return;
            }
            int step = autoScrollStep(mLastY);
            if (step != 0 && canScrollList(step)) {
                scrollListBy(step);
                invalidate();
                postOnAnimation(this);
            }
        }
    };

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    public void setFloatViewManager(FloatViewManager manager) {
        mFloatViewManager = manager;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
        if (!enabled) {
            stopDrag(false, mLastY);
        }
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        // Kept so that a touch-down on a drag handle can be taken from the rows (see below).
        mTouchListener = listener;
        super.setOnTouchListener(listener);
    }

    boolean isDragEnabled() {
        return mDragEnabled;
    }

    boolean isDragging() {
        return mDragPosition >= 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isDragging()) {
            return true;
        }
        // A touch-down on a drag handle goes to this list, and so to its touch listener, even
        // when a view inside the row would take it. Other touches are left to the ListView.
        if (mDragEnabled && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && mTouchListener instanceof DragSortController
                && ((DragSortController) mTouchListener).findHandlePosition((int) ev.getX(), (int) ev.getY()) >= 0) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Starts dragging the row at the list position, grabbed at y. Returns false when no drag could
     * start.
     */
    boolean startDrag(int position, int y) {
        if (!mDragEnabled || isDragging() || mFloatViewManager == null) {
            return false;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null) {
            return false;
        }
        View floatView = mFloatViewManager.onCreateFloatView(position);
        if (floatView == null) {
            return false;
        }
        int width = Math.max(1, row.getWidth());
        int height = Math.max(1, row.getHeight());
        floatView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        floatView.layout(0, 0, width, height);

        mFloatView = floatView;
        mDragPosition = position;
        mFloatLeft = row.getLeft();
        mGrabOffsetY = y - row.getTop();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        dragTo(y);
        return true;
    }

    /** Moves the float view so that it follows the finger at y. */
    void dragTo(int y) {
        if (!isDragging()) {
            return;
        }
        mLastY = y;
        int top = y - mGrabOffsetY;
        int maxTop = getHeight() - mFloatView.getHeight();
        mFloatTop = Math.max(0, Math.min(top, Math.max(0, maxTop)));
        removeCallbacks(mAutoScroll);
        if (autoScrollStep(y) != 0) {
            postOnAnimation(mAutoScroll);
        }
        invalidate();
    }

    /**
     * Ends the drag. With drop true the DropListener gets the old and new adapter positions; the
     * new one is the row under y, kept inside the adapter's range.
     */
    void stopDrag(boolean drop, int y) {
        if (!isDragging()) {
            return;
        }
        int from = mDragPosition - getHeaderViewsCount();
        int to = positionAtY(y) - getHeaderViewsCount();
        View floatView = mFloatView;
        mDragPosition = -1;
        mFloatView = null;
        removeCallbacks(mAutoScroll);
        if (mFloatViewManager != null) {
            mFloatViewManager.onDestroyFloatView(floatView);
        }
        invalidate();

        int last = getCount() - getHeaderViewsCount() - getFooterViewsCount() - 1;
        if (drop && mDropListener != null && last >= 0 && from >= 0 && from <= last) {
            to = Math.max(0, Math.min(to, last));
            mDropListener.drop(from, to);
        }
    }

    /** The list position of the row at y, taking the nearest row when y is off the rows. */
    private int positionAtY(int y) {
        int count = getChildCount();
        if (count == 0) {
            return mDragPosition;
        }
        int first = getFirstVisiblePosition();
        for (int i = 0; i < count; i++) {
            // A divider counts to the row below it.
            if (y < getChildAt(i).getBottom()) {
                return first + i;
            }
        }
        return first + count - 1;
    }

    /** Scroll speed near the top or bottom edge while dragging; 0 away from the edges. */
    private int autoScrollStep(int y) {
        int edge = getHeight() / 6;
        if (edge <= 0) {
            return 0;
        }
        if (y < edge) {
            return -Math.max(1, (edge - y) / 4);
        }
        if (y > getHeight() - edge) {
            return Math.max(1, (y - (getHeight() - edge)) / 4);
        }
        return 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mFloatView != null) {
            int save = canvas.save();
            canvas.translate(mFloatLeft, mFloatTop);
            mFloatView.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopDrag(false, mLastY);
        super.onDetachedFromWindow();
    }
}

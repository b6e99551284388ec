package com.obvenia.uchida001tmhr.dragsortlistview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Touch listener and float-view manager for a DragSortListView.
 *
 * Set it on the list with both setOnTouchListener and setFloatViewManager. A drag starts only on
 * the view with the drag-handle id inside a row; every other touch is left to the list, so clicks
 * and long presses (context menus) keep working.
 */
public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {

    private final DragSortListView mListView;
    private final int mTouchSlop;

    private int mDragHandleId = 0;
    private boolean mSortEnabled = true;
    // Removing rows by dragging them away is not offered by this list (it has no remove
    // listener); the two values below are only recorded.
    private boolean mRemoveEnabled = false;
    private int mRemoveMode = 0;
    private int mDragInitMode = 0;
    private int mBackgroundColor = Color.TRANSPARENT;

    // A touch-down on a handle that waits for the finger to move (drag-init modes other than 0).
    private int mPendingPosition = -1;
    private int mDownY;

    public DragSortController(DragSortListView listView) {
        mListView = listView;
        mTouchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    /** The id of the view inside each row that starts a drag when touched. */
    public void setDragHandleId(int id) {
        mDragHandleId = id;
    }

    public void setRemoveEnabled(boolean enabled) {
        mRemoveEnabled = enabled;
    }

    /** With false, no drag starts. */
    public void setSortEnabled(boolean enabled) {
        mSortEnabled = enabled;
    }

    /**
     * 0: the drag starts as soon as the handle is touched. Any other value: the drag starts once
     * the finger on the handle has moved farther than the touch slop.
     */
    public void setDragInitMode(int mode) {
        mDragInitMode = mode;
    }

    public void setRemoveMode(int mode) {
        mRemoveMode = mode;
    }

    /** Background colour of the dragged copy of the row. */
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mPendingPosition = -1;
                int position = findHandlePosition((int) ev.getX(), y);
                if (position < 0) {
                    return false;
                }
                if (mDragInitMode == 0) {
                    return mListView.startDrag(position, y);
                }
                mPendingPosition = position;
                mDownY = y;
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (mListView.isDragging()) {
                    mListView.dragTo(y);
                    return true;
                }
                if (mPendingPosition >= 0) {
                    if (Math.abs(y - mDownY) > mTouchSlop) {
                        int position = mPendingPosition;
                        mPendingPosition = -1;
                        if (mListView.startDrag(position, mDownY)) {
                            mListView.dragTo(y);
                        }
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (mListView.isDragging()) {
                    mListView.stopDrag(true, y);
                    return true;
                }
                if (mPendingPosition >= 0) {
                    mPendingPosition = -1;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                mPendingPosition = -1;
                if (mListView.isDragging()) {
                    mListView.stopDrag(false, y);
                    return true;
                }
                return false;
            default:
                return mListView.isDragging() || mPendingPosition >= 0;
        }
    }

    /**
     * The list position of the row whose drag handle is under (x, y) in list coordinates, or -1
     * when the point is on no handle or dragging is off.
     */
    int findHandlePosition(int x, int y) {
        if (!mSortEnabled || !mListView.isDragEnabled() || mDragHandleId == 0) {
            return -1;
        }
        int first = mListView.getFirstVisiblePosition();
        int headers = mListView.getHeaderViewsCount();
        int footersStart = mListView.getCount() - mListView.getFooterViewsCount();
        Rect rect = new Rect();
        for (int i = 0; i < mListView.getChildCount(); i++) {
            View row = mListView.getChildAt(i);
            int position = first + i;
            if (position < headers || position >= footersStart) {
                continue;
            }
            if (y < row.getTop() || y >= row.getBottom()) {
                continue;
            }
            View handle = row.findViewById(mDragHandleId);
            if (handle == null || handle.getVisibility() != View.VISIBLE) {
                return -1;
            }
            rect.set(0, 0, handle.getWidth(), handle.getHeight());
            mListView.offsetDescendantRectToMyCoords(handle, rect);
            return rect.contains(x, y) ? position : -1;
        }
        return -1;
    }

    @Override
    public View onCreateFloatView(int position) {
        View row = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
        if (row == null) {
            return null;
        }
        // A picture of the row, drawn by the row itself onto a bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()),
                Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));

        ImageView image = new ImageView(mListView.getContext());
        image.setBackgroundColor(mBackgroundColor);
        image.setImageBitmap(bitmap);
        return image;
    }

    @Override
    public void onDestroyFloatView(View floatView) {
        if (floatView instanceof ImageView) {
            ImageView image = (ImageView) floatView;
            Drawable drawable = image.getDrawable();
            image.setImageDrawable(null);
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }
}

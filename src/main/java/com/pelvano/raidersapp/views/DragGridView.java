/*
 * A GridView whose items can be moved by dragging. A long press marks the item's position as the
 * one being dragged, and while that mark is set each move onto another cell reports onChange(from,
 * to) and moves the mark there. Lifting or cancelling the touch clears the mark. The grid never
 * moves views itself, so the owner must reorder its data and refresh the adapter in onChange.
 */
package com.pelvano.raidersapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A grid whose items can be dragged to a new place: a long press picks an item up, and each
 * cell it is moved over reports onChange(from, to) so the owner can reorder its list.
 */
public class DragGridView extends GridView {

    /**
     * INVALID_POSITION means no drag is under way, and touches are then handled as in a plain
     * GridView.
     */
    private int dragPosition = INVALID_POSITION;
    private OnChanageListener onChanageListener;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Returning true consumes the long press, so no item click follows it.
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragPosition = position;
                return true;
            }
        });
    }

    public void setOnChangeListener(OnChanageListener onChanageListener) {
        this.onChanageListener = onChanageListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition != INVALID_POSITION) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // pointToPosition gives INVALID_POSITION over gaps between cells, and those
                    // moves are ignored.
                    int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                    if (to != INVALID_POSITION && to != dragPosition) {
                        if (onChanageListener != null) {
                            // Dragging from cell 2 across 5 and then 6 reports onChange(2, 5) and
                            // then onChange(5, 6), one step per cell entered.
                            onChanageListener.onChange(dragPosition, to);
                        }
                        // The mark is moved even without a listener, so later steps still start
                        // from the cell under the finger.
                        dragPosition = to;
                    }
                    // Move events are consumed during a drag, so the grid does not scroll while an
                    // item is carried.
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The drag ends here, and the event still goes on to super so the grid
                    // finishes its own touch handling.
                    dragPosition = INVALID_POSITION;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    public interface OnChanageListener {
        void onChange(int from, int to);
    }
}

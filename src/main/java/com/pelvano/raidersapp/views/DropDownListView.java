/*
 * A ListView with a zero-height header row that grows as the user pulls down at the top of the
 * list. A pull of at least the header's height, on release, fixes the header at full height and
 * calls onRefresh. Touches are then ignored for pulling until the owner calls onRefreshComplete,
 * which collapses the header again. super.onTouchEvent always runs afterwards, so normal scrolling
 * continues alongside.
 */
package com.pelvano.raidersapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with one header row for pull to refresh. The owner sets isRefreshable while the top
 * row shows; a pull past the header's height calls OnRefreshListener.onRefresh, and
 * onRefreshComplete hides the header again.
 */
public class DropDownListView extends ListView {

    /**
     * Public so the owner can switch pulling off, and while false every touch goes straight to the
     * list.
     */
    public boolean isRefreshable = true;

    private TextView header;
    private int headerHeight;
    /**
     * -1 means no gesture start has been recorded yet.
     */
    private float startY = -1;
    /**
     * Set on a released pull and cleared only by onRefreshComplete, so without that call the list
     * never pulls again.
     */
    private boolean refreshing = false;
    private OnRefreshListener onRefreshListener;

    public DropDownListView(Context context) {
        this(context, null);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(0xff999999);
        // 50 dp in pixels: at density 2 the header needs a pull of 100 px to trigger a refresh.
        headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        header.setText("下拉刷新");
        // A height of 0 keeps the header hidden until a pull grows it.
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // The header is not selectable and takes list position 0, so adapter rows start at
        // position 1 in item callbacks.
        addHeaderView(header, null, false);
    }

    private void showHeader(int height) {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        // Clamps a negative pull (finger moving up) to 0, so the header never gets a negative
        // height.
        params.height = Math.max(height, 0);
        header.setLayoutParams(params);
    }

    public void setonRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setText("下拉刷新");
        showHeader(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isRefreshable && !refreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // If the DOWN event was never seen here, the first move becomes the start
                    // point.
                    if (startY < 0) {
                        startY = ev.getY();
                    }
                    // The header grows by half the finger's travel: a 240 px drag gives a pull of
                    // 120, which passes 100 at density 2 and shows the release prompt.
                    int pull = (int) ((ev.getY() - startY) / 2);
                    if (getFirstVisiblePosition() == 0) {
                        header.setText(pull >= headerHeight ? "松开刷新" : "下拉刷新");
                        showHeader(pull);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    int pulled = startY < 0 ? 0 : (int) ((ev.getY() - startY) / 2);
                    // Cleared so the next gesture must record its own start point.
                    startY = -1;
                    // The header row must still be visible, so a pull that began at the top but
                    // scrolled away does not refresh.
                    if (pulled >= headerHeight && getFirstVisiblePosition() == 0) {
                        refreshing = true;
                        header.setText("正在刷新...");
                        // The header stays at full height while the owner's refresh runs.
                        showHeader(headerHeight);
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh();
                        }
                    } else {
                        // A short pull springs back to hidden with no refresh.
                        showHeader(0);
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}

/*
 * Fills a ViewPager with one image page per ad, loaded with Glide at screen width. Tapping a page
 * opens the ad's outbound link in WebActivity. A static Handler turns to the next page every 5
 * seconds. An optional row of dots built by showCircle marks the selected page. Call adForClass
 * before showCircle, because the dot count comes from the ad count that adForClass records. Call
 * stop when the pager's screen goes away. The page change listener also wraps at the ends: when
 * the pager comes to rest on the last or first page without settling, it jumps to the other end.
 */
package com.pelvano.raidersapp.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelvano.raidersapp.activity.WebActivity;
import com.pelvano.raidersapp.adapter.MyFramePagerAdapter;
import com.pelvano.raidersapp.model.AppAd;
import com.pelvano.raidersapp.utils.DisplayUtils;
import com.lorrivo.shop.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class AutoAd {
    private Context        context;

    private int            size;

    private LinearLayout   layout;

    private ViewPager      viewpager;

    /**
     * Shared by every instance. stop removes only this instance's runnable.
     */
    private static Handler handler	= new Handler();

    private Runnable       viewpagerRunnable;
    /**
     * Delay in milliseconds between automatic page turns.
     */
    private final int      TIME		= 5000;

    private List<View>     lists	= new ArrayList<>();

    /**
     * Only read in showCircle and never changed here, so the first dot starts out marked.
     */
    private int            circleIndex = 0;

    public AutoAd(Context context,ViewPager viewpagerl){
        this.context = context;
        this.viewpager = viewpagerl;
    }

    /**
     * Replaces all pages, reinstalls the page listener and restarts the timer. It can be called
     * again with new ads, and a null list throws.
     */
    public void adForClass(final List<AppAd> adItems) {
        initListener(viewpager);

        lists.clear();
        size = adItems.size();
        for (int i = 0; i < adItems.size(); i++) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_ad_image, null);
            ImageView imageview = (ImageView) view.findViewById(R.id.imageview);
            int width = DisplayUtils.getScreenWidth();
            // The banner height keeps a 3.76:1 ratio. For example, a screen width of 1080 gives a
            // height of 287.
            int height = (int) (width / 3.76f);
            Glide.with(context).load(adItems.get(i).getWebImage())
                    .override(width, height).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                    .into(imageview);
            // The tag holds the page index, so the click handler can look up its own ad.
            imageview.setTag(i);
            imageview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppAd appAd = adItems.get((Integer) v.getTag());
                    String linkTo = appAd.getOutLink();
                    // An ad with an empty or null link does nothing when tapped.
                    if (!TextUtils.isEmpty(linkTo)) {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("webTitle", appAd.getTitle());
                        intent.putExtra("webUrl", linkTo);
                        context.startActivity(intent);
                    }
                }
            });
            lists.add(view);
        }

        viewpager.removeAllViews();
        MyFramePagerAdapter myFramePagerAdapter = new MyFramePagerAdapter(lists);
        viewpager.setAdapter(myFramePagerAdapter);

        myFramePagerAdapter.notifyDataSetChanged();

        // Restarting here leaves a single pending turn, since initRunnable first removes the
        // previous runnable.
        initRunnable(viewpager);
    }

    /**
     * Builds one dot per ad from the size set by adForClass, with 10 px of margin on each side.
     * With zero ads no dot is added.
     */
    public void showCircle(LinearLayout layout) {
        this.layout = layout;
        layout.removeAllViewsInLayout();
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(context);
            iv.setBackgroundResource(R.drawable.shop_banner_circle_unpressed);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 0, 10, 0);
            iv.setLayoutParams(params);
            layout.addView(iv);
        }
        // Guards the empty case, where there is no child to mark.
        if (layout.getChildCount() > 0) {
            layout.getChildAt(circleIndex).setBackgroundResource(
                    R.drawable.shop_banner_circle_pressed);
        }
    }

    /**
     * Removing the old runnable before posting the new one keeps repeated calls from stacking
     * timers. For example, with 3 pages on index 2, nowIndex + 1 is 3, which is >= 3, so the pager
     * goes back to 0.
     */
    protected void initRunnable(final ViewPager viewpager) {
        handler.removeCallbacks(viewpagerRunnable);
        viewpagerRunnable = new Runnable() {

            @Override
            public void run() {
                int nowIndex = viewpager.getCurrentItem();
                int count = viewpager.getAdapter().getCount();
                if (nowIndex+1 >= count) {
                    viewpager.setCurrentItem(0);
                }else {
                    viewpager.setCurrentItem(nowIndex+1);
                }
                // Reposts itself, so turns continue until stop removes the runnable.
                handler.postDelayed(viewpagerRunnable, TIME);
            }
        };
        handler.postDelayed(viewpagerRunnable, TIME);
    }

    /** Ends the page turns, for when the screen that shows the pager is destroyed. */
    public void stop() {
        handler.removeCallbacks(viewpagerRunnable);
    }

    private void initListener(final ViewPager viewpager) {
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Cleared when the user starts dragging and set when the pager settles. Reaching idle
            // with it still false means the drag did not move to another page.
            boolean isScrolled = false;

            @Override
            public void onPageScrollStateChanged(int status) {
                switch (status) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        isScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // A drag past the last page that does not settle wraps to page 0, and the
                        // dots are reset to mark the first one.
                        if (viewpager.getCurrentItem() == viewpager
                                .getAdapter().getCount() - 1 && !isScrolled) {
                            viewpager.setCurrentItem(0);
                            if (layout != null && layout.getChildCount() > 0) {
                                for (int i = 0; i < layout.getChildCount(); i++) {
                                    layout.getChildAt(i).setBackgroundResource(
                                            R.drawable.shop_banner_circle_unpressed);
                                }
                                layout.getChildAt(0).setBackgroundResource(
                                        R.drawable.shop_banner_circle_pressed);
                            }
                        } else if (viewpager.getCurrentItem() == 0
                                && !isScrolled) {
                            // The mirror case for a drag before page 0, which wraps to the last
                            // page. The dot at count - 1 exists only if showCircle built one dot
                            // per page.
                            viewpager
                                    .setCurrentItem(viewpager.getAdapter()
                                            .getCount() - 1);
                            if (layout != null && layout.getChildCount() > 0) {
                                for (int i = 0; i < layout.getChildCount(); i++) {
                                    layout.getChildAt(i).setBackgroundResource(
                                            R.drawable.shop_banner_circle_unpressed);
                                }
                                layout.getChildAt(
                                        viewpager.getAdapter().getCount() - 1)
                                        .setBackgroundResource(
                                                R.drawable.shop_banner_circle_pressed);
                            }
                        }
                        break;

                    case ViewPager.SCROLL_STATE_SETTLING:
                        isScrolled = true;
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                if (layout != null && layout.getChildCount() > 0) {
                    for (int i = 0; i < layout.getChildCount(); i++) {
                        layout.getChildAt(i).setBackgroundResource(
                                R.drawable.shop_banner_circle_unpressed);
                    }
                    // index must be less than the dot count. This holds when showCircle ran after
                    // adForClass for the same ads.
                    layout.getChildAt(index).setBackgroundResource(
                            R.drawable.shop_banner_circle_pressed);
                }
            }
        });
    }
}

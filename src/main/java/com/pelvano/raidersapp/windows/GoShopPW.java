/*
 * Full-screen popup for choosing a service duration from a grid of MarketType options and
 * confirming the purchase. Tapping a grid item highlights it in the adapter, shows its price and
 * stores its index in _position. The buy button refuses to go on until an item is chosen, then
 * closes and passes that index to CallBack. When the button label is "续费", the remaining service
 * days are shown as well.
 */
package com.pelvano.raidersapp.windows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvano.raidersapp.adapter.GoShopMarketAdapter;
import com.pelvano.raidersapp.model.MarketType;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.pelvano.raidersapp.views.MyGridView;
import com.lorrivo.shop.R;

import java.util.List;

/**
 * 我要开店
 */
public class GoShopPW extends PopupWindow {

    /**
     * Index of the selected grid item, or -1 while nothing is chosen, which the buy button checks.
     * It is per instance, so each new popup starts with nothing selected.
     */
    private int _position = -1;

    public GoShopPW(final Activity context, View parent, final String btnName, int surplusDays,
                    final List<MarketType> marketTypes, final CallBack callBack) {

        View view = View.inflate(context, R.layout.pws_go_shop, null);
        //加载popupWindow的布局文件

        //加入一个动画
        Animation popAppearAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_ins);
        view.startAnimation(popAppearAnimation);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);// 设置一下可以获取焦点.
        setOutsideTouchable(true);// 点击外部可以关闭该窗口.
        setContentView(view);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        update();

        // Any touch that reaches the root view closes the popup. Returning false leaves the event
        // unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isShowing()) {
                    dismiss();
                }
                return false;
            }
        });


        final TextView typePrice = ViewHolder.get(view, R.id.type_price);
        MyGridView typeGrid = ViewHolder.get(view, R.id.type_grid);
        TextView surplusTime = ViewHolder.get(view, R.id.surplus_time);
        final GoShopMarketAdapter adapter = new GoShopMarketAdapter(context);
        TextView buyService = ViewHolder.get(view, R.id.buy_service);
        buyService.setText(btnName);
        // For other labels, surplusDays is ignored and surplusTime keeps its layout text.
        if (btnName.equals("续费")) {
            // Only negative values read as expired. Zero still shows the countdown, as
            // "一元云购服务剩余：0天".
            if (surplusDays < 0) {
                surplusTime.setText("您的云购服务已过期");
            } else {
                surplusTime.setText(String.format("一元云购服务剩余：%d天", surplusDays));
            }
        }
        adapter.setListData(marketTypes);
        typeGrid.setAdapter(adapter);
        typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelected(position);
                _position = position;
                // The price is formatted to two decimals, so a price of 12.5 shows as "12.50
                // RMB". The cast assumes the adapter's items are MarketType.
                typePrice.setText(String.format("%.2f  RMB", ((MarketType) adapter.getItem(position)).price));
            }
        });

        buyService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_position == -1) {
                    SCToastUtil.showToast(context, "请选择服务时间");
                    return;
                }
                // The window is closed before the caller gets the index.
                dismiss();
                callBack.back(_position);
            }
        });
    }

    /**
     * position is the grid position that was tapped last.
     */
    public interface CallBack {
        void back(int position);
    }
}

/*
 * Shows the shop's verification state, taken from the optional ShopRank extra, and lets the user
 * start or redo an application. A null extra shows the intro panel. Otherwise isChecked picks the
 * pending, approved or rejected panel; the approved panel fills in the stored details and the
 * rejected panel shows the reason. Both apply buttons open AuthenInfoSetActivity with request 100,
 * and its result decides whether this screen closes and what it reports.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.model.ShopRank;
import com.lorrivo.shop.R;

@ContentView(R.layout.ac_authen)
public class AuthenActivity extends BaseActivity {
    @ViewInject(R.id.header_title)
    TextView title;
    @ViewInject(R.id.authen_checked_null_linear)
    LinearLayout checkNull;
    @ViewInject(R.id.authen_checked_2)
    LinearLayout checkFail;
    @ViewInject(R.id.authen_checked_0)
    LinearLayout checkIng;
    @ViewInject(R.id.authen_checked_1)
    LinearLayout checkSuccess;
    @ViewInject(R.id.fail_resonse)
    TextView failResonse;
    @ViewInject(R.id.authen_real_name)
    TextView realName;
    @ViewInject(R.id.authen_identity_number)
    TextView identityNumber;
    @ViewInject(R.id.anthen_company)
    TextView company;
    @ViewInject(R.id.company_relative)
    RelativeLayout companyRelative;
    /**
     * A null value means no application has been made yet.
     */
    private ShopRank shopRank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        title.setText("店铺认证");
        shopRank = (ShopRank) getIntent().getSerializableExtra("shopRank");
        if (shopRank == null) {
            checkNull.setVisibility(View.VISIBLE);
        } else {
            // Values other than 0, 1 and 2 make none of these panels visible, and the screen keeps
            // its layout defaults.
            switch (shopRank.isChecked) {
                case 0://审核中
                    checkIng.setVisibility(View.VISIBLE);
                    break;
                case 1://成功
                    checkSuccess.setVisibility(View.VISIBLE);
                    realName.setText(shopRank.realName);
                    identityNumber.setText(shopRank.identityNum);
                    // The company row appears only when the company is not empty.
                    if (!shopRank.company.equals("")) {
                        companyRelative.setVisibility(View.VISIBLE);
                        company.setText(shopRank.company);
                    }
                    break;
                case 2://失败
                    checkFail.setVisibility(View.VISIBLE);
                    failResonse.setText(shopRank.mark);
                    break;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick(R.id.header_back)
    void back(View v) {
        finish();
    }

    @OnClick({R.id.authen_checked_back,R.id.authen_checked_back_fail})
    void checkedBack(View v) {
        finish();
    }

    @OnClick(R.id.authen_checked_null_button)
    void agree(View v) {
        // A fresh application passes no shopRank, while reset below passes the current one along.
        startActivityForResult(new Intent(context, AuthenInfoSetActivity.class), 100);
    }

    @OnClick(R.id.button_reset)
    void reset(View v) {
        Intent intent = new Intent(context, AuthenInfoSetActivity.class);
        intent.putExtra("shopRank", shopRank);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than 1 and 2, or from another request code, leave this screen open.
        if (requestCode == 100) {
            if (resultCode == 1) {
                // Result 1 is passed on to the caller before closing, and result 2 closes without
                // setting any result.
                setResult(1);
                finish();
            } else if (resultCode == 2){
                finish();
            }
        }
    }
}

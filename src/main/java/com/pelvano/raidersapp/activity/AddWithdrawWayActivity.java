/*
 * Provides a form that binds a withdrawal account, either a bank card or an Alipay account, chosen
 * by the "withdrawWay" extra. onCreate first makes sure the local city table has data, downloading
 * it through CityManager on a background thread with a progress dialog if it is empty. It then
 * sends message 0 to mHandler, which builds the matching form on the main thread. On the bank
 * path, the province spinner drives the city spinner, and the bank itself is picked in BankListPW.
 * Submitting validates the active form, builds the account and address strings, and calls
 * bindBankCard with mSystemBank's id.
 */
package com.pelvano.raidersapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.db.BankDbManager;
import com.pelvano.raidersapp.db.CityDb;
import com.pelvano.raidersapp.db.ProvinceDb;
import com.pelvano.raidersapp.model.Province;
import com.pelvano.raidersapp.model.SystemBank;
import com.pelvano.raidersapp.utils.CityManager;
import com.pelvano.raidersapp.utils.PreferenceUtil;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.pelvano.raidersapp.windows.BankListPW;
import com.lorrivo.shop.R;

import java.util.List;

@ContentView(R.layout.ac_add_withdraw_way)
public class AddWithdrawWayActivity extends BaseActivity {

    @ViewInject(R.id.header_title)
    TextView title;
    @ViewInject(R.id.header_right)
    TextView right;
    @ViewInject(R.id.add_bank_linear)
    LinearLayout addBank;
    @ViewInject(R.id.add_bank_name)
    TextView bankName;
    @ViewInject(R.id.add_bank_number)
    EditText bankNumber;
    @ViewInject(R.id.bank_province)
    Spinner bankProvince;
    @ViewInject(R.id.bank_city)
    Spinner bankCity;
    @ViewInject(R.id.add_bank_addr)
    EditText bankAddr;
    @ViewInject(R.id.add_real_name)
    TextView realName;
    @ViewInject(R.id.add_alipay_linear)
    LinearLayout addAlipay;
    @ViewInject(R.id.add_alipay_name)
    TextView alipayName;
    @ViewInject(R.id.add_alipay_account)
    EditText alipayAccoount;

    /**
     * Set by the handler before any submit can be validated; validateInput and rightClick both
     * branch on whether it equals "bank".
     */
    private String withdrawWay = "";
    /**
     * Zero means the "请选择" placeholder is selected, which validation rejects; cityId uses the same
     * rule.
     */
    private long provinceId = 0;
    private long cityId = 0;
    /**
     * Display names of the current spinner choices; they are joined into the branch address only
     * after validation has required both ids to be non-zero.
     */
    private String province = "";
    private String city = "";
    private CityManager cityManager;
    /**
     * On the bank path this is set only by BankListPW; on the Alipay path rightClick loads it from
     * the local bank table just before submitting.
     */
    private SystemBank mSystemBank;

    // 城市数据准备好后，按提现方式初始化界面；未传提现方式时按银行卡处理
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // When the extra is absent, getStringExtra returns null and equals throws.
                        // The catch then falls back to the bank form, so a missing extra behaves
                        // like "bank".
                        withdrawWay = getIntent().getStringExtra("withdrawWay");
                        if (withdrawWay.equals("bank")) {
                            title.setText("添加银行卡");
                            addBank.setVisibility(View.VISIBLE);
                            realName.setText(PreferenceUtil.readStringValue(context, "realName"));

                            // The province spinner is built only after the city table is ready,
                            // because each province selection reads cities from it.
                            showProvinceList(ProvinceDb.getInstance(context).getProvinces());
                        } else {
                            title.setText("添加支付宝");
                            addAlipay.setVisibility(View.VISIBLE);
                            alipayName.setText(PreferenceUtil.readStringValue(context, "realName"));
                        }
                    } catch (NullPointerException e) {
                        withdrawWay = "bank";
                        title.setText("添加银行卡");
                        addBank.setVisibility(View.VISIBLE);
                        realName.setText(PreferenceUtil.readStringValue(context, "realName"));

                        showProvinceList(ProvinceDb.getInstance(context).getProvinces());
                        break;
                    }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        right.setText("提交");

        cityManager = new CityManager(this);
        // An empty city table triggers the download; otherwise the form is set up at once.
        if (CityDb.getInstance(context).getCities().size() == 0) {
            startProgress(this);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    cityManager.getCity(new CityManager.CallBack() {
                        @Override
                        public void back() {
                            // The progress dialog is closed and the form built only after
                            // CityManager calls back, so the spinners never read a half-filled
                            // table.
                            cancleProgress();
                            mHandler.sendEmptyMessage(0);
                        }
                    });
                }
            }).start();
        } else {
            mHandler.sendEmptyMessage(0);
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

    @OnClick(R.id.btn_back)
    void back(View v) {
        finish();
    }

    @OnClick(R.id.add_bank_name)
    void addBankName(View v) {
        // Picking a bank stores the whole SystemBank, whose id is what submission sends, and puts
        // its name in the field that validation checks for emptiness.
        new BankListPW(this, bankName, new BankListPW.CallBack() {
            @Override
            public void selectBank(SystemBank systemBank) {
                mSystemBank = systemBank;
                bankName.setText(mSystemBank.bankName);
            }
        });
    }

    /**
     * Checks run top to bottom, and the first failure shows its toast and returns false. The
     * Alipay form only requires a non-empty account.
     */
    private boolean validateInput() {
        if (withdrawWay.equals("bank")) {
            if(bankName.getText().toString().length() == 0) {
                SCToastUtil.showToast(this, "请选择开户银行");
                return false;
            }
            // The number must be exactly 16 or 19 digits. For example, 6222000011112222 with 16
            // digits passes, while 17 digits or any space fails.
            if (!bankNumber.getText().toString().matches("^(\\d{16}|\\d{19})$")) {
                SCToastUtil.showToast(this, "请输入19位银行借记卡卡号或者16位信用卡卡号");
                return false;
            }
            if (provinceId == 0) {
                SCToastUtil.showToast(this, "请输入开户省份");
                return false;
            }
            if (cityId == 0) {
                SCToastUtil.showToast(this, "请输入开户城市");
                return false;
            }
            if (bankAddr.getText().toString().length() == 0) {
                SCToastUtil.showToast(this, "请输入分行地址");
                return false;
            }
        } else {
            if(alipayAccoount.getText().toString().length() == 0) {
                SCToastUtil.showToast(this, "请输入支付宝账号");
                return false;
            }
        }
        return true;
    }

    private void showProvinceList(final List<Province> provinces) {
        // Index 0 holds the placeholder, so spinner position p maps to provinces.get(p - 1). For
        // example, position 3 gives the third province.
        final String[] provinceNames = new String[provinces.size() + 1];
        provinceNames[0] = "请选择";
        for (int i = 0; i < provinces.size(); i++) {
            provinceNames[i + 1] = provinces.get(i).provinceName;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_left_text_b3, provinceNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bankProvince.setAdapter(adapter);
        bankProvince.setSelection(0);
        bankProvince.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    provinceId = 0;
                } else {
                    provinceId = provinces.get(position - 1).provinceId;
                }
                // Even the placeholder name is stored here; provinceId being 0 is what stops it
                // from reaching the address.
                province = provinceNames[position];
                // Each province change rebuilds the city spinner with a new adapter that starts at
                // its placeholder, so the city must be chosen again.
                showCityList(CityDb.getInstance(context).getCityNames(province));
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    private void showCityList(final List<String> cityItems) {
        final String[] cities = new String[cityItems.size() + 1];
        cities[0] = "请选择";
        for (int i = 0; i < cityItems.size(); i++) {
            cities[i + 1] = cityItems.get(i);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_left_text_b3, cities);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bankCity.setAdapter(adapter);
        bankCity.setSelection(0);
        bankCity.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    cityId = 0;
                } else {
                    // The city id is looked up by name in CityDb, not by list position, because
                    // the list holds only names.
                    cityId = CityDb.getInstance(context).getCityId(cities[position]);
                }
                city = cities[position];
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    @OnClick(R.id.header_right)
    void rightClick(View v) {
        if(validateInput()) {
            String bankAdrr = "";
           String acount;
            if (withdrawWay.equals("bank")) {
                // The address is the three parts joined with no separator. For example, province
                // P, city C and input X give "PCX".
                bankAdrr = province + city + bankAddr.getText().toString();
                acount = bankNumber.getText().toString();
            } else {
                acount = alipayAccoount.getText().toString();
                // Alipay binding has no bank to pick, so the record comes from the local bank
                // table for this user, and the address stays empty.
                mSystemBank = BankDbManager.getInstance(context).getAlipay(userId);
            }
            startProgress(AddWithdrawWayActivity.this);
            // The real name is read from preferences rather than from the form; the same value is
            // what the read-only name fields show.
            CollectionHelper.getInstance().getShopTranDao().bindBankCard(
                    mSystemBank.id, acount, bankAdrr, PreferenceUtil.readStringValue(context, "realName"),
                    new CallBackHandler(this) {

                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // The progress dialog closes for every reply. Only OK shows the toast
                            // and closes the screen, so after any other outcome the form stays
                            // filled for another try.
                            cancleProgress();
                            switch (msg.what) {
                                case CallBackHandler.OK:

                                    SCToastUtil.showToast(context, "添加成功 ");
                                    finish();
                                    break;
                            }
                        }
                    });
        }
    }
}

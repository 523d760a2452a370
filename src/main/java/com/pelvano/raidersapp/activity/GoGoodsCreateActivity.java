/*
 * Screen for creating a goods listing or editing an existing one. It collects a main image, name,
 * price, issue count, description, a join-share flag, a per-share amount and detail pictures, then
 * submits them through the shop DAO. When a GoGoods extra is passed, getGood fills the form from
 * the server, and submitting calls updateGoGoods instead of addGoGoods. Photos picked through
 * TakePhotoPopWindow come back in takeSuccess. Depending on uploadImageType, it uploads one main
 * image or uploads the detail pictures one after another through selectFile, uploadImage and
 * mUpdateResults, which share file, uploadIndex and uploadCount. Uploaded URLs collect in
 * goodsImageUrl and picsList, which validateInput checks and addGoods joins into pics.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.adapter.ProductImagesAdapter;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.model.GoGoods;
import com.pelvano.raidersapp.response.GoGoodsResponse;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.pelvano.raidersapp.utils.UpLoadImage;
import com.pelvano.raidersapp.views.MyGridView;
import com.pelvano.raidersapp.windows.TakePhotoConfig;
import com.pelvano.raidersapp.windows.TakePhotoPopWindow;
import com.lorrivo.shop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.ac_go_goods_create)
public class GoGoodsCreateActivity extends BaseActivity {

    @ViewInject(R.id.header_title)
    TextView title;
    @ViewInject(R.id.go_money_group)
    RadioGroup goMoneyGroup;
    @ViewInject(R.id.one_money)
    RadioButton oneMoney;
    @ViewInject(R.id.ten_money)
    RadioButton tenMoney;

    @ViewInject(R.id.goods_image)
    ImageView goodsImage;         //商品主图
    @ViewInject(R.id.goods_name)
    EditText goodsName;           //商品名称
    @ViewInject(R.id.goods_price)
    EditText goodsPrice;          //商品价格
    @ViewInject(R.id.goods_qishu)
    EditText goodsQishu;          //发布期数
    @ViewInject(R.id.goods_intro)
    EditText goodsIntro;          //商品介绍
    @ViewInject(R.id.join_share_relative)
    RelativeLayout joinShareRelative;//是否参团
    @ViewInject(R.id.goods_pics_grid)
    MyGridView goodsPicsGrid;     //自定义GridView

    /**
     * Keys match the values radioButtonId takes (0 for the one_money button, 1 for ten_money), and
     * the mapped strings are what gets sent as goMoney on submit.
     */
    private static Map<Integer, String> goMoneyMap = new HashMap<>();
    static {
        goMoneyMap.put(0, "1");
        goMoneyMap.put(1, "10");
    }
    private GoGoods goGoods;                 //商品
    /**
     * Holds 0 or 1, and the join-share row's selected state is kept equal to joinShare != 0.
     */
    private int joinShare = 0;               //是否参团
    private String goodsImageUrl = "";       //主图
    /**
     * Comma-separated detail picture URLs, rebuilt from picsList in addGoods just before
     * submitting.
     */
    private String pics = "";                //多图
    private ProductImagesAdapter imagesAdapter;
    private List<String> picsList = new ArrayList<>();
    /**
     * 1 while picking the main image, 2 while picking detail pictures. addImage and addPics set it
     * before the picker opens, and takeSuccess and the upload callback branch on it.
     */
    private int uploadImageType = 0;
    private int radioButtonId = 0;
    /**
     * Cleared when a submit request starts and set again when its callback gets any message, so
     * repeated taps cannot send a second request meanwhile.
     */
    private boolean canClick = true;

    /**
     * The next file to upload, written by takeSuccess or selectFile before uploadImage posts
     * mUpdateResults, which reads it.
     */
    private File file = null;
    private int uploadIndex = 0;
    private int uploadCount = 0;

    /**
     * Local paths of the detail pictures from the latest pick; uploadIndex points into this list.
     */
    private List<String> selectImages = new ArrayList<>();
    private Handler uploadHandler = new Handler();
    /**
     * Runs on the main thread through uploadHandler. For uploadImageType 2 it uploads one file, and
     * each callback starts the next, so uploadIndex counts finished uploads until it reaches
     * uploadCount.
     */
    private Runnable mUpdateResults = new Runnable() {
        @Override
        public void run() {
            startProgress(GoGoodsCreateActivity.this);
            // The callback gets an empty string when the upload fails.
            UpLoadImage.upload(GoGoodsCreateActivity.this, file,file.getName(), new UpLoadImage.Back() {
                @Override
                public void back(String url) {
                    cancleProgress();
                    // A failed picture of several goes on to the next, so the rest still upload.
                    if(!url.equals("") || uploadImageType == 2){
                        // A main image replaces any earlier one; the view loads the URL with the
                        // token swapped, while goodsImageUrl keeps the URL as returned.
                        if (uploadImageType == 1) {
                            //主图
                            goodsImageUrl = url;
                            Glide.with(GoGoodsCreateActivity.this).load(goodsImageUrl.replace("YM0000", "430X430")).centerCrop().into(goodsImage);
                        } else if (uploadImageType == 2) {
                            //多图
                            if (url.equals("")) {
                                SCToastUtil.showToast(context, "获取图片失败");
                            } else {
                                picsList.add(url);
                            }
                            uploadIndex++;
                            // Example with three picked pictures: uploads finish at index 1, 2 and
                            // 3; only after the third is 3 not below 3, so counters reset and the
                            // grid is refreshed once.
                            if (uploadIndex < uploadCount) {
                                selectFile();
                            }else {
                                uploadIndex = 0;
                                uploadCount = 0;
                                imagesAdapter.setListData(picsList);
                            }
                        }
                    }else{
                        SCToastUtil.showToast(context, "获取图片失败");
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        title.setText("云购商品");

        //传递过来的商品&编辑商品
        goGoods = (GoGoods) getIntent().getSerializableExtra("goGoods");

        // Both sides get the same fraction of W, so the main image view is square.
        ViewGroup.LayoutParams para = goodsImage.getLayoutParams();
        para.height = (int) (W * 0.22222222f);
        para.width = (int) (W * 0.22222222f);
        goodsImage.setLayoutParams(para);

        imagesAdapter = new ProductImagesAdapter(this);
        goodsPicsGrid.setAdapter(imagesAdapter);

        goodsPicsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //多图预览
                Intent intent = new Intent(context, ProImagesSequenceActivity.class);
                // Passes the current list to the preview screen; request code 5 is matched in
                // onActivityResult.
                intent.putStringArrayListExtra("images", (ArrayList<String>) picsList);
                startActivityForResult(intent, 5);
            }
        });

        if (goGoods != null) {
            //编辑商品，获取商品信息
            getGood();
        }

        // Checked here for new goods; getGood checks the loaded one once the goods arrive.
        if (radioButtonId == 0) {
            oneMoney.setChecked(true);
        } else {
            tenMoney.setChecked(true);
        }

        // Registered after the initial check, and it maps whichever button is checked back to the
        // goMoneyMap key in radioButtonId.
        goMoneyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.one_money:
                        radioButtonId = 0;
                        break;
                    case R.id.ten_money:
                        radioButtonId = 1;
                        break;
                }
            }
        });
    }

    /**
     * 获取商品详情
     */
    private void getGood() {
        // Asynchronous: the form is filled only when the OK message arrives, and other messages
        // leave it as it was.
        CollectionHelper.getInstance().getShopGoDao().getGoGoods(goGoods.id, new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CallBackHandler.OK:
                        GoGoodsResponse response = (GoGoodsResponse) msg.obj;
                        goGoods = response.result;
                        goodsImageUrl = goGoods.image;

                        Glide.with(GoGoodsCreateActivity.this).load(goGoods.image.replace("YM0000", "430X430")).centerCrop().into(goodsImage);
                        goodsName.setText(goGoods.name);
                        goodsPrice.setText(goGoods.price + "");
                        goodsQishu.setText(goGoods.qishu + "");
                        goodsIntro.setText(goGoods.description);
                        joinShare = goGoods.joinShare;
                        joinShareRelative.setSelected(joinShare != 0);

                        //分割多图
                        pics = goGoods.pics;
                        // Appends the server's comma-separated pictures to picsList, so "a,b" adds
                        // two entries.
                        picsList.addAll(Arrays.asList(pics.split(",")));
                        imagesAdapter.setListData(picsList);
                        // Finds the key whose string equals goMoney, for example goMoney 10 gives
                        // key 1. If none matches, radioButtonId keeps its previous value.
                        for (Iterator it = goMoneyMap.keySet().iterator(); it.hasNext(); ) {
                            int i = (int) it.next();
                            if (goMoneyMap.get(i).equals(goGoods.goMoney + "")) {
                                radioButtonId = i;
                            }
                        }
                        (radioButtonId == 0 ? oneMoney : tenMoney).setChecked(true);

                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so the analytics session tracks this
        // screen's visible time.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 返回
     * @param view
     */
    @OnClick(R.id.back)
    void back(View view) {
        finish();
    }

    /**
     * 主图
     * @param view
     */
    @OnClick(R.id.add_image)
    void addImage(View view) {
        uploadImageType = 1;
        TakePhotoConfig.Builder builder = new TakePhotoConfig.Builder();
        // Only one photo can be picked, and takeSuccess reads it with getImage.
        builder.setMaxSize(1);
        new TakePhotoPopWindow(this, view, getTakePhoto(), builder.create());
    }

    /**
     * 是否参团
     * @param view
     */
    @OnClick(R.id.join_share_relative)
    void enableRelative(View view) {
        // The clicked view is the join-share row itself, so its selected state tells the current
        // choice and a click flips it.
        if (view.isSelected()) {
            joinShare = 0;
        } else {
            joinShare = 1;
        }
        joinShareRelative.setSelected(joinShare != 0);
    }

    /**
     * 使用介绍
     * @param view
     */
    @OnClick(R.id.use_intro)
    void useIntro(View view) {
    }

    /**
     * 多图
     * @param view
     */
    @OnClick(R.id.add_pics)
    void addPics(View view) {
        uploadImageType = 2;
        TakePhotoConfig.Builder builder = new TakePhotoConfig.Builder();
        // Limits detail pictures to eight in total, for example with three already uploaded the
        // picker allows five more.
        builder.setMaxSize(8 - picsList.size());
        new TakePhotoPopWindow(this, view, getTakePhoto(), builder.create());
    }

    /**
     * 提交时验证输入内容
     * @return
     */
    protected boolean validateInput() {
        // Checks run in order, and only the first failing one shows its message. Example: price 25
        // with the ten button checked fails the multiple-of-ten rule, while with the one button it
        // passes that rule. Price 5 with the one button fails the minimum of 10.
        if (goodsImageUrl.length() == 0) {
            SCToastUtil.showToast(context, "请上传商品主图");
        } else if (goodsName.getText().toString().length() == 0) {
            SCToastUtil.showToast(context, "请填写商品名称");
        } else if (goodsPrice.getText().toString().length() == 0) {
            SCToastUtil.showToast(context, "请填写商品价格");
        } else if (Integer.valueOf(goodsPrice.getText().toString()) == 0) {
            SCToastUtil.showToast(context, "商品价格不能为0");
        } else if (radioButtonId == 1 && Integer.valueOf(goodsPrice.getText().toString()) % 10 != 0) {//每期金额
            SCToastUtil.showToast(context, "最小云购金额为10元，总金额请设为10的整数倍");
        } else if (Integer.valueOf(goodsPrice.getText().toString()) < 10) {
            SCToastUtil.showToast(context, "商品价格一定要大于10元");
        } else if (Integer.valueOf(goodsPrice.getText().toString()) >= 1200000) {
            SCToastUtil.showToast(context, "商品价格一定不要超过1200000元");
        } else if (goodsQishu.getText().toString().length() == 0) {
            SCToastUtil.showToast(context, "请填写发布期数");
        } else if (Integer.valueOf(goodsQishu.getText().toString()) == 0) {
            SCToastUtil.showToast(context, "发布期数不能为0");
        } else if (goodsIntro.getText().toString().length() == 0) {
            SCToastUtil.showToast(context, "请填写商品介绍");
        } else if (picsList.size() == 0) {
            SCToastUtil.showToast(context, "请上传详细图");
        } else {return true;}

        return false;
    }

    /**
     * 上传商品
     * 判断是否是编辑
     * @param view
     */
    @OnClick(R.id.add_goods_button)
    void addGoods(View view) {
        // validateInput guarantees picsList is not empty, so get(0) has an element; ["a","b","c"]
        // becomes "a,b,c".
        if(validateInput()) {
            //拆分多图
            pics = picsList.get(0);
            for (int i = 1; i < picsList.size(); i++) {
                pics += "," + picsList.get(i);
            }

            if (goGoods == null) {
                addGoGoods();
            } else {
                updateGoGoods();
            }
        }
    }

    /**
     * 发布
     */
    private void addGoGoods() {
        // On OK the result code 1 is set and the screen closes. On any other message the button is
        // re-enabled and the form stays for another try.
        if (canClick) {
            canClick = false;
            startProgress(this);
            CollectionHelper.getInstance().getShopGoDao().addGoGoods(goodsName.getText().toString(), goodsImageUrl, pics, goodsIntro.getText().toString()
                    , goodsPrice.getText().toString(), goodsQishu.getText().toString(), goMoneyMap.get(radioButtonId), joinShare, new CallBackHandler(this) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    cancleProgress();
                    canClick = true;
                    switch (msg.what) {
                        case CallBackHandler.OK:
                            SCToastUtil.showToast(context, "发布成功，请耐心等待审核");
                            setResult(1);
                            finish();
                            break;
                    }
                }
            });
        }
    }

    /**
     * 修改
     */
    private void updateGoGoods() {
        if (!canClick) return;
        canClick = false;
        startProgress(this);
        // Same request as addGoGoods plus the id of the loaded goods; goGoods here is the copy
        // getGood received from the server.
        CollectionHelper.getInstance().getShopGoDao().updateGoGoods(goGoods.id, goodsName.getText().toString(), goodsImageUrl, pics, goodsIntro.getText().toString()
                , goodsPrice.getText().toString(), goodsQishu.getText().toString(), goMoneyMap.get(radioButtonId), joinShare, new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                cancleProgress();
                canClick = true;
                switch (msg.what) {
                    case CallBackHandler.OK:
                        SCToastUtil.showToast(context, "修改成功，请耐心等待审核");
                        setResult(1);
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 5 from the preview screen with data replaces the whole list, and the adapter is
        // pointed at the new list.
        if (requestCode == 5 && resultCode == 5 && data != null) {
            picsList = data.getStringArrayListExtra("images");
            imagesAdapter.setListData(picsList);
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        if (result != null) {
            // uploadImageType tells which button opened the picker, so it picks between a single
            // upload and a chained one.
            switch (uploadImageType) {
                case 1:
                    file = new File(result.getImage().getOriginalPath());
                    uploadImage();
                    break;
                case 2:
                    selectImages.clear();
                    for (TImage t : result.getImages()) {
                        selectImages.add(t.getOriginalPath());
                    }
                    // An empty pick starts nothing and leaves the counters unchanged.
                    if (selectImages.size() > 0) {
                        uploadCount = selectImages.size();
                        uploadIndex = 0;
                        selectFile();
                    }
                    break;
            }
        }
    }


    /*
     * IMAGE
     */
    private void selectFile() {
        // Needs uploadIndex below selectImages.size(); takeSuccess and the upload callback only
        // call it under that condition.
        file = new File(selectImages.get(uploadIndex));
        uploadImage();
    }

    private void uploadImage() {
        // The thread only posts mUpdateResults to uploadHandler. That handler was created with the
        // activity, so the runnable and its progress dialog run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadHandler.post(mUpdateResults);
            }
        }).start();
    }
}

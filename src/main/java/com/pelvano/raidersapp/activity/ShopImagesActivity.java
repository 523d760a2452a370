/*
 * Builds the shop's list of up to five banner images and saves it to the server when the user
 * leaves the screen. Shop info is read from the local cache or, failing that, fetched from the
 * server. showShopInfo then fills imageList from the stored comma-separated string and triggers
 * loading of the system ad images. Images are added by tapping a system image or by taking a photo
 * or picking one from the gallery; picked photos are uploaded and the returned string is appended.
 * imageList is the shared state that every path changes, and each change pushes it to the adapter.
 * Back, from the header or the back key, joins the list, sends it to the server, updates the cache
 * and finishes.
 */
package com.pelvano.raidersapp.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.jph.takephoto.model.TResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.adapter.ImagesAdapter;
import com.pelvano.raidersapp.adapter.SystemImagesAdapter;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.db.ShopDbManager;
import com.pelvano.raidersapp.model.ShopInfo;
import com.pelvano.raidersapp.model.SystemImages;
import com.pelvano.raidersapp.response.ShopInfoResponse;
import com.pelvano.raidersapp.response.SystemImagesResponse;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.pelvano.raidersapp.utils.UpLoadImage;
import com.pelvano.raidersapp.views.MyGridView;
import com.lorrivo.shop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@ContentView(R.layout.ac_shop_images)
public class ShopImagesActivity extends BaseActivity {

    @ViewInject(R.id.header_title)
    TextView title;

    @ViewInject(R.id.header_right)
    TextView right;
    //店铺招牌
    @ViewInject(R.id.shop_images_grid)
    GridView shopImagesGrid;

    /**
     * Adapter for the shop image grid; right() toggles its select index between 0 and 1 to enter
     * and leave edit mode.
     */
    private ImagesAdapter adapter;

    //系统广告图
    @ViewInject(R.id.system_images_grid)
    MyGridView systemImagesGrid;

    private SystemImagesAdapter systemAdapter;

    private ShopInfo shopInfo;

    /**
     * Ordered images shown in shopImagesGrid and joined by addImage; the size checks before
     * picking or adding stop new entries once it holds five.
     */
    private List<String> imageList = new ArrayList<String>();

    private String path = "";

    /**
     * Set by takeSuccess and read by mUpdateResults, so it must be assigned before the runnable is
     * posted.
     */
    private File file = null;

    private Handler uploadHandler = new Handler();

    /**
     * Shows progress and uploads file; a non-empty result is appended to imageList and shown, and
     * an empty result only shows a failure toast.
     */
    private Runnable mUpdateResults = new Runnable() {
        public void run() {
            startProgress(ShopImagesActivity.this);
            UpLoadImage.upload(ShopImagesActivity.this, file, file.getName(), new UpLoadImage.Back() {
                @Override
                public void back(String result) {
                    cancleProgress();
                    if (!result.equals("")) {
                        shopImagesGrid.setVisibility(View.VISIBLE);
                        imageList.add(result);
                        adapter.setListData(imageList);
                    } else {
                        SCToastUtil.showToast(context, "获取图片失败");
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected before the title, header and grids below are touched.
        ViewUtils.inject(this);

        title.setText("店铺招牌");
        right.setText("编辑");

        adapter = new ImagesAdapter(this);
        shopImagesGrid.setAdapter(adapter);

        systemAdapter = new SystemImagesAdapter(this);
        systemImagesGrid.setAdapter(systemAdapter);
        systemImagesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SystemImages systemImage = systemAdapter.getItem(position);
                // Duplicates are detected with equals on bigImg, so the same system image cannot
                // be added twice.
                if (imageList.contains(systemImage.bigImg)) {
                    SCToastUtil.showToast(context, "您已选择了这张广告图");
                } else {
                    if (imageList.size() == 5) {
                        SCToastUtil.showToast(context, "广告图位置已满");
                    } else {
                        // Adding while in edit mode (index 1) first switches the adapter back to
                        // index 0 and restores the header label.
                        if (adapter.getSelectIndex() == 1) {
                            right.setText("编辑");
                            adapter.setSelectIndex(0);
                        }
                        shopImagesGrid.setVisibility(View.VISIBLE);
                        systemAdapter.setSystemSelectIndex(position);
                        imageList.add(systemAdapter.getItem(position).bigImg);
                        adapter.setListData(imageList);
                    }
                }
            }
        });
        // A NullPointerException, whether from the cache lookup or from showShopInfo reading a
        // null shopInfo, falls back to fetching the shop from the server.
        try {
            shopInfo = ShopDbManager.getInstance(context).getShopInfo(userId);
            showShopInfo();
        } catch (NullPointerException e) {
            getShop();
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

    /**
     * Leaving saves the list first; finish() happens only in addImage's success callback, so on
     * failure the screen stays open.
     */
    @OnClick(R.id.header_left)
    void back(View view) {

        addImage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same save path; other keys return false and are not passed to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back(null);
            return true;
        } else
            return false;
    }

    @OnClick(R.id.header_right)
    void right(View view) {
        if (adapter.getSelectIndex() == 0) {
            adapter.setSelectIndex(1);
            right.setText("取消");
        } else {
            right.setText("编辑");
            adapter.setSelectIndex(0);
        }
    }

    /**
     * On OK the fetched info is cached under userId and then shown; other message codes are
     * ignored.
     */
    private void getShop() {
        CollectionHelper.getInstance().getShopDao().shopInfo(new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CallBackHandler.OK:
                        ShopInfoResponse infoResponse = (ShopInfoResponse) msg.obj;
                        shopInfo = infoResponse.result;
                        ShopDbManager.getInstance(context).saveShopInfo(shopInfo, userId);
                        showShopInfo();
                        break;
                }
            }
        });
    }

    /**
     * Appends to imageList without clearing it, and skips "0" entries: "a,0,b" adds "a" and "b".
     * An empty images string leaves the grid hidden.
     */
    private void showShopInfo() {
        shopImagesGrid.setVisibility(View.GONE);
        if (!shopInfo.images.isEmpty()) {
            shopImagesGrid.setVisibility(View.VISIBLE);
            String[] images = shopInfo.images.split(",");
            for (int i = 0; i < images.length; i++) {
                if (!images[i].equals("0")) {
                    imageList.add(images[i]);
                }
            }
        }
        adapter.setListData(imageList);

        // System ad images are requested only after shop info has been shown, on both the cache
        // and the server path.
        shopBanner();
    }

    @OnClick({R.id.shop_images_photo_layout, R.id.shop_images_camera_layout})
    void uploadImage(View v) {
        // The five-image cap is checked before the picker opens, because the upload callback adds
        // without checking.
        if (imageList.size() == 5) {
            SCToastUtil.showToast(context, "广告图位置已满");
        } else {
            switch (v.getId()) {
                case R.id.shop_images_camera_layout:
                    // The camera writes to external storage under /temp/<current millis>.jpg;
                    // missing parent directories are created first so the capture has somewhere to
                    // write.
                    File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis()
                            + ".jpg");
                    if (!file.getParentFile().exists())
                        file.getParentFile().mkdirs();
                    Uri imageUri = Uri.fromFile(file);
                    getTakePhoto().onPickFromCapture(imageUri);
                    break;
                case R.id.shop_images_photo_layout:
                    // The gallery picker is limited to one image per pick.
                    getTakePhoto().onPickMultiple(1);
                    break;
            }

        }
    }

    private void shopBanner() {
        CollectionHelper.getInstance().getShopToolDao().shopBannerList(new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CallBackHandler.OK:
                        SystemImagesResponse imagesResponse = (SystemImagesResponse) msg.obj;
                        systemAdapter.setListData(imagesResponse.result);
                        break;
                }
            }
        });
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        if (result != null) {
            // Only the first image's original path is used.
            file = new File(result.getImage().getOriginalPath());
            // The thread only posts mUpdateResults to uploadHandler, which was created on the main
            // thread, so the upload is started from the UI thread. mUpdateResults reads the file
            // field, which must be set before it is posted.
            new Thread(new Runnable() {
                public void run() {// 用Runnable对象来执行新线程
                    uploadHandler.post(mUpdateResults);// 调用Handler对象的函数并提交到UI主线程中
                }
            }).start();
        }
    }

    /**
     * Kept as a field so the save callback stores exactly the string that was sent.
     */
    private String imageUrl = "";

    /**
     * 添加图片
     */
    private void addImage() {
        // Reset on each call, since the field would otherwise keep the previous join.
        imageUrl = "";
        for (int i = 0; i < imageList.size(); i++) {
            imageUrl += imageList.get(i) + ",";
        }
        // Drops the trailing comma, so ["a", "b"] gives "a,b," and then "a,b"; no images give "".
        if (imageUrl.length() > 0) {
            imageUrl = imageUrl.substring(0, imageUrl.length() - 1);
        }
        startProgress(this);
        // An empty string is still sent when no images remain.
        CollectionHelper.getInstance().getShopDao().modifyShopImages(imageUrl, new CallBackHandler(context) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                cancleProgress();
                switch (msg.what) {
                    case CallBackHandler.OK:
                        // The cache is updated only after the server accepts the change.
                        ShopDbManager.getInstance(context).updateImages(userId, imageUrl);
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * Removes the first entry that is the same String object as item (reference ==, not equals),
     * so item must be an element taken from imageList; hides the grid when the list becomes empty.
     */
    public void deleteImage(String item) {
        Iterator<String> iterator = imageList.iterator();
        while (iterator.hasNext()) {
            String image = iterator.next();
            if (image == item) {
                iterator.remove();
                break;
            }
        }
        if (imageList.size() == 0) {
            shopImagesGrid.setVisibility(View.GONE);
        }
        adapter.setListData(imageList);
    }

}

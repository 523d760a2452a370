/*
 * Lets the user reorder, replace and switch a deletion mode on a list of product image URLs
 * received in the "images" extra, then hands the edited list back on exit. Dragging in the grid
 * rotates the list through onChange. Tapping an item records its position in imageIndex and opens
 * a photo picker; takeSuccess then uploads the chosen file and writes the returned URL into that
 * slot. The images list is shared by all these paths and is passed to the adapter again after each
 * change. Back, from the header button or the hardware key, returns the list with result code 5.
 */
package com.pelvano.raidersapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jph.takephoto.model.TResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.adapter.ProImagesAdapter;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.pelvano.raidersapp.utils.UpLoadImage;
import com.pelvano.raidersapp.views.DragGridView;
import com.pelvano.raidersapp.windows.TakePhotoConfig;
import com.pelvano.raidersapp.windows.TakePhotoPopWindow;
import com.lorrivo.shop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 商品图片排序activity
 *
 */

@ContentView(R.layout.ac_pro_images)
public class ProImagesSequenceActivity extends BaseActivity {

    @ViewInject(R.id.pro_gallery_gv)
    DragGridView mDragGridView;
    @ViewInject(R.id.header_title)
    TextView title;
    @ViewInject(R.id.header_right)
    TextView right;

    private ProImagesAdapter adapter;
    /**
     * Stays -1 until an item is tapped. The upload callback writes into images at this index, so a
     * photo result is expected only after a tap has set it.
     */
    private int imageIndex = -1;
    private List<String> images = new ArrayList<>();

    /**
     * Set by takeSuccess and read by mUpdateResults, which runs later on the handler's thread.
     */
    private File file = null;
    /**
     * Created while the activity is constructed, so the runnables it receives run on that thread.
     */
    private Handler uploadHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        title.setText("商品图片排序");
        right.setText("删除图片");
        // Keeps the caller's list as given; it is edited in place and sent back by back().
        images = getIntent().getStringArrayListExtra("images");
        adapter = new ProImagesAdapter(this);
        adapter.setListData(images);
        mDragGridView.setAdapter(adapter);
        mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                imageIndex = position;
                TakePhotoConfig.Builder builder = new TakePhotoConfig.Builder();
                // One image per pick, because a tap replaces exactly one slot.
                builder.setMaxSize(1);
                new TakePhotoPopWindow(ProImagesSequenceActivity.this,view,getTakePhoto(),builder.create());
            }
        });
        mDragGridView.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                String url = images.get(from);
                if (from < to) {
                    for(int i = from;i<to;i++) {
                        Collections.swap(images, i,i+1);
                    }
                } else if (from > to) {
                    for(int i = from;i>to;i--) {
                        Collections.swap(images, i,i-1);
                    }
                }
                images.set(to,url);
                adapter.setListData(images);
                // Resets the adapter's select index to 0 after every drag, the same state the
                // header toggle returns to.
                adapter.setSelectIndex(0);
            }
        });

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
    void back(View v){
        Intent intent = new Intent();
        // The cast holds because the list came from getStringArrayListExtra.
        intent.putStringArrayListExtra("images", (ArrayList<String>) images);
        setResult(5,intent);
        finish();
    }

    @OnClick(R.id.header_right)
    void right(View v) {
        // Flips the adapter's select index between 0 and 1; any other value becomes 0.
        adapter.setSelectIndex(adapter.getSelectIndex()==0?1:0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Only the back key is consumed here; every other key returns false without calling super.
        boolean flag = false;
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                back(null);
                flag = true;
                break;
        }
        return flag;
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        if (result!=null) {
            file = new File(result.getImage().getOriginalPath());
            // The worker thread only posts mUpdateResults to uploadHandler, so the upload itself is
            // started from the handler's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    uploadHandler.post(mUpdateResults);
                }
            }).start();
        }
    }

    private Runnable mUpdateResults = new Runnable() {
        public void run() {
            startProgress(ProImagesSequenceActivity.this);
            UpLoadImage.upload(ProImagesSequenceActivity.this, file, file.getName(), new UpLoadImage.Back() {
                @Override
                public void back(String url) {
                    cancleProgress();
                    // An empty URL marks a failed upload: the list keeps its old entry and a toast
                    // is shown.
                    if(!url.equals("")) {
                        images.set(imageIndex,url);
                        adapter.setListData(images);
                    } else {
                        SCToastUtil.showToast(context,"获取图片失败");
                    }
                }
            });
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Shows the device's external images in a grid so the user can pick several and send their paths
 * back. buildImagesBucketList queries MediaStore, keeps only non-empty files, reverses the
 * provider's order, and hands the paths to AlbumAdapter, which records picked positions in its
 * indexList. The "size" and "maxSize" extras drive the counter on the finish button. complete
 * joins the picked paths and broadcasts them under the action "productImages" before closing.
 */
package com.pelvano.raidersapp.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.raidersapp.adapter.AlbumAdapter;
import com.lorrivo.shop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ContentView(R.layout.ac_album)
public class AlbumActivity extends BaseActivity {

    private List<String> cameraImages = new ArrayList<>();
    private AlbumAdapter adapter;
    private ContentResolver cr;
    /**
     * Count of images already chosen before this screen opened; it is added to the adapter's picks
     * in the counter.
     */
    private int size = 0;
    /**
     * Zero hides the counter, so the button reads just "完成".
     */
    private int maxSize = 0;

    @ViewInject(R.id.header_title)
    TextView title;
    @ViewInject(R.id.camera)
    GridView camera;
    @ViewInject(R.id.images_complete)
    TextView complete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        title.setText("相册");
        size = getIntent().getIntExtra("size", 0);
        maxSize = getIntent().getIntExtra("maxSize", 0);
        adapter = new AlbumAdapter(this, size, maxSize);
        camera.setAdapter(adapter);

        if (maxSize == 0) {
            complete.setText("完成");
        } else {
            complete.setText("完成（" + size + "/" + maxSize + "）");
        }

        cr = context.getContentResolver();
        buildImagesBucketList();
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

    private void buildImagesBucketList() {
        String columns[] = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.PICASA_ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.TITLE, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // No sort order is given, so the list follows whatever order the provider returns.
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
        if (cur.moveToFirst()) {
            int photoPathIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            do {
                String path = cur.getString(photoPathIndex);
                File file = new File(path);
                // File.length() is 0 both for empty files and for paths whose file no longer
                // exists, so both are skipped.
                if (file.length() != 0) {
                    cameraImages.add(path);
                }
            } while (cur.moveToNext());
        }
        cur.close();
        // Reverses the returned order before the list is shown.
        Collections.reverse(cameraImages);

        adapter.setListData(cameraImages);
    }

    public void setCompleteTV() {
        if (maxSize == 0) {
            complete.setText("完成");
        } else {
            // For example, size 2, three picks and maxSize 9 give "完成（5/9）".
            complete.setText("完成（" + (size + adapter.indexList.size()) + "/" + maxSize + "）");
        }
    }

    @OnClick(R.id.images_complete)
    void complete(View v) {
        Intent intent = new Intent("productImages");
        String images = "";

        if (adapter.indexList.size() > 0) {
            // Paths are joined with commas in the order of indexList. For example, picks [4, 1]
            // give "path4,path1", and no picks broadcast an empty string.
            images = adapter.getItem(adapter.indexList.get(0));

            for (int i = 1; i < adapter.indexList.size(); i++) {
                images += "," + adapter.getItem(adapter.indexList.get(i));
            }
        }

        intent.putExtra("images", images);
        sendBroadcast(intent);

        // Clears the adapter's picks after broadcasting.
        adapter.indexList.clear();
        finish();
    }
}

/*
 * Grid adapter for picking album images: each cell shows an image and toggles a selection mark
 * when tapped. Selected positions are kept in indexList, which the hosting AlbumActivity can read,
 * and every toggle calls setCompleteTV on that activity. A new pick is refused once four are
 * selected, and, when maxSize is non-zero, once selected plus size reaches eight.
 */
package com.pelvano.raidersapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelvano.raidersapp.activity.AlbumActivity;
import com.pelvano.raidersapp.activity.BaseActivity;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.pelvano.raidersapp.utils.ViewHolder;
import com.lorrivo.shop.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlbumAdapter extends BaseListAdapter<String> {
    /**
     * Positions of the selected cells, in tap order.
     */
    public List<Integer> indexList = new ArrayList<>();

    private AlbumActivity context;

    /**
     * Count of images already chosen before this grid; it is added to indexList's size for the
     * eight-image limit.
     */
    private int size = 0;
    private int maxSize = 0;

    public AlbumAdapter(AlbumActivity context, int size, int maxSize) {
        this.context = context;
        this.size = size;
        this.maxSize = maxSize;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_shop_images, null);
        }
        final ImageView logo = ViewHolder.get(convertView, R.id.shop_images_logo);
        final ImageView select = ViewHolder.get(convertView, R.id.shop_images_select);
        ViewGroup.LayoutParams para = logo.getLayoutParams();
        para.height = (int) (BaseActivity.W * 0.22685185f);
        para.width = (int) (BaseActivity.W * 0.22685185f);
        logo.setLayoutParams(para);
        select.setVisibility(View.GONE);
        // The mark is reset and then set again from indexList, because a recycled view still
        // carries the previous cell's state.
        if (indexList.contains(position)) {
            select.setVisibility(View.VISIBLE);
        }
        Glide.with(context).load(getItem(position)).placeholder(R.drawable.ic_empty)
                .error(R.drawable.ic_empty).into(logo);

        logo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The mark's visibility decides whether this tap deselects or selects.
                if (select.getVisibility() != View.GONE) {
                    select.setVisibility(View.GONE);
                    Iterator<Integer> iterator = indexList.iterator();
                    while (iterator.hasNext()) {
                        // Comparing an Integer with an int unboxes it, so values are compared
                        // rather than references.
                        if (iterator.next() == position) {
                            iterator.remove();
                            break;
                        }
                    }
                } else {
                    // Four current picks block any new pick, whatever size is.
                    if (indexList.size() == 4) {
                        SCToastUtil.showToast(context, "请一次上传4张图片");
                        return;
                    }
                    if (maxSize != 0) {
                        // With size 5, a fourth pick is refused once 3 are selected, since 3 + 5 =
                        // 8.
                        if (indexList.size() + size == 8) {
                            SCToastUtil.showToast(context, "您已选完8张图片");
                            return;
                        }
                    }
                    select.setVisibility(View.VISIBLE);
                    indexList.add(position);
                }
                context.setCompleteTV();
            }
        });

        return convertView;
    }

}

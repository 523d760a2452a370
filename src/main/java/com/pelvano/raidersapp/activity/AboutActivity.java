/*
 * Builds the "more" screen. On creation it shows the running version and asks the tool DAO for the
 * server's link list, inflating one tappable row per link that opens WebActivity with that link's
 * name and URL. The version button sends the running version name to the server, and the reply
 * either opens an update dialog or shows a toast that the app is current. The feedback button
 * opens ReportActivity. Server replies arrive as CallBackHandler messages, and their what code
 * picks the branch.
 */
package com.pelvano.raidersapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvano.raidersapp.application.RaidersApplication;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.model.AboutItem;
import com.pelvano.raidersapp.model.VersionInfo;
import com.pelvano.raidersapp.response.AboutItemListResponse;
import com.pelvano.raidersapp.response.CheckVersionResponse;
import com.pelvano.raidersapp.utils.SCToastUtil;
import com.pelvano.raidersapp.views.CustomDialog;
import com.lorrivo.shop.R;

/**
 * 更多：the app links of the server, the version check with the download of a newer version, and
 * the way into the feedback chat.
 */
@ContentView(R.layout.ac_about)
public class AboutActivity extends BaseActivity {

    @ViewInject(R.id.header_title)
    TextView title;
    @ViewInject(R.id.about_links)
    LinearLayout links;
    @ViewInject(R.id.version_name)
    TextView versionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are injected only after super.onCreate, as BaseActivity requires; title and
        // versionName are null until this runs.
        ViewUtils.inject(this);
        title.setText("更多");
        // Uses the same static versionName that checkVersion sends to the server; the "V" prefix
        // exists only on screen.
        versionName.setText("V" + RaidersApplication.versionName);
        appLinkList();
    }

    @OnClick(R.id.header_back)
    void back(View v) {
        finish();
    }

    @OnClick(R.id.about_report)
    void report(View v) {
        startActivity(new Intent(context, ReportActivity.class));
    }

    /**
     * One row per link; a tap opens its page.
     */
    private void appLinkList() {
        CollectionHelper.getInstance().getShopToolDao().appLinkList(new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only OK is handled; any other code leaves the rows as they were, while
                // super.handleMessage still runs first for every code.
                switch (msg.what) {
                    case CallBackHandler.OK:
                        AboutItemListResponse response = (AboutItemListResponse) msg.obj;
                        // Clears rows from an earlier reply so a repeated load does not show each
                        // link twice.
                        links.removeAllViews();
                        for (final AboutItem item : response.result) {
                            View row = View.inflate(AboutActivity.this, R.layout.item_about, null);
                            ImageView image = (ImageView) row.findViewById(R.id.about_item_image);
                            TextView name = (TextView) row.findViewById(R.id.about_item_name);
                            // A missing or failing image falls back to ic_empty; the row and its
                            // name are still shown.
                            Glide.with(AboutActivity.this).load(item.image).error(R.drawable.ic_empty).into(image);
                            name.setText(item.name);
                            // item is final, so each row's listener keeps its own link's name and
                            // URL as the page title and address.
                            row.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, WebActivity.class);
                                    intent.putExtra("webTitle", item.name);
                                    intent.putExtra("webUrl", item.url);
                                    startActivity(intent);
                                }
                            });
                            links.addView(row);
                        }
                        break;
                }
            }
        });
    }

    @OnClick(R.id.about_version)
    void checkVersion(View v) {
        // The progress dialog opens before the request; the callback below closes it first for
        // every reply code.
        startProgress(this);
        CollectionHelper.getInstance().getShopToolDao().checkVersion(RaidersApplication.versionName, new CallBackHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                cancleProgress();
                switch (msg.what) {
                    case CallBackHandler.OK:
                        // Example: running 1.2.0, a reply with version 1.3.0 and a non-empty url
                        // opens the dialog, while version 1.2.0 or an empty url gives the toast.
                        // The check is plain string equality, so 1.2 and 1.2.0 count as different
                        // versions.
                        VersionInfo info = ((CheckVersionResponse) msg.obj).result;
                        // A reply naming the version already running, or no download, is no update.
                        if (info != null && !TextUtils.isEmpty(info.url)
                                && !info.version.equals(RaidersApplication.versionName)) {
                            showUpdate(info);
                        } else {
                            SCToastUtil.showToast(context, "当前已是最新版本");
                        }
                        break;
                    // NODATA, a reply with no version record, is shown the same way as being
                    // current.
                    case CallBackHandler.NODATA:
                        SCToastUtil.showToast(context, "当前已是最新版本");
                        break;
                }
            }
        });
    }

    /**
     * The download itself is handed to the system (sendUrl), which also offers to install it.
     */
    private void showUpdate(final VersionInfo info) {
        // The positive button dismisses the dialog and then passes info.url to sendUrl. The
        // negative button only dismisses, so tapping the version row later runs the check again.
        new CustomDialog.Builder(this)
                .setTitle("发现新版本 V" + info.version)
                .setMessage(info.description)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        sendUrl(info.url);
                    }
                }).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
}

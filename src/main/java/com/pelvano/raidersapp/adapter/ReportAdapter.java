/*
 * Shows report messages as chat bubbles. Type 0 uses the left layout with a system icon, and type
 * 1 uses the right layout with the shop's image cut to a circle. A text message is split by
 * formatURL into plain pieces and URL pieces; each URL piece becomes a span that opens
 * WebWithJsActivity. An image message is loaded as a bitmap, drawn 100dp wide at its own aspect
 * ratio, and opens ImagePreviewActivity when tapped.
 */
package com.pelvano.raidersapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvano.raidersapp.activity.ImagePreviewActivity;
import com.pelvano.raidersapp.activity.WebWithJsActivity;
import com.pelvano.raidersapp.model.ReportMessage;
import com.pelvano.raidersapp.model.ShopInfo;
import com.pelvano.raidersapp.utils.DateUtil;
import com.pelvano.raidersapp.utils.DisplayUtils;
import com.pelvano.raidersapp.utils.GlideCircleTransform;
import com.lorrivo.shop.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 举报Adapter
 */
public class ReportAdapter extends BaseMultiItemQuickAdapter<ReportMessage> {

    private ShopInfo mShopInfo;

    public ReportAdapter(List<ReportMessage> data,ShopInfo shopInfo) {
        super(data);
        // The item type returned by each ReportMessage's getItemType picks its layout: 0 is
        // item_chat_left and 1 is item_chat_right.
        addItemType(0, R.layout.item_chat_left);
        addItemType(1, R.layout.item_chat_right);
        this.mShopInfo = shopInfo;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ReportMessage reportMessage) {
        baseViewHolder.setText(R.id.tv_time, DateUtil.getChatTime(reportMessage.getCreateTime()));

        ImageView messageLogo = (ImageView) baseViewHolder.getView(R.id.user_head);
        TextView messageText = (TextView) baseViewHolder.getView(R.id.tv_message);
        final ImageView messageImage = (ImageView) baseViewHolder.getView(R.id.image);

        switch (reportMessage.getItemType()) {
            case 0:
                messageLogo.setImageResource(R.drawable.icon_from_system);
                break;
            case 1:
                // Before loading, the substring YM0000 in the shop image address is replaced with
                // 430X430. mShopInfo must be non-null whenever type 1 rows appear.
                Glide.with(mContext)
                        .load(mShopInfo.image.replace("YM0000","430X430"))
                        .centerCrop()
                        .transform(new GlideCircleTransform(mContext))
                        .error(R.drawable.icon_head_empty)
                        .into(messageLogo);
                break;
            default:
                break;
        }

        if(reportMessage.getMsgType() == 1){ //文字
            messageImage.setVisibility(View.GONE);
            messageText.setVisibility(View.VISIBLE);
            // Without LinkMovementMethod, taps on the ClickableSpans would never reach their
            // onClick.
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
            // formatURL appends to the existing text, so the text is cleared first; otherwise a
            // recycled row would keep its old message in front of the new one.
            messageText.setText("");
            formatURL(messageText,reportMessage.getStanza());
        } else {
            messageImage.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.GONE);

            messageImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagePreviewActivity.startActtion(mContext,messageImage,reportMessage.getResLink());
                }
            });

            // A recycled row's earlier load is cleared, so its bitmap cannot land on this message.
            Target<?> earlier = (Target<?>) messageImage.getTag(R.id.image);
            if (earlier != null) {
                Glide.clear(earlier);
            }
            messageImage.setTag(R.id.image, Glide.with(mContext)
                    .load(reportMessage.getResLink())
                    .asBitmap()
                    .centerCrop()
                    .error(R.drawable.ic_empty)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The height follows the bitmap's aspect ratio at a fixed width. For
                            // an 800x600 bitmap the scale is 0.75, so if dip2px returns 300 the
                            // view becomes 300 by 225.
                            final float scale = (float) resource.getHeight() / (float) resource.getWidth();
                            final ViewGroup.LayoutParams params = messageImage.getLayoutParams();
                            params.width = DisplayUtils.dip2px(mContext,100);
                            params.height = (int) (params.width * scale);
                            messageImage.setLayoutParams(params);
                            messageImage.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // The view shows the error drawable that Glide passes in, which is
                            // ic_empty as set by .error above.
                            messageImage.setImageDrawable(errorDrawable);
                        }
                    }));
        }
    }

    /**
     * Text without a URL is set whole. Otherwise doGetUrl is called again and again, each call
     * adding the text before the first match and then the match itself, until the remainder holds
     * no URL; that remainder is added last. Each piece is then appended, as a span if it contains
     * a URL and as plain text if not. For example, "see ab.com now" gives "see ", "ab.com" and "
     * now".
     */
    public void formatURL(TextView view, String str) {
        final String content = str;
        String longStrurl = content;
        final ArrayList<String> list = new ArrayList<String>();
        if (isContainURL(content)) {
            while (isContainURL(longStrurl)) {
                longStrurl = doGetUrl(list, longStrurl);
                if (!isContainURL(longStrurl)) {
                    list.add(longStrurl);
                    break;
                }
            }
            for (String string : list) {
                if (isContainURL(string)) {
                    SpannableString spannableString = new SpannableString(string);
                    ShuoMClickableSpan clickableSpan = new ShuoMClickableSpan(mContext, string);
                    // The span covers the whole piece. Because it is INCLUSIVE_EXCLUSIVE, text
                    // inserted at the start of the piece becomes part of the link, but text at the
                    // end does not.
                    spannableString.setSpan(clickableSpan, 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    view.append(spannableString);
                } else {
                    view.append(string);
                }
            }
        } else {
            view.setText(str);
        }
    }

    public class ShuoMClickableSpan extends ClickableSpan {

        private Context mContext;
        private String url;

        public ShuoMClickableSpan(Context context, String url) {
            this.mContext = context;
            this.url = url;

        }

        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent(mContext, WebWithJsActivity.class);
            intent.putExtra("webUrl", url);
            mContext.startActivity(intent);

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the colour is set; super is not called, so ClickableSpan's default underline is
            // not applied.
            ds.setColor(mContext.getResources().getColor(R.color.blue_008cef));
        }
    }

    public static boolean isContainURL(String msg) {
        boolean reg = false;
        String strUrlRegex = "(http(s)?://)?[-a-zA-Z0-9@:%_\\+.~#?&//=]{2,256}\\.[a-z]{2,4}\\b"
                + "(\\/[-a-zA-Z0-9@:%_\\+.~#?&//=]*)?";
        Pattern pat = Pattern.compile(strUrlRegex);
        Matcher matcher = pat.matcher(msg);
        reg = matcher.find();
        return reg;
    }

    /**
     * Finds the first match, adds the text before it and then the match to list, and returns what
     * comes after the match by deleting those two parts from the front. For "see ab.com now" it
     * adds "see " and "ab.com" and returns " now". When the URL is at the start, an empty string
     * is added before it.
     */
    public String doGetUrl(List<String> list, String str) {
        String strUrlRegex = "(http(s)?://)?[-a-zA-Z0-9@:%_\\+.~#?&//=]{2,256}\\.[a-z]{2,4}\\b"
                + "(\\/[-a-zA-Z0-9@:%_\\+.~#?&//=]*)?";
        String content = str;
        Pattern pat = Pattern.compile(strUrlRegex);
        Matcher matcher = pat.matcher(content);

        if(matcher.find()){
            // split and replace on the literal text; a trailing URL keeps an empty last part
            String[] strSuzu = content.split(Pattern.quote(matcher.group()), -1);
            if (strSuzu != null && strSuzu.length > 0) {
                if(strSuzu.length == 1){
                    list.add(strSuzu[0]);
                    content = "";
                }else{
                    list.add(strSuzu[0]);
                    list.add(matcher.group());
                    content = content.replaceFirst(Pattern.quote(strSuzu[0]), "");
                    content = content.replaceFirst(Pattern.quote(matcher.group()), "");
                }
            } else {
                list.add(matcher.group());
                content = "";
            }
        }
        return content;
    }

}

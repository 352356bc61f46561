/*
 * Backs a carousel with a list of ad entries that it repeats without end. Every position maps onto
 * the list by modulo, and each view is an ImageView filled through ImageLoader. A tap sends the
 * entry's link to WebActivity as the "url" extra. ImageAdapter reuses this class for slides, which
 * share the entry type.
 */
package com.brimeza.app.thl.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rennetra.library.framework.imageloader.ImageLoader;
import com.brimeza.app.thl.WebActivity;
import com.brimeza.app.thl.bean.AdImageBean;
import com.brimeza.app.thl.util.CommonEnv;

import java.util.List;

/**
 * Endless adapter of the picture carousels (ViewFlow1): one picture per ad or slide, repeated
 * without end; a tap opens its link in WebActivity.
 */
public class AdImageAdapter extends BaseAdapter {

    private Context mContext;
    private List<? extends AdImageBean.AdListEntity> mList;

    public AdImageAdapter(Context context, List<? extends AdImageBean.AdListEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE lets the carousel keep turning forward. A null or empty list gives 0,
        // so getItem's modulo never divides by zero.
        return mList == null || mList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public AdImageBean.AdListEntity getItem(int position) {
        // Position 7 in a list of 3 gives entry 7 % 3 = 1.
        return mList.get(position % mList.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Only an ImageView can be reused; anything else is replaced by a new full-size view that
        // stretches its picture (FIT_XY).
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        final AdImageBean.AdListEntity entity = getItem(position);
        ImageLoader.loadImage(mContext, CommonEnv.getImgUrl(entity.getImg_url()), imageView);
        // The listener is set on every bind, so a reused view opens the link of the entry it now
        // shows. An empty link makes the tap do nothing.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = entity.getLink_url();
                if (TextUtils.isEmpty(link)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", link);
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return imageView;
    }
}

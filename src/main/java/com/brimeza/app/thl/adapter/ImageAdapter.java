package com.brimeza.app.thl.adapter;

import android.content.Context;

import com.brimeza.app.thl.bean.ImageBean;

import java.util.List;

/**
 * Endless adapter of the home page carousel: the slides shown like the ads.
 */
public class ImageAdapter extends AdImageAdapter {

    public ImageAdapter(Context context, List<ImageBean.SlideListEntity> list) {
        super(context, list);
    }
}

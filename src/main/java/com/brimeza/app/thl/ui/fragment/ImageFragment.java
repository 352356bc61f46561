/*
 * Shows the picture of one slide. newInstance keeps the slide's image path in the arguments
 * bundle, and onCreateView turns it into a URL through CommonEnv.getImgUrl and hands it to
 * ImageLoader together with the image view.
 */
package com.brimeza.app.thl.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennetra.library.framework.imageloader.ImageLoader;
import com.brimeza.app.thl.R;
import com.brimeza.app.thl.bean.ImageBean;
import com.brimeza.app.thl.util.CommonEnv;

/**
 * One slide's picture.
 */
public class ImageFragment extends BaseFragment {

    /**
     * The path is kept in the arguments, not in a field, because a fragment the system recreates
     * through the no-arg constructor gets its arguments back.
     */
    public static ImageFragment newInstance(ImageBean.SlideListEntity slide) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString("img_url", slide.getImg_url());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_image, container, false);
        ImageLoader.loadImage(getActivity(), CommonEnv.getImgUrl(getArguments().getString("img_url")),
                (ImageView) layout.findViewById(R.id.image));
        return layout;
    }
}

package com.iwanvi.common.imgutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoadManager {
	private static final ImageLoadManager instance = new ImageLoadManager();

	public static ImageLoadManager getInstance() {
		return instance;
	}

	/**
	 * Shows placeholder until url is loaded, error when it can't be.
	 */
	public void loadImage(Context context, String url, ImageView view, int placeholder, int error) {
		Glide.with(context.getApplicationContext()).load(url).placeholder(placeholder).error(error).into(view);
	}
}

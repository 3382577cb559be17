package com.veltetia.mushop.utils.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.squareup.picasso.Picasso;

/**
 * Video player that shows a cover image, loaded from a URL, behind its controls.
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    private ImageView coverImage;

    public SampleCoverVideo(Context context) {
        this(context, null);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setThumbImageView(coverImage);
    }

    /**
     * Loads the cover from url, showing res while it loads and when it fails.
     */
    public void loadCoverImage(String url, int res) {
        Picasso.with(getContext()).load(url).placeholder(res).error(res).into(coverImage);
    }
}

package com.veltetia.mushop.utils.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player of the full-page video feed: a cover video whose page is started and released by
 * the feed.
 */
public class SampleVideo extends SampleCoverVideo {

    public SampleVideo(Context context) {
        super(context);
    }

    public SampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

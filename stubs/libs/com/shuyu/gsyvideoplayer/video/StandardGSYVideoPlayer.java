package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer, written from this app's calls. It decodes
 * and draws no video: it keeps the URL, title and callback, and shows the cover (the thumb view a
 * subclass sets), the title, a start button and a fullscreen button, all built in code. Playing is
 * a state only: starting makes this the manager's playing player and reports onPrepared to the
 * callback; the start button then pauses and resumes. The fullscreen button switches the
 * fullscreen flag and reports onEnterFullscreen / onQuitFullscreen. Callback arguments are the URL,
 * then the title and this player.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    private static final int STATE_NORMAL = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;

    private final FrameLayout thumbContainer;
    private final TextView titleTextView;
    private final TextView startButton;
    private final TextView fullscreenButton;
    private String url;
    private String title;
    private VideoAllCallBack videoAllCallBack;
    private int state = STATE_NORMAL;
    private boolean ifCurrentIsFullscreen;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());

        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setPadding(padding, padding, padding, padding);
        addView(titleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));

        startButton = new TextView(context);
        startButton.setTextColor(Color.WHITE);
        startButton.setBackgroundColor(0x99000000);
        startButton.setPadding(padding * 2, padding, padding * 2, padding);
        startButton.setOnClickListener(v -> {
            if (state == STATE_NORMAL) {
                startAfterPrepared();
            } else if (state == STATE_PLAYING) {
                pauseVideo();
            } else {
                resumeVideo();
            }
        });
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        fullscreenButton = new TextView(context);
        fullscreenButton.setTextColor(Color.WHITE);
        fullscreenButton.setPadding(padding, padding, padding, padding);
        fullscreenButton.setOnClickListener(v -> {
            ifCurrentIsFullscreen = !ifCurrentIsFullscreen;
            showState();
            if (videoAllCallBack != null) {
                if (ifCurrentIsFullscreen) {
                    videoAllCallBack.onEnterFullscreen(url, title, this);
                } else {
                    videoAllCallBack.onQuitFullscreen(url, title, this);
                }
            }
        });
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        showState();
    }

    /**
     * Puts the cover view behind the player's controls.
     */
    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    /**
     * Stops whatever played before and keeps the new URL and title. There is no cache, so
     * cacheWithPlay is not used.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        release();
        this.url = url;
        this.title = title;
        titleTextView.setText(title);
        return true;
    }

    public void startAfterPrepared() {
        GSYVideoManager.instance().setPlaying(this);
        state = STATE_PLAYING;
        showState();
        if (videoAllCallBack != null) {
            videoAllCallBack.onPrepared(url, title, this);
        }
    }

    public void pauseVideo() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSE;
            showState();
        }
    }

    public void resumeVideo() {
        if (state == STATE_PAUSE) {
            state = STATE_PLAYING;
            showState();
        }
    }

    public void release() {
        GSYVideoManager.instance().clearPlaying(this);
        state = STATE_NORMAL;
        showState();
    }

    public boolean isIfCurrentIsFullscreen() {
        return ifCurrentIsFullscreen;
    }

    /**
     * There is no separate fullscreen player here, so this player is always the current one.
     */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public View getStartButton() {
        return startButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    private void showState() {
        startButton.setText(state == STATE_PLAYING ? "暂停" : "播放");
        fullscreenButton.setText(ifCurrentIsFullscreen ? "退出全屏" : "全屏");
    }
}

package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoManager, written from this app's calls: one shared manager
 * that knows which player is playing (only one at a time), pauses and resumes it with the screen,
 * and keeps the mute flag (the stand-in player makes no sound).
 */
public class GSYVideoManager {
    private static GSYVideoManager videoManager;
    private StandardGSYVideoPlayer playing;
    private boolean needMute;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    public static void onPause() {
        if (instance().playing != null) {
            instance().playing.pauseVideo();
        }
    }

    public static void onResume() {
        if (instance().playing != null) {
            instance().playing.resumeVideo();
        }
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    /**
     * Makes the given player the playing one; a different player that was playing is released.
     */
    public void setPlaying(StandardGSYVideoPlayer player) {
        StandardGSYVideoPlayer previous = playing;
        playing = player;
        if (previous != null && previous != player) {
            previous.release();
        }
    }

    /**
     * Forgets the given player if it is the playing one.
     */
    public void clearPlaying(StandardGSYVideoPlayer player) {
        if (playing == player) {
            playing = null;
        }
    }
}

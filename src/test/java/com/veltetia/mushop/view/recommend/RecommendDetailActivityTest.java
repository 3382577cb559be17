/*
 * Robolectric tests of RecommendDetailActivity, the vertical video feed. openFromHome builds
 * MainActivity, taps the first home video and builds the detail screen from the intent that tap
 * started, so the screen gets the extras the app itself builds. The tests drive its rvVideo and
 * srl fields directly to move between pages and load more, and they check likes, comments, the
 * goods card and the avatar against the server's video and user records.
 */
package com.veltetia.mushop.view.recommend;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.veltetia.mushop.R;
import com.veltetia.mushop.ShopTestCase;
import com.veltetia.mushop.utils.video.SampleVideo;
import com.veltetia.mushop.view.MainActivity;
import com.veltetia.mushop.view.good.GoodDetailActivity;
import com.veltetia.mushop.view.login.LoginActivity;
import com.veltetia.mushop.view.mine.PersonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import shopstub.ShopServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vertical video feed, opened from the first video of the 首页 page.
 */
public class RecommendDetailActivityTest extends ShopTestCase {
    /**
     * Built only by openFromHome; page and the tests read rvVideo and srl from it.
     */
    private RecommendDetailActivity detail;

    private void openFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get().getView().findViewById(R.id.rv);
        waitUntil("the home feed", () -> feed.getAdapter().getItemCount() > 0);
        click(feed.findViewHolderForAdapterPosition(0).itemView);
        detail = Robolectric.buildActivity(RecommendDetailActivity.class, nextStarted()).setup().get();
        // the tapped video, then the feed's next page
        waitUntil("the next page", () -> detail.rvVideo.getAdapter().getItemCount() == 13);
    }

    private View page(int position) {
        // Throws NullPointerException for a position that has not been laid out, which is why
        // tests wait for position 1 to be non-null before reading page(1).
        return detail.rvVideo.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static boolean playing(View page) {
        // A page counts as playing when its start button's text reads 暂停.
        return "暂停".equals(((TextView) ((SampleVideo) page.findViewById(R.id.sample_video)).getStartButton()).getText());
    }

    private JsonObject video(String playId) {
        // The server's own record, so tests can both change it and read the server's counts from
        // it.
        return ShopServer.find(server.array("videos"), "playId", playId);
    }

    private static int likeIcon(View page) {
        // The resource the like icon's drawable was created from, which tells liked and not liked
        // apart.
        return shadowOf(((ImageView) page.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId();
    }

    private static BottomSheetDialog commentSheet() {
        // Returns the first BottomSheetDialog that is showing, or null, so the waits check for
        // null before reading it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof BottomSheetDialog && dialog.isShowing()) {
                return (BottomSheetDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void showsTheVideoPagesOnAndLoadsMoreAtTheEnd() {
        openFromHome();
        waitUntil("the first video playing", () -> playing(page(0)));
        assertEquals("清晨的草莓大丰收", text(page(0), R.id.tv_name_good));
        assertEquals("2", text(page(0), R.id.tv_like_num));

        // Dragging srl up by 300 moves to the next video, which must start playing on its own.
        drag(detail.srl, -300);
        waitUntil("the next video playing", () -> detail.rvVideo.findViewHolderForAdapterPosition(1) != null
                && playing(page(1)));
        assertEquals("葡萄怎么洗干净", text(page(1), R.id.tv_name_good));

        detail.rvVideo.scrollToPosition(12);
        waitUntil("the last video", () -> !detail.rvVideo.canScrollVertically(1));
        // At the last page a shorter upward drag loads more, and 14 is one video more than 13.
        drag(detail.srl, -150);
        waitUntil("more videos", () -> detail.rvVideo.getAdapter().getItemCount() == 14);
    }

    @Test
    public void likeAndUnlikeChangeTheCountOnTheServer() {
        openFromHome();
        click(page(0).findViewById(R.id.iv_like));
        // Without a signed-in user, a like opens LoginActivity with tag 0 and leaves the server
        // count at 2.
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, login.getIntExtra("tag", -1));
        assertEquals("2", video("1").get("playSupportTimes").getAsString());

        signIn("1001");
        click(page(0).findViewById(R.id.iv_like));
        // Once signed in, a like moves the count from 2 to 3 both on screen and on the server, and
        // the owner 1001's bePraisedTimes from 5 to 6.
        waitUntil("liked", () -> "3".equals(text(page(0), R.id.tv_like_num)));
        assertEquals(R.mipmap.icon_like_true, likeIcon(page(0)));
        assertEquals("3", video("1").get("playSupportTimes").getAsString());
        assertEquals("6", server.userById("1001").get("bePraisedTimes").getAsString());

        click(page(0).findViewById(R.id.iv_like));
        // Unliking reverses both counts: 3 back to 2, and 6 back to 5.
        waitUntil("unliked", () -> "2".equals(text(page(0), R.id.tv_like_num)));
        assertEquals("2", video("1").get("playSupportTimes").getAsString());
        assertEquals("5", server.userById("1001").get("bePraisedTimes").getAsString());
    }

    @Test
    public void commentIconOpensTheVideosComments() {
        openFromHome();
        click(page(0).findViewById(R.id.iv_comment));
        waitUntil("the comments", () -> commentSheet() != null
                && texts(commentSheet().getWindow().getDecorView()).contains("看着就好甜"));
        assertTrue(texts(commentSheet().getWindow().getDecorView()).containsAll(
                Arrays.asList("2条评论", "阿木", "青禾", "在哪个店买的？")));
    }

    @Test
    public void loadingMoreCommentsPastTheLastKeepsThemAndTheirCount() {
        openFromHome();
        click(page(0).findViewById(R.id.iv_comment));
        waitUntil("the comments", () -> commentSheet() != null
                && texts(commentSheet().getWindow().getDecorView()).contains("看着就好甜"));
        View sheet = commentSheet().getWindow().getDecorView();
        // Dragging up inside the sheet asks for a page past the last one.
        drag(sheet.findViewById(R.id.srl), -150);
        waitUntil("the next page", () -> !texts(sheet).contains("正在加载..."));
        assertTrue(texts(sheet).containsAll(Arrays.asList("2条评论", "看着就好甜", "在哪个店买的？")));
        // The two comments and their count stay, and the empty-state text never replaces them.
        assertFalse(texts(sheet).contains("暂无评论"));
    }

    @Test
    public void goodsCardAndAvatarOpenTheirScreens() {
        openFromHome();
        // Runs the main looper 2100 ms ahead so the goods card has time to become visible.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        RecyclerView goods = page(0).findViewById(R.id.rv_goods);
        assertEquals(View.VISIBLE, goods.getVisibility());
        assertEquals("丹东草莓", text(goods.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name_good));
        click(goods.findViewHolderForAdapterPosition(0).itemView);
        Intent intent = nextStarted();
        assertEquals(GoodDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The card opens goods 107 with tag "0".
        assertEquals("107", intent.getStringExtra("goodId"));
        assertEquals("0", intent.getStringExtra("tag"));

        click(page(0).findViewById(R.id.iv_header));
        intent = nextStarted();
        assertEquals(PersonActivity.class.getName(), intent.getComponent().getClassName());
        // The avatar opens the profile of video 1's owner, user 1001.
        assertEquals("1001", intent.getStringExtra("id"));
    }

    @Test
    public void likesAreTheCallersAndALikeIsCountedOnce() {
        signIn("1002");
        openFromHome();
        // User 1002 already appears as a liker, so the icon starts as liked and the next tap is an
        // unlike.
        assertEquals(R.mipmap.icon_like_true, likeIcon(page(0)));

        // another device took the like back meanwhile
        video("1").getAsJsonArray("supporters").remove(new JsonPrimitive("1002"));
        click(page(0).findViewById(R.id.iv_like));
        // The server no longer lists 1002, so the unlike is refused with 还没有点赞, and no count
        // moves: 2 on screen, 2 on the server and 5 praisedTimes.
        waitForToast("还没有点赞");
        assertEquals("2", text(page(0), R.id.tv_like_num));
        assertEquals("2", video("1").get("playSupportTimes").getAsString());
        assertEquals("5", server.userById("1002").get("praisedTimes").getAsString());
    }

    @Test
    public void commentSheetIsThatVideos() {
        openFromHome();
        drag(detail.srl, -300);
        waitUntil("the next video playing", () -> detail.rvVideo.findViewHolderForAdapterPosition(1) != null
                && playing(page(1)));
        click(page(1).findViewById(R.id.iv_comment));
        waitUntil("the comments", () -> commentSheet() != null
                && texts(commentSheet().getWindow().getDecorView()).contains("0条评论"));
        assertTrue(texts(commentSheet().getWindow().getDecorView()).contains("暂无评论"));
        assertFalse(texts(commentSheet().getWindow().getDecorView()).contains("看着就好甜"));
    }
}

/*
 * Tests the session rules of API calls, driven through Robolectric against the stub server: a
 * token the server rejects, or a login whose access and refresh tokens have both expired, must
 * clear the stored login and open LoginActivity; an expired access token must be refreshed and the
 * call replayed; any other error must end in onFail with a toast. Each test seeds
 * SharePreferenceManager, sends one call through getUserInfo on a fresh Host, then polls with
 * waitUntil until a callback or a started screen shows the result. assertBackToSignIn checks the
 * started intent and which stored values the reset keeps.
 */
package com.veltetia.mushop.services;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.veltetia.mushop.R;
import com.veltetia.mushop.ShopTestCase;
import com.veltetia.mushop.base.BaseActivity;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.model.common.UserInfoModel;
import com.veltetia.mushop.model.request.UserInfoRequestModel;
import com.veltetia.mushop.utils.DialogUtil;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.login.LoginActivity;
import com.veltetia.mushop.view.mine.MyCouponActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * ApiCallback's and TokenInterceptor's rules, through get_user_info, a JSON POST call, and
 * coupon_user, a GET call.
 */
public class SessionRulesTest extends ShopTestCase {

    /**
     * Bare BaseActivity that gives the tests a service and the activity's own dialogUtil, so the
     * loading dialog that ApiCallback drives can be inspected.
     */
    public static class Host extends BaseActivity {
        DialogUtil dialog() {
            return dialogUtil;
        }
    }

    /** What one call ended in. */
    private static class Outcome {
        /**
         * Set only by onSuccess, while failed is set only by onFail; when both stay unset, neither
         * callback ran, which is what a redirect to sign-in must look like.
         */
        UserInfoModel user;
        boolean failed;
    }

    private Host host;

    @Before
    public void openHost() {
        // setup() takes the activity through create, start and resume, so getService and
        // dialogUtil are ready before any call is sent.
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    /** Sends get_user_info for the user as the signed-in caller, with the loading dialog. */
    private Outcome getUserInfo(String userUid) {
        Outcome outcome = new Outcome();
        // Token and user id are read from preferences when the request is built, so each test must
        // store them before calling; true asks for the loading dialog.
        host.getService(true).getUserInfo(new UserInfoRequestModel("api_xiangmu", SharePreferenceManager.getToken(),
                SharePreferenceManager.getUserId(), userUid))
                .enqueue(new ApiCallback<BaseResponse<UserInfoModel>>(host, null, host.dialog()) {
                    @Override
                    public void onFail() {
                        outcome.failed = true;
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserInfoModel> result) {
                        outcome.user = result.data;
                    }
                });
        // Checked as soon as enqueue returns, so the dialog must be up before any answer is
        // handled.
        assertTrue("loading dialog shown", host.dialog().mDialog.isShowing());
        return outcome;
    }

    private void assertBackToSignIn(int code, Outcome outcome) {
        // The dialog closing is the sign that the answer was handled; reading nextStarted before
        // that could find no intent yet.
        waitUntil("login screen", () -> !host.dialog().mDialog.isShowing());
        Intent intent = nextStarted();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The server's error code must arrive as the "tag" extra; the default 0 makes a missing
        // extra fail for these nonzero codes.
        assertEquals(code, intent.getIntExtra("tag", 0));
        assertFalse(outcome.failed);
        assertNull(outcome.user);
        // Token, refresh token, user id, user info and the list must all be emptied.
        assertEquals("", SharePreferenceManager.getToken());
        assertEquals("", SharePreferenceManager.getRefreshToken());
        assertEquals("", SharePreferenceManager.getUserId());
        assertEquals("", SharePreferenceManager.getUserInfo());
        assertTrue(SharePreferenceManager.getList().isEmpty());
        // The first-launch flag and the store, seeded by keepAppState, must survive the reset.
        assertEquals("1", SharePreferenceManager.getIsFirst());
        assertEquals("{\"id\":\"6\"}", SharePreferenceManager.getStoreInfo());
    }

    /**
     * Seeds both kinds of state: isFirst and the store must survive a session reset, while the
     * user info and the list must be cleared.
     */
    private void keepAppState() {
        SharePreferenceManager.setIsFirst("1");
        SharePreferenceManager.setStoreInfo("{\"id\":\"6\"}");
        SharePreferenceManager.setUserInfo("{\"userId\":\"1001\"}");
        SharePreferenceManager.setList(Collections.singletonList("31"));
    }

    @Test
    public void unknownTokenClearsTheLoginAndOpensSignIn() {
        keepAppState();
        // A token the stub server never issued, answered with code -9003.
        SharePreferenceManager.setToken("unknown");
        SharePreferenceManager.setRefreshToken("unknown");
        SharePreferenceManager.setUserId("1001");
        assertBackToSignIn(-9003, getUserInfo("1001"));
    }

    @Test
    public void expiredLoginWithExpiredRefreshOpensSignIn() {
        keepAppState();
        // Zero lifetimes make both tokens that signIn receives already expired, so the refresh
        // fails as well and the answer is -9009.
        server.tokenLifetimeMillis = 0;
        server.refreshLifetimeMillis = 0;
        signIn("1001");
        assertBackToSignIn(-9009, getUserInfo("1001"));
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRetried() {
        // Only the access token expires; it is set back to 60_000 after signIn so that the token
        // issued by the refresh is still valid when the call is replayed.
        server.tokenLifetimeMillis = 0;
        signIn("1001");
        String oldToken = SharePreferenceManager.getToken();
        String oldRefresh = SharePreferenceManager.getRefreshToken();
        server.tokenLifetimeMillis = 60_000;

        Outcome outcome = getUserInfo("1001");
        // Waiting on either flag lets a failure end the wait at once instead of running into the
        // timeout.
        waitUntil("user info", () -> outcome.user != null || outcome.failed);
        assertEquals("小鹿", outcome.user.nickName);
        // Both tokens must change, which shows the refresh also replaces the refresh token.
        assertNotEquals(oldToken, SharePreferenceManager.getToken());
        assertNotEquals(oldRefresh, SharePreferenceManager.getRefreshToken());
        assertFalse(host.dialog().mDialog.isShowing());
    }

    @Test
    public void expiredTokenOnAGetIsRefreshedAndTheListShown() {
        server.tokenLifetimeMillis = 0;
        signIn("1002");
        String oldToken = SharePreferenceManager.getToken();
        server.tokenLifetimeMillis = 60_000;

        // The coupon screen loads its list with a GET on setup, covering the same refresh path for
        // a call without a JSON body.
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        RecyclerView rv = coupons.findViewById(R.id.rv_coupon);
        waitUntil("the coupons", () -> rv.getAdapter().getItemCount() == 3);
        // No toast means the expired-token answer never surfaced as an error.
        assertNull(toast());
        assertNotEquals(oldToken, SharePreferenceManager.getToken());
    }

    @Test
    public void otherErrorsFailWithTheServersMessage() throws Exception {
        signIn("1001");
        // The stub server knows no user 9999, so it answers with an error carrying its own
        // message, which must become the toast.
        Outcome refused = getUserInfo("9999");
        waitUntil("failure", () -> refused.failed);
        assertEquals("用户不存在", toast());
        assertFalse(host.dialog().mDialog.isShowing());

        int closedPort;
        // Binding to port 0 takes a free port, and closing the socket leaves nothing listening
        // there, so a connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Points the service at the closed port so the next call fails at the network level.
        System.setProperty("mushop.host", "http://127.0.0.1:" + closedPort + "/");
        Outcome unreachable = getUserInfo("1001");
        waitUntil("failure", () -> unreachable.failed);
        assertEquals("服务异常", toast());
        assertFalse(host.dialog().mDialog.isShowing());
        // A network failure must not send the user to sign-in.
        assertNull(nextStarted());
    }
}

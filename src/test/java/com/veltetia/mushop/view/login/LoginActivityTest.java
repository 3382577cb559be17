/*
 * Checks LoginActivity's SMS sign-in against the stub server: sending a code, signing in, what is
 * stored afterwards and which events are posted. It also checks each input rule that stops a
 * sign-in. Codes are read back from the server with smsCode, so the tests type exactly the code
 * the server sent.
 */
package com.veltetia.mushop.view.login;

import com.veltetia.mushop.ShopTestCase;
import com.veltetia.mushop.event.LoginEvent;
import com.veltetia.mushop.event.MineEvent;
import com.veltetia.mushop.utils.SharePreferenceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends ShopTestCase {
    private static final String PHONE = "13912345678";

    /**
     * Subscriber that records LoginEvent and MineEvent in the order EventBus delivers them, so the
     * test can check that both arrive and in which order.
     */
    public static class Events {
        final List<Object> posted = new ArrayList<>();

        @Subscribe
        public void onLogin(LoginEvent event) {
            posted.add(event);
        }

        @Subscribe
        public void onMine(MineEvent event) {
            posted.add(event);
        }
    }

    @Test
    public void signsInWithTheSmsCode() {
        Events events = new Events();
        // Registered before the screen is built so no event from the sign-in is missed, and
        // unregistered at the end so it stops collecting.
        EventBus.getDefault().register(events);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        activity.etPhone.setText(PHONE);
        click(activity.tvSendCode);
        waitForToast("验证码发送成功");
        // While the countdown runs, the send control is disabled and its label shows the
        // countdown, checked here by the s it contains.
        assertFalse(activity.tvSendCode.isEnabled());
        assertTrue(activity.tvSendCode.getText().toString().contains("s"));

        activity.etCode.setText(server.smsCode(PHONE));
        activity.cbLogin.setChecked(true);
        click(activity.btnLogin);
        waitForToast("登录成功");

        assertTrue(activity.isFinishing());
        assertFalse(SharePreferenceManager.getToken().isEmpty());
        assertFalse(SharePreferenceManager.getRefreshToken().isEmpty());
        assertFalse(SharePreferenceManager.getUserId().isEmpty());
        // A successful sign-in posts LoginEvent first and MineEvent second.
        assertEquals(2, events.posted.size());
        assertTrue(events.posted.get(0) instanceof LoginEvent);
        assertTrue(events.posted.get(1) instanceof MineEvent);
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void refusesWhatTheRulesRefuse() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity.btnLogin);
        assertEquals("请输入手机号", toast());

        activity.etPhone.setText("12345");
        click(activity.tvSendCode);
        assertEquals("请输入正确的手机号", toast());

        activity.etPhone.setText(PHONE);
        // A two-digit code is refused on the phone without asking the server.
        activity.etCode.setText("12");
        click(activity.btnLogin);
        assertEquals("请输入正确的验证码", toast());

        click(activity.tvSendCode);
        waitForToast("验证码发送成功");
        String code = server.smsCode(PHONE);
        activity.etCode.setText(code);
        // With a real code but the agreement box unticked, sign-in is still refused.
        click(activity.btnLogin);
        assertEquals("请勾选登录注册用户协议", toast());

        activity.cbLogin.setChecked(true);
        // Picks whichever of 0000 and 1111 differs from the sent code, so the server is sure to
        // get a wrong one; it answers 验证码错误 and no token is stored.
        activity.etCode.setText(code.equals("0000") ? "1111" : "0000");
        click(activity.btnLogin);
        waitForToast("验证码错误");
        assertFalse(activity.isFinishing());
        assertEquals("", SharePreferenceManager.getToken());
    }
}

/*
 * Signs a user in with a phone number and a four-character verification code. Typing in either
 * field or toggling the agreement checkbox re-runs canLogin, which swaps the login button's
 * background. Taps arrive through onViewClicked, which validates the form and calls sendCode or
 * login, or opens an agreement page. sendCode starts the resend countdown only after the server
 * confirms, and login stores the returned tokens and user id, posts events, and closes. The
 * intent's tag value decides whether closing also posts a LoginEvent, and touches outside a
 * focused text field hide the keyboard.
 */
package com.veltetia.mushop.view.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseActivity;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.event.LoginEvent;
import com.veltetia.mushop.event.MineEvent;
import com.veltetia.mushop.model.request.LoginRequestModel;
import com.veltetia.mushop.model.request.SendCodeRequestModel;
import com.veltetia.mushop.model.response.LoginResponseModel;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.utils.Constants;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.utils.TimeCountUtil;
import com.veltetia.mushop.view.WebActivity;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {
    /**
     * Assigned by the generated view binding during ButterKnife.bind, so they are null before that
     * call in onCreate.
     */
    EditText etPhone;
    EditText etCode;
    TextView tvSendCode;
    CheckBox cbLogin;
    Button btnLogin;

    /**
     * Mirrors the agreement checkbox; canLogin reads this flag rather than the checkbox itself.
     */
    private boolean isAgree = false;
    private TimeCountUtil mTimeCount;//验证码倒计时
    //来源页面标记，取自 Intent 的 "tag"
    private int code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, since the binding looks the views up in the window and the
        // listeners below need them.
        ButterKnife.bind(this);
        //设置状态栏
        setStatusBar(false, getResources().getColor(R.color.white), true);

        // A missing extra gives 0, which takes the plain finish path when closing.
        code = getIntent().getIntExtra("tag", 0);
        //60秒倒计时，每秒刷新
        mTimeCount = new TimeCountUtil(this, 60000L, 1000L, tvSendCode);
        //协议是否同意
        cbLogin.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isAgree = isChecked;
            if (canLogin()) {
                // Background b marks a form that would pass canLogin; background a marks one that
                // would not.
                btnLogin.setBackgroundResource(R.drawable.bg_login_button_b);
            } else {
                btnLogin.setBackgroundResource(R.drawable.bg_login_button_a);
            }
        });
        //输入改变手机号监听
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (canLogin()) {
                    btnLogin.setBackgroundResource(R.drawable.bg_login_button_b);
                } else {
                    btnLogin.setBackgroundResource(R.drawable.bg_login_button_a);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //输入改变验证码监听
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (canLogin()) {
                    btnLogin.setBackgroundResource(R.drawable.bg_login_button_b);
                } else {
                    btnLogin.setBackgroundResource(R.drawable.bg_login_button_a);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * One handler serves every bound view; the views are told apart by id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // Only tag 1 announces the closed login through a LoginEvent; every other value
                // just finishes.
                if (code == 1) {
                    EventBus.getDefault().post(new LoginEvent());
                    finish();
                } else if (code == -9003 || code == -9009) {
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.btn_login:
                // The button stays clickable even when the form is incomplete. In that case the
                // checks below report only the first failing condition, in this order: empty
                // phone, bad phone, empty code, code length other than 4, agreement unticked. For
                // example, a valid phone with code 123 and the box ticked stops at the length
                // check.
                if (canLogin()) {
                    login(etPhone.getText().toString(), etCode.getText().toString());
                } else {
                    if (TextUtils.isEmpty(etPhone.getText().toString())) {
                        ToastUtils.showShort(getString(R.string.hint_phone_login));
                    } else if (!Constants.checkMobile(etPhone.getText().toString())) {
                        ToastUtils.showShort("请输入正确的手机号");
                    } else if (TextUtils.isEmpty(etCode.getText().toString())) {
                        ToastUtils.showShort(getString(R.string.hint_code_login));
                    } else if (etCode.getText().toString().length() != 4) {
                        ToastUtils.showShort("请输入正确的验证码");
                    } else if (!isAgree) {
                        ToastUtils.showShort("请勾选登录注册用户协议");
                    }
                }
                break;
            case R.id.login_issue:
                break;
            case R.id.tv_agreement_user://注册协议
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("tag", 0);//注册协议
                startActivity(intent);
                break;
            case R.id.tv_privacy_policy://隐私政策
                Intent privacyIntent = new Intent(this, WebActivity.class);
                privacyIntent.putExtra("tag", 1);//隐私政策
                startActivity(privacyIntent);
                break;
            case R.id.tv_send_code://发送验证码
                // Sending a code needs only a valid phone; the code field and the agreement are
                // not checked here.
                if (Constants.checkMobile(etPhone.getText().toString())) {
                    sendCode(etPhone.getText().toString());
                } else {
                    if (TextUtils.isEmpty(etPhone.getText().toString())) {
                        ToastUtils.showShort(getString(R.string.hint_phone_login));
                    } else if (!Constants.checkMobile(etPhone.getText().toString())) {
                        ToastUtils.showShort("请输入正确的手机号");
                    }
                }
                break;
        }
    }

    private void sendCode(String mobile) {
        getService(true).sendCode(new SendCodeRequestModel("api_xiangmu", "",
                mobile, "0", "")).enqueue(new ApiCallback<BaseResponse>(this, null, dialogUtil) {
            @Override
            public void onSuccess(BaseResponse data) {
                ToastUtils.showShort("验证码发送成功");
                // The countdown starts only after a successful send, so a failed request does not
                // start it.
                mTimeCount.start();
            }

            @Override
            public void onFail() {
            }
        });
    }

    private void login(String mobile, String code) {
        getService(true).login(new LoginRequestModel("api_xiangmu", "",
                mobile, code, "1", "")).enqueue(new ApiCallback<BaseResponse<LoginResponseModel>>(
                this, null, dialogUtil) {
            @Override
            public void onSuccess(BaseResponse<LoginResponseModel> data) {
                // The session values are stored before the events are posted, so subscribers that
                // read them on delivery see the new login.
                SharePreferenceManager.setToken(data.data.authToken.accessToken);
                SharePreferenceManager.setRefreshToken(data.data.authToken.refreshToken);
                SharePreferenceManager.setUserId(data.data.userId);

                EventBus.getDefault().post(new LoginEvent());
                ToastUtils.showShort("登录成功");
                EventBus.getDefault().post(new MineEvent());

                // Qualified because a bare this inside the callback would refer to the anonymous
                // ApiCallback.
                LoginActivity.this.finish();
            }

            @Override
            public void onFail() {
            }
        });
    }

    //能否登录判断
    private boolean canLogin() {
        // Only the code's length is checked: exactly 4 characters.
        return Constants.checkMobile(etPhone.getText().toString())
                && etCode.getText().toString().length() == 4 && isAgree;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown, which may still be running if the screen closes within 60 seconds
        // of a successful send.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Mirrors the close button, so back and close behave alike.
            if (code == 1) {
                EventBus.getDefault().post(new LoginEvent());
                finish();
            } else if (code == -9003 || code == -9009) {
                finish();
            } else {
                finish();
            }
        }
        // Back is reported as handled without calling super, because finish was already called
        // above; other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * 点击输入框以外区域时隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked, and the event is always passed on, so the tap
        // still reaches whatever view lies under it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                // v is non-null here because isShouldHideKeyboard returns false for null.
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // When focus is on a non-text view, or nothing has focus, the keyboard is never hidden.
        if (v != null && v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0],
                    top = location[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The strict comparisons make an edge pixel count as outside. For a field at left 40
            // with width 600, right is 640, so a touch at x 700 fails x < right and returns true.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }
    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null window token skips the hide.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}

package com.veltetia.mushop.event;

/**
 * 登录
 */

public class LoginEvent {
}

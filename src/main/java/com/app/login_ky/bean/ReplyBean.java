package com.app.login_ky.bean;

/**
 * One reply of a feedback entry.
 */
public class ReplyBean {
}

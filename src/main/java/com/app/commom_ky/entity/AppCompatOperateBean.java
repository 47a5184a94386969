package com.app.commom_ky.entity;

/**
 * Result of an operation whose data is not read; any JSON in "data" is accepted.
 */
public class AppCompatOperateBean extends BaseApiResponse<Object> {
}

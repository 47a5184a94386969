package com.app.login_ky.bean;

import com.app.commom_ky.entity.BaseApiResponse;

/**
 * Answer of a picture upload. The id goes into a feedback as "images"; a new PicUpload (no
 * picture) sends "".
 */
public class PicUpload extends BaseApiResponse<PicUpload> {
    private String id;

    public String getId() {
        return id == null ? "" : id;
    }
}

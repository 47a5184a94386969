/*
 * A response bean whose data is itself, holding a list of feedback items. Fields that are often
 * missing get defaults, so screens can compare them directly.
 */
package com.app.login_ky.bean;

import com.app.commom_ky.entity.BaseApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's feedback entries.
 */
public class CheckFeedBackBean extends BaseApiResponse<CheckFeedBackBean> {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        // A missing list gives a fresh empty list that is not stored, so adding to it changes
        // nothing here.
        return items == null ? new ArrayList<ItemsBean>() : items;
    }

    /**
     * status "0", "1" or "2" (only "1" takes replies); type "1" is the user's own question;
     * created_at is epoch seconds.
     */
    public static class ItemsBean implements Serializable {
        private int id;
        private String content, app_name, server, role_name, status, type, created_at;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getApp_name() {
            return app_name;
        }

        public String getServer() {
            return server;
        }

        public String getRole_name() {
            return role_name;
        }

        public String getStatus() {
            // Status and type return "" for a missing value, so equals checks need no null guard;
            // the other getters can still return null.
            return status == null ? "" : status;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}

package com.app.login_ky.bean;

import com.app.commom_ky.entity.BaseApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies of one feedback entry.
 */
public class FindbackBean extends BaseApiResponse<FindbackBean> {
    private List<Replies> replies;

    public List<Replies> getReplies() {
        return replies == null ? new ArrayList<Replies>() : replies;
    }

    /**
     * type "1" is the user, any other the service; created_at is epoch seconds.
     */
    public static class Replies {
        private String type, created_at, content;

        public String getType() {
            return type == null ? "" : type;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getContent() {
            return content;
        }
    }
}

/*
 * Carries a configuration payload as a BaseApiResponse typed with its own class. The payload
 * covers floating panel entries, a share event, per-provider share credentials, login types,
 * protocol texts, switches and notice texts, grouped in nested static classes. Many String getters
 * turn null into "", and the login-type getter turns null into a fresh empty list. Other getters,
 * including every getter that returns a nested object, pass null through. The two auth getters
 * parse their text into an int with a fallback of 0. Mobile notice enable flags are converted by
 * NumberUtils, while the web ones stay text.
 */
package com.app.commom_ky.entity.config;

import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing validates values on the way in, so every getter reflects exactly what was stored, apart
 * from the null defaults noted on each one.
 */
public class SDKConfigBean extends BaseApiResponse<SDKConfigBean> {

    /**
     * May be null; getFloat_panel returns it unchanged, so check it before reading display or
     * items.
     */
    private FloatPanel float_panel;

    public FloatPanel getFloat_panel() {
        return float_panel;
    }

    public void setFloat_panel(FloatPanel float_panel) {
        this.float_panel = float_panel;
    }
    /**
     * Panel-level display switch plus its list of entries; both fields have package access, so
     * code in this package can reach them without the getters.
     */
    public static class FloatPanel{
        /**
         * Kept as text and never parsed here; it is separate from each entry's own display value.
         */
        String display;
        List<Floatitems>items;

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        /**
         * Returns the list as stored: a null list stays null, unlike getSupport_login_type, which
         * substitutes an empty list.
         */
        public List<Floatitems> getItems() {
            return items;
        }

        public void setItems(List<Floatitems> items) {
            this.items = items;
        }

        /**
         * One panel entry; all six values, id included, are kept as text, and nothing here checks
         * that type, url and icon agree with each other.
         */
        public static class Floatitems{
            String id;
            String name;
            String icon;
            String type;
            String url;
            /**
             * Per-entry flag held independently of FloatPanel.display; which one takes precedence
             * is left to callers.
             */
            String display;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getDisplay() {
                return display;
            }

            public void setDisplay(String display) {
                this.display = display;
            }
        }
    }

    private GameShareBean game_event_share;

    /**
     * Null unless set; this getter applies no default.
     */
    public GameShareBean getGame_event_share() {
        return game_event_share;
    }

    public void setGame_event_share(GameShareBean game_event_share) {
        this.game_event_share = game_event_share;
    }

    /**
     * Its fields are public and declared after the accessors, so callers can bypass the getters
     * and setters; both paths touch the same fields and neither adds checks.
     */
    public static class GameShareBean {
        public String getEvent_id() {
            return event_id;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getClose_time() {
            return close_time;
        }

        public void setClose_time(String close_time) {
            this.close_time = close_time;
        }

        public String event_id;
        public String title;
        public String image;
        public String url;
        /**
         * start_time, end_time and close_time are plain strings; no parsing and no ordering
         * between them is enforced, so a start after the end is stored as given.
         */
        public String start_time;
        public String end_time;
        public String close_time;


    }

    //游戏的分享设置
    private ShareBean share;

    /**
     * Read raw by getPy_currency, so it can be null, unlike py_resource_id, py_url and
     * py_client_callback, whose getters default to an empty string.
     */
    private String py_currency;

    private String py_resource_id;

    private String py_url;

    private String py_client_callback;

    /**
     * Also returned raw: getPy_server_callback may yield null.
     */
    private String py_server_callback;

    /**
     * The three protocol-text fields all default to "" in their getters, so an unset text and an
     * empty text look the same to callers.
     */
    private String user_protocol;

    private String user_privacy_protocol;

    private String user_subscribe_service;

    //游戏垂直/水平
    private String screen_orientation;

    //游戏所支持的登录方式类型
    private List<SupportLoginBean> support_login_type;

    //首页模板
    private int index_template;

    //游戏公告
    private String announcement;

    //游戏 id
    private String game_id;

    //游客切换账号
    private String switch_login_guest_after_install;

    /**
     * Kept as text like the other switch fields; the getters turn null into "" but never interpret
     * the value, so comparisons against flag strings happen in callers.
     */
    private String switch_upgrade_account;

    //登录提示绑定手机号
    private String switch_bind_mobile;

    private String switch_suggest_set_password;//是否提示用户设置密码

    //公告开关
    private NoticeBean notice;

    private String app_name;

    /**
     * Returns "" instead of null, so length checks or string concatenation never see null.
     */
    public String getApp_name() {
        return app_name==null?"":app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    /**
     * Same null-to-empty rule as getApp_name; the field itself is declared further down, beside
     * sw_protocol.
     */
    public String getBackground_img() {
        return background_img==null?"":background_img;
    }

    public void setBackground_img(String background_img) {
        this.background_img = background_img;
    }

    /**
     * Declared after its accessors, which Java permits; having no initialiser, its placement has
     * no effect on object setup.
     */
    private String background_img;
    /**
     * Primitive int, so it reads 0 when never assigned; getSw_protocol returns it directly.
     */
    private int sw_protocol;

    /**
     * Returns the nested share settings as stored, null included; each provider inside may also be
     * null.
     */
    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    //登录权限
    private String login_auth;

    private String client_id;  //游戏 client_id

    /**
     * Null becomes "", so a missing client id must be detected with isEmpty rather than a null
     * test.
     */
    public String getClient_id() {
        return client_id==null?"":client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    //支付权限
    private String pay_auth;

    /**
     * No default here: callers must handle a null NoticeBean before reaching getMobile or getWeb,
     * which are also unguarded.
     */
    public NoticeBean getNotice() {
        return notice;
    }

    public void setNotice(NoticeBean notice) {
        this.notice = notice;
    }

    public String getPy_resource_id() {
        return py_resource_id==null?"":py_resource_id;
    }

    public void setPy_resource_id(String py_resource_id) {
        this.py_resource_id = py_resource_id;
    }

    public String getPy_url() {
        return py_url==null?"":py_url;
    }

    /**
     * Unlike getPy_url, this returns the field unchanged, so a null currency reaches callers.
     */
    public String getPy_currency() {
        return py_currency;
    }

    public int getSw_protocol() {
        return sw_protocol;
    }

    public void setPy_currency(String py_currency) {
        this.py_currency = py_currency;
    }

    public void setPy_url(String py_url) {
        this.py_url = py_url;
    }

    public String getPy_client_callback() {
        return py_client_callback==null?"":py_client_callback;
    }

    public void setPy_client_callback(String py_client_callback) {
        this.py_client_callback = py_client_callback;
    }

    public String getPy_server_callback() {
        return py_server_callback;
    }

    public void setPy_server_callback(String py_server_callback) {
        this.py_server_callback = py_server_callback;
    }

    public String getUser_protocol() {
        return user_protocol==null?"":user_protocol;
    }

    public void setUser_protocol(String user_protocol) {
        this.user_protocol = user_protocol;
    }

    public String getUser_privacy_protocol() {
        return user_privacy_protocol==null?"":user_privacy_protocol;
    }

    public void setUser_privacy_protocol(String user_privacy_protocol) {
        this.user_privacy_protocol = user_privacy_protocol;
    }

    /**
     * Defaults null to ""; this getter is the only accessor for the field in this class.
     */
    public String getUser_subscribe_service() {
        return user_subscribe_service==null?"":user_subscribe_service;
    }

    public String getSwitch_login_guest_after_install() {
        return switch_login_guest_after_install==null?"":switch_login_guest_after_install;
    }

    public void setSwitch_login_guest_after_install(String switch_login_guest_after_install) {
        this.switch_login_guest_after_install = switch_login_guest_after_install;
    }

    /**
     * When the list is null, a new empty ArrayList is built on every call and never stored, so
     * additions to it are lost. Example: with the field unset, calling add on the result and then
     * reading the size gives 0. With a stored list, callers get the same instance and their
     * changes stick.
     */
    public List<SupportLoginBean> getSupport_login_type() {

        // The ternary leaves the field untouched; unlike getLogin_auth, this getter does not write
        // its default back.
        return support_login_type==null?new ArrayList<>():support_login_type;
    }

    public String getSwitch_suggest_set_password() {
        return switch_suggest_set_password==null?"":switch_suggest_set_password;
    }

    public void setSwitch_suggest_set_password(String switch_suggest_set_password) {
        this.switch_suggest_set_password = switch_suggest_set_password;
    }

    public String getAnnouncement() {
        return announcement==null?"":announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    /**
     * An unset game_id reads as "", so a test for a missing id must check isEmpty.
     */
    public String getGame_id() {
        return game_id==null?"":game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    /**
     * Stores the list reference as given; passing null brings back the empty-list default in the
     * getter.
     */
    public void setSupport_login_type(List<SupportLoginBean> support_login_type) {
        this.support_login_type = support_login_type;
    }

    /**
     * Raw text with "" for null; no mapping to an orientation constant happens here.
     */
    public String getScreen_orientation() {
        return screen_orientation==null?"":screen_orientation;
    }

    public void setScreen_orientation(String screen_orientation) {
        this.screen_orientation = screen_orientation;
    }

    /**
     * Primitive int, so it is 0 when unset; there is no null case to default.
     */
    public int getIndex_template() {
        return index_template;
    }

    public void setIndex_template(int index_template) {
        this.index_template = index_template;
    }

    public String getSwitch_bind_mobile() {
        return switch_bind_mobile==null?"":switch_bind_mobile;
    }

    public void setSwitch_bind_mobile(String switch_bind_mobile) {
        this.switch_bind_mobile = switch_bind_mobile;
    }

    public String getSwitch_upgrade_account() {
        return switch_upgrade_account==null?"":switch_upgrade_account;
    }

    public void setSwitch_upgrade_account(String switch_upgrade_account) {
        this.switch_upgrade_account = switch_upgrade_account;
    }

    /**
     * One login option, with type, caption and icon kept as text; its getters return null when a
     * value is unset.
     */
    public static class SupportLoginBean {
        private String type;
        private String caption;

        private String icon;

        /**
         * Leaves all three fields null until the setters run.
         */
        public SupportLoginBean() {
        }

        /**
         * Sets type and caption only; icon stays null until setIcon is called.
         */
        public SupportLoginBean(String type, String caption) {
            this.type = type;
            this.caption = caption;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * Groups five provider beans; any of them may be null, and the getters return them without
     * defaults.
     */
    public static class ShareBean {

        private HuaweiBean huawei;
        private GoogleBean google;
        private FacebookBean facebook;
        private LineBean line;
        private TwitterBean twitter;

        public HuaweiBean getHuawei() {
            return huawei;
        }

        public void setHuawei(HuaweiBean huawei) {
            this.huawei = huawei;
        }

        public GoogleBean getGoogle() {
            return google;
        }

        public void setGoogle(GoogleBean google) {
            this.google = google;
        }

        public FacebookBean getFacebook() {
            return facebook;
        }

        public void setFacebook(FacebookBean facebook) {
            this.facebook = facebook;
        }

        public LineBean getLine() {
            return line;
        }

        public void setLine(LineBean line) {
            this.line = line;
        }

        public void setTwitter(TwitterBean twitter) {
            this.twitter = twitter;
        }


        public TwitterBean getTwitter() {
            return twitter;
        }

        /**
         * The five provider classes share the same shape, an appid and an oauth_callback stored as
         * text, but are distinct types, so a value of one cannot be assigned to another provider's
         * field.
         */
        public static class LineBean {
            private String appid;
            private String oauth_callback;

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getOauth_callback() {
                return oauth_callback;
            }

            public void setOauth_callback(String oauth_callback) {
                this.oauth_callback = oauth_callback;
            }
        }

        public static class GoogleBean {
            private String appid;
            private String oauth_callback;

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getOauth_callback() {
                return oauth_callback;
            }

            public void setOauth_callback(String oauth_callback) {
                this.oauth_callback = oauth_callback;
            }
        }

        public static class FacebookBean {
            private String appid;
            private String oauth_callback;

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getOauth_callback() {
                return oauth_callback;
            }

            public void setOauth_callback(String oauth_callback) {
                this.oauth_callback = oauth_callback;
            }
        }

        public static class HuaweiBean {
            private String appid;
            private String oauth_callback;

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getOauth_callback() {
                return oauth_callback;
            }

            public void setOauth_callback(String oauth_callback) {
                this.oauth_callback = oauth_callback;
            }
        }

        public static class TwitterBean {
            private String appid;
            private String oauth_callback;

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getOauth_callback() {
                return oauth_callback;
            }

            public void setOauth_callback(String oauth_callback) {
                this.oauth_callback = oauth_callback;
            }
        }
    }

    /**
     * Parses the stored text into an int. Example: "1" gives 1, while "abc" or "" gives 0. " 1"
     * with a space also gives 0, because Integer.valueOf does not trim. A value past int range,
     * such as "3000000000", gives 0 as well.
     */
    public int getLogin_auth() {
        // Replacing null with "" writes back into the field, so this getter changes state; the
        // empty string then fails to parse and lands on the 0 fallback.
        if (null == login_auth) {
            login_auth = "";
        }
        // Catching Throwable absorbs NumberFormatException and anything else thrown while parsing,
        // so this method never throws and a failure looks the same as a stored "0".
        try {
            // The Integer result is unboxed to int on return.
            return Integer.valueOf(login_auth);
        } catch (Throwable e) {
        }
        return 0;
    }

    /**
     * Accepts any text; whether it is numeric is only checked later, in the getter.
     */
    public void setLogin_auth(String login_auth) {
        this.login_auth = login_auth;
    }

    /**
     * Same rule as getLogin_auth: "2" gives 2, null or non-numeric text gives 0, and null is
     * written back as "".
     */
    public int getPay_auth() {
        if (null == pay_auth) {
            pay_auth = "";
        }
        try {
            return Integer.valueOf(pay_auth);
        } catch (Throwable e) {
        }
        return 0;
    }

    public void setPay_auth(String pay_auth) {
        this.pay_auth = pay_auth;
    }

    /**
     * Splits notice settings into a mobile part and a web part; both getters pass null through.
     */
    public static class NoticeBean {

        private MobileBean mobile;
        private WebBean web;

        public MobileBean getMobile() {
            return mobile;
        }

        public void setMobile(MobileBean mobile) {
            this.mobile = mobile;
        }

        public WebBean getWeb() {
            return web;
        }

        public void setWeb(WebBean web) {
            this.web = web;
        }

        /**
         * Its enable flags are exposed as int through NumberUtils.strToNumber, while WebBean
         * exposes the same flags as raw strings, so code reading both must compare different
         * types.
         */
        public static class MobileBean {
            //实名制监控弹窗 -未实名制弹窗文案
            private String realname_normal_notice_text ;
            public String getRealname_normal_notice_text() {
                // Null becomes "" here and in getSet_password_notice_text, but the other text
                // getters of this class return null unchanged.
                return realname_normal_notice_text==null?"":realname_normal_notice_text;
            }

            public void setRealname_normal_notice_text(String realname_normal_notice_text) {
                this.realname_normal_notice_text = realname_normal_notice_text;
            }
            //登录弹设置密码窗的文案
            private String set_password_notice_text ;

            public String getSet_password_notice_text() {
                return set_password_notice_text==null?"":set_password_notice_text;
            }

            public void setSet_password_notice_text(String set_password_notice_text) {
                this.set_password_notice_text = set_password_notice_text;
            }

            /**
             * The three enable fields are stored as text and converted on every read, so the
             * stored string keeps whatever form it was set with.
             */
            private String notice_enable;
            private String notice_text;
            private String login_notice_enable;
            private String login_notice_text;
            private String suspension_notice_enable;
            private String suspension_notice_text;
            /**
             * Returned raw by its getter; no format check is made on it.
             */
            private String suspension_notice_url;

            //移动端未实名制用户游戏实名制监控弹窗的文案
            private String realname_notice_text;

            //升级为移动端用户升级正式用户的文案
            private String upgradeaccount_notice_text;

            /**
             * The int result depends entirely on NumberUtils.strToNumber, including what it yields
             * for null or non-numeric text.
             */
            public int getNotice_enable() {
                return NumberUtils.strToNumber(notice_enable);
            }

            public void setNotice_enable(String notice_enable) {
                this.notice_enable = notice_enable;
            }

            public String getNotice_text() {
                return notice_text;
            }

            public void setNotice_text(String notice_text) {
                this.notice_text = notice_text;
            }

            public int getLogin_notice_enable() {
                return NumberUtils.strToNumber(login_notice_enable);
            }

            public void setLogin_notice_enable(String login_notice_enable) {
                this.login_notice_enable = login_notice_enable;
            }

            public String getLogin_notice_text() {
                return login_notice_text;
            }

            public void setLogin_notice_text(String login_notice_text) {
                this.login_notice_text = login_notice_text;
            }

            public int getSuspension_notice_enable() {
                return NumberUtils.strToNumber(suspension_notice_enable);
            }

            public void setSuspension_notice_enable(String suspension_notice_enable) {
                this.suspension_notice_enable = suspension_notice_enable;
            }

            public String getSuspension_notice_text() {
                return suspension_notice_text;
            }

            public void setSuspension_notice_text(String suspension_notice_text) {
                this.suspension_notice_text = suspension_notice_text;
            }

            public String getSuspension_notice_url() {
                return suspension_notice_url;
            }

            public void setSuspension_notice_url(String suspension_notice_url) {
                this.suspension_notice_url = suspension_notice_url;
            }

            public String getRealname_notice_text() {
                return realname_notice_text;
            }

            public void setRealname_notice_text(String realname_notice_text) {
                this.realname_notice_text = realname_notice_text;
            }

            public String getUpgradeaccount_notice_text() {
                return upgradeaccount_notice_text;
            }

            public void setUpgradeaccount_notice_text(String upgradeaccount_notice_text) {
                this.upgradeaccount_notice_text = upgradeaccount_notice_text;
            }
        }

        /**
         * Has the same keys as MobileBean except the two texts that default to "" there, but every
         * getter here returns the stored string as is, null included.
         */
        public static class WebBean {
            private String notice_enable;
            private String notice_text;
            private String login_notice_enable;
            private String login_notice_text;
            private String suspension_notice_enable;
            private String suspension_notice_text;
            private String suspension_notice_url;

            //未实名制用户游戏实名制监控弹窗的文案
            private String realname_notice_text;

            //用户升级正式用户的文案
            private String upgradeaccount_notice_text;

            /**
             * Returns text rather than an int as MobileBean does; callers that need a number must
             * parse it themselves.
             */
            public String getNotice_enable() {
                return notice_enable;
            }

            public void setNotice_enable(String notice_enable) {
                this.notice_enable = notice_enable;
            }

            public String getNotice_text() {
                return notice_text;
            }

            public void setNotice_text(String notice_text) {
                this.notice_text = notice_text;
            }

            public String getLogin_notice_enable() {
                return login_notice_enable;
            }

            public void setLogin_notice_enable(String login_notice_enable) {
                this.login_notice_enable = login_notice_enable;
            }

            public String getLogin_notice_text() {
                return login_notice_text;
            }

            public void setLogin_notice_text(String login_notice_text) {
                this.login_notice_text = login_notice_text;
            }

            public String getSuspension_notice_enable() {
                return suspension_notice_enable;
            }

            public void setSuspension_notice_enable(String suspension_notice_enable) {
                this.suspension_notice_enable = suspension_notice_enable;
            }

            public String getSuspension_notice_text() {
                return suspension_notice_text;
            }

            public void setSuspension_notice_text(String suspension_notice_text) {
                this.suspension_notice_text = suspension_notice_text;
            }

            public String getSuspension_notice_url() {
                return suspension_notice_url;
            }

            public void setSuspension_notice_url(String suspension_notice_url) {
                this.suspension_notice_url = suspension_notice_url;
            }

            public String getRealname_notice_text() {
                return realname_notice_text;
            }

            public void setRealname_notice_text(String realname_notice_text) {
                this.realname_notice_text = realname_notice_text;
            }

            public String getUpgradeaccount_notice_text() {
                return upgradeaccount_notice_text;
            }

            public void setUpgradeaccount_notice_text(String upgradeaccount_notice_text) {
                this.upgradeaccount_notice_text = upgradeaccount_notice_text;
            }
        }
    }
}

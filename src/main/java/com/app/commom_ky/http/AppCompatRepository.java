/*
 * Sends the SDK's HTTP calls through OkGo and reports each outcome back to a BasePresenter. Each
 * request method first writes into the caller's params map: hwParams, adjustParams and danaParams
 * add tracking blobs when the endpoint sits under HttpContract.BASE_URL, and several methods also
 * add common app and device fields plus a sign computed last. It then checks connectivity and
 * sends a GET or POST, with some POST bodies passed through getXXTEAMap. Success goes to
 * onLoadDataSuccess and failure to loadDataFail with code -2 or -1. The pay methods also start an
 * OrderCheckUtil check before sending, then end it on success or call remedyOrder on failure.
 */
package com.app.commom_ky.http;

import android.os.Build;

import com.adjust.sdk.Adjust;
import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.global.SDKConfig;
import com.app.commom_ky.http.callback.AppCompatCallback;
import com.app.commom_ky.http.contract.HttpContract;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.commom_ky.utils.AppPhoneMgr;
import com.app.commom_ky.utils.HttpFormDataUtil;
import com.app.commom_ky.utils.NetworkUtils;
import com.app.commom_ky.utils.OrderCheckUtil;
import com.app.commom_ky.utils.SignUtils;
import com.app.commom_ky.utils.UrlEncodeUtil;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.commom_ky.utils.xxtea.XXUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.Map;

/**
 * Holds no state; every request is tagged with this instance through OkGo's tag, which the library
 * uses to group requests for cancellation.
 */
public class AppCompatRepository {

    /**
     * post请求带file数据上传
     */
    public <M extends BaseApiResponse> void doPostRequestUpload(Map<String, String> params,
                                                                File file,
                                                                HttpInterfaceConfig.HttpHelperTag tag,
                                                                final Class<M> clz,
                                                                final BasePresenter presenter) {
        // The result is dereferenced without a check, so a logged-in user must exist before this
        // is called; uploads carry only appid, user_id and token, not the device fields the other
        // request paths add.
        LoginInfoBean loginInfoBean = UserInfoOperateUtil.getLoginUserInfo();
        params.put("appid", SDKSetUtils.getAppId());
        params.put("user_id", loginInfoBean.getUser_id());
        params.put("token", UserInfoOperateUtil.getToken());
        // The sign is computed from the map after appid, user_id and token are in it, so it
        // reflects them; any key put after this line would not be part of what the sign was
        // computed from.
        params.put("sign", SignUtils.getSignParams(params));
        // The final copy is what the anonymous callback captures, and the same mutated params map
        // is handed back to the presenter in every outcome.
        final HttpInterfaceConfig.HttpHelperTag api = tag;
        // When offline OkGo is never called and the presenter gets code -1 straight away on the
        // calling thread, not from a callback.
        if (NetworkUtils.isAvailable(CommonPartyInit.mContext)) {
            // The file goes under the "file" key, while the string fields are replaced by the
            // getXXTEAMap result and the header names xxtea as the encryption type.
            OkGo.<M>post(HttpInterfaceConfig.getHttpApiUrl(tag))
                    .tag(this)
                    .params("file", file)
                    .params(XXUtils.getXXTEAMap(params))
                    .headers("Accept", "application/json")
                    .headers("encrypt-type", "xxtea")
                    .isMultipart(false)
                    .execute(new AppCompatCallback<M>(clz) {
                        @Override
                        public void onSuccess(Response<M> response) {
                            // Success is forwarded only when a presenter exists and isViewAttached
                            // accepts the body, tag and params; otherwise the response is dropped
                            // without any failure call.
                            if (null != presenter && presenter.isViewAttached(response.body(), api, params)) {
                                presenter.onLoadDataSuccess(api, response.body(), params);
                            }
                        }

                        @Override
                        public void onError(Response<M> response) {
                            // The base callback's error handling runs before the presenter is
                            // told.
                            super.onError(response);
                            if (null != presenter) {
                                // The code tells failures apart: a null body gives -2 with "Server
                                // data exception", any parsed body gives -1 with the connection
                                // message, the same code the offline branch uses.
                                if (null == response.body()) {
                                    presenter.loadDataFail(api, -2, params, "Server data exception");
                                } else {
                                    presenter.loadDataFail(api, -1, params, "the internet connection failed");
                                }
                            }
                        }
                    });
        } else {
            if (null != presenter) {
                presenter.loadDataFail(api, -1, params, "the internet connection failed");
            }
        }
    }

    /**
     * 具体get请求实现
     */
    public <M extends BaseApiResponse> void doGetRequestData(Map<String, String> params,
                                                             HttpInterfaceConfig.HttpHelperTag tag,
                                                             final Class<M> clz,
                                                             final BasePresenter presenter) {
        // Each of these three adds its key only if the tag's URL contains HttpContract.BASE_URL; a
        // tag whose URL lies elsewhere gets none of __hw, _adjust or _dana_v2.
        hwParams(HttpInterfaceConfig.getHttpApiUrl(tag), params);
        adjustParams(HttpInterfaceConfig.getHttpApiUrl(tag), params);
        danaParams(HttpInterfaceConfig.getHttpApiUrl(tag), params);

        // These puts overwrite any value the caller already placed under the same key; equip and
        // device_id both receive the getAppEquip value.
        params.put("appid", SDKSetUtils.getAppId());
        params.put("equip", UserInfoOperateUtil.getAppEquip());
        params.put("device_id", UserInfoOperateUtil.getAppEquip());
        params.put("device_name", Build.MODEL);
        // Fixed strings sent on every request built by this method.
        params.put("reg_from", "3");
        params.put("reg_type", "2");
        params.put("ad_id", SDKSetUtils.getQdCode());
        params.put("app_version", SDKSetUtils.getAppVersion());
        params.put("sdk_version", SDKConfig.sdk_version);
        params.put("token", UserInfoOperateUtil.getToken());
        params.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));

        // Must stay after every other put so the sign is computed from the complete map.
        params.put("sign", SignUtils.getSignParams(params));
        final HttpInterfaceConfig.HttpHelperTag api = tag;
        if (NetworkUtils.isAvailable(CommonPartyInit.mContext)) {
            // A GET sends the signed fields as plain query parameters, with no XXTEA step and no
            // encrypt-type header, unlike the POST path.
            OkGo.<M>get(HttpInterfaceConfig.getHttpApiUrl(tag))
                    .tag(this)
                    .params(params)
                    .execute(new AppCompatCallback<M>(clz) {
                        @Override
                        public void onSuccess(Response<M> response) {
                            if (null != presenter && presenter.isViewAttached(response.body(), api, params)) {
                                presenter.onLoadDataSuccess(api, response.body(), params);
                            }
                        }

                        @Override
                        public void onError(Response<M> response) {
                            super.onError(response);
                            if (null != presenter) {
                                if (null == response.body()) {
                                    presenter.loadDataFail(api, -2, params, "Server data exception");
                                } else {
                                    presenter.loadDataFail(api, -1, params, "the internet connection failed");
                                }
                            }
                        }
                    });
        } else {
            //连接失败
            if (null != presenter) {
                presenter.loadDataFail(api, -1, params, "the internet connection failed");
            }
        }
    }

    /**
     * Adds only the tracking blobs, no common fields and no sign, and sends to
     * getHttpApiUrlForPay(tag, payKey), so the caller's map must already hold everything that
     * endpoint needs.
     */
    public <M extends BaseApiResponse> void doGetForPay(Map<String, String> params,
                                                        HttpInterfaceConfig.HttpHelperTag tag,
                                                        String payKey, final Class<M> clz,
                                                        final BasePresenter presenter) {
        hwParams(HttpInterfaceConfig.getHttpApiUrl(tag), params);
        adjustParams(HttpInterfaceConfig.getHttpApiUrl(tag), params);
        danaParams(HttpInterfaceConfig.getHttpApiUrl(tag), params);
        // For the two order tags a full query URL is built and registered with OrderCheckUtil
        // before the request goes out.
        if (tag == HttpInterfaceConfig.HttpHelperTag.Htt_Tag_Check_Consume_Order
                || tag == HttpInterfaceConfig.HttpHelperTag.Htt_Tag_Send_Order) {
            //需要网页查单
            String urlPattern = HttpInterfaceConfig.getHttpApiUrlForPay(tag, payKey);
            // Picks the joiner so the query stays well formed: a pay URL that already has "?" gets
            // "&" plus the joined params, one without gets "?" plus them.
            if (urlPattern.contains("?")) {
                urlPattern += "&" + HttpFormDataUtil.formDataConnect(params);
            } else {
                urlPattern += "?" + HttpFormDataUtil.formDataConnect(params);
            }
            // This runs before the connectivity check, so a check is registered even when offline,
            // and the offline branch then calls remedyOrder for the same tags.
            OrderCheckUtil.startCheck(params.get("order_id"), urlPattern);
        }
        final HttpInterfaceConfig.HttpHelperTag api = tag;
        if (NetworkUtils.isAvailable(CommonPartyInit.mContext)) {
            OkGo.<M>get(HttpInterfaceConfig.getHttpApiUrlForPay(tag, payKey))
                    .tag(this)
                    .params(params)
                    .execute(new AppCompatCallback<M>(clz) {
                        @Override
                        public void onSuccess(Response<M> response) {
                            if (null != presenter && presenter.isViewAttached(response.body(), api, params)) {
                                presenter.onLoadDataSuccess(api, response.body(), params);
                            }
                            // endCheck runs after the presenter step whatever isViewAttached
                            // returned, so a detached view does not leave the check open.
                            if (api == HttpInterfaceConfig.HttpHelperTag.Htt_Tag_Check_Consume_Order
                                    || api == HttpInterfaceConfig.HttpHelperTag.Htt_Tag_Send_Order) {
                                OrderCheckUtil.endCheck(params.get("order_id"));
                            }
                        }

                        @Override
                        public void onError(Response<M> response) {
                            super.onError(response);
                            if (null != presenter) {
                                if (null == response.body()) {
                                    presenter.loadDataFail(api, -2, params, "Server data exception");
                                } else {
                                    presenter.loadDataFail(api, -1, params, "the internet connection failed");
                                }
                            }

                            if (api == HttpInterfaceConfig.HttpHelperTag.Htt_Tag_Check_Consume_Order
                                    || api == HttpInterfaceConfig.HttpHelperTag.Htt_Tag_Send_Order) {
                                // On failure for the order tags the registered check is not ended;
                                // remedyOrder runs after the presenter has been notified.
                                OrderCheckUtil.remedyOrder();
                            }
                        }
                    });
        } else {
            if (null != presenter) {
                presenter.loadDataFail(api, -1, params, "the internet connection failed");
            }
            // Offline, the same order tags still get remedyOrder, matching the check started
            // above.
            if (api == HttpInterfaceConfig.HttpHelperTag.Htt_Tag_Check_Consume_Order
                    || api == HttpInterfaceConfig.HttpHelperTag.Htt_Tag_Send_Order) {
                OrderCheckUtil.remedyOrder();
            }
        }
    }

    /**
     * Same as the three-argument GET except that the request URL comes from getHttpApiUrl(tag,
     * key), while the blob helpers still test getHttpApiUrl(tag) without the key.
     */
    public <M extends BaseApiResponse> void doGetRequestData(Map<String, String> params,
                                                             HttpInterfaceConfig.HttpHelperTag tag,
                                                             String key, final Class<M> clz,
                                                             final BasePresenter presenter) {
        hwParams(HttpInterfaceConfig.getHttpApiUrl(tag), params);
        adjustParams(HttpInterfaceConfig.getHttpApiUrl(tag), params);
        danaParams(HttpInterfaceConfig.getHttpApiUrl(tag), params);

        params.put("appid", SDKSetUtils.getAppId());
        params.put("equip", UserInfoOperateUtil.getAppEquip());
        params.put("device_id", UserInfoOperateUtil.getAppEquip());
        params.put("device_name", Build.MODEL);
        params.put("reg_from", "3");
        params.put("reg_type", "2");
        params.put("ad_id", SDKSetUtils.getQdCode());
        params.put("app_version", SDKSetUtils.getAppVersion());
        params.put("sdk_version", SDKConfig.sdk_version);
        params.put("token", UserInfoOperateUtil.getToken());
        params.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));

        params.put("sign", SignUtils.getSignParams(params));
        final HttpInterfaceConfig.HttpHelperTag api = tag;
        if (NetworkUtils.isAvailable(CommonPartyInit.mContext)) {
            // The keyed URL is used only here; the fields and sign above are built exactly as in
            // the other GET overload.
            OkGo.<M>get(HttpInterfaceConfig.getHttpApiUrl(tag, key))
                    .tag(this)
                    .params(params)
                    .execute(new AppCompatCallback<M>(clz) {
                        @Override
                        public void onSuccess(Response<M> response) {
                            if (null != presenter && presenter.isViewAttached(response.body(), api, params)) {
                                presenter.onLoadDataSuccess(api, response.body(), params);
                            }
                        }

                        @Override
                        public void onError(Response<M> response) {
                            super.onError(response);
                            if (null != presenter) {
                                if (null == response.body()) {
                                    presenter.loadDataFail(api, -2, params, "Server data exception");
                                } else {
                                    presenter.loadDataFail(api, -1, params, "the internet connection failed");
                                }
                            }
                        }
                    });
        } else {
            //连接失败
            if (null != presenter) {
                presenter.loadDataFail(api, -1, params, "the internet connection failed");
            }
        }
    }

    /**
     * 具体post请求实现
     */
    public <M extends BaseApiResponse> void doPostRequestData(Map<String, String> params,
                                                              HttpInterfaceConfig.HttpHelperTag tag,
                                                              final Class<M> clz,
                                                              final BasePresenter presenter) {
        // Same field and sign preparation as the GET path; only the transport below differs.
        hwParams(HttpInterfaceConfig.getHttpApiUrl(tag), params);
        adjustParams(HttpInterfaceConfig.getHttpApiUrl(tag), params);
        danaParams(HttpInterfaceConfig.getHttpApiUrl(tag), params);

        params.put("appid", SDKSetUtils.getAppId());
        params.put("equip", UserInfoOperateUtil.getAppEquip());
        params.put("device_id", UserInfoOperateUtil.getAppEquip());
        params.put("device_name", Build.MODEL);
        params.put("reg_from", "3");
        params.put("reg_type", "2");
        params.put("ad_id", SDKSetUtils.getQdCode());
        params.put("app_version", SDKSetUtils.getAppVersion());
        params.put("sdk_version", SDKConfig.sdk_version);
        params.put("token", UserInfoOperateUtil.getToken());
        params.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));

        params.put("sign", SignUtils.getSignParams(params));
        final HttpInterfaceConfig.HttpHelperTag api = tag;
        if (NetworkUtils.isAvailable(CommonPartyInit.mContext)) {
            // The body is the getXXTEAMap result for the full map, sign included, not the raw
            // params, while the presenter still receives the raw map.
            OkGo.<M>post(HttpInterfaceConfig.getHttpApiUrl(tag))
                    .tag(this)
                    .params(XXUtils.getXXTEAMap(params))
                    .headers("Accept", "application/json")
                    .headers("encrypt-type", "xxtea")
                    .isMultipart(false)
                    .execute(new AppCompatCallback<M>(clz) {
                        @Override
                        public void onSuccess(Response<M> response) {
                            if (null != presenter && presenter.isViewAttached(response.body(), api, params)) {
                                presenter.onLoadDataSuccess(api, response.body(), params);
                            }
                        }

                        @Override
                        public void onError(Response<M> response) {
                            super.onError(response);
                            if (null != presenter) {
                                if (null == response.body()) {
                                    presenter.loadDataFail(api, -2, params, "Server data exception");
                                } else {
                                    presenter.loadDataFail(api, -1, params, "the internet connection failed");
                                }

                            }
                        }
                    });
        } else {
            //连接失败
            if (null != presenter) {
                presenter.loadDataFail(api, -1, params, "the internet connection failed");
            }
        }
    }

    /**
     * Posts the caller's map as given plus the tracking blobs, with no common fields, no sign and
     * no XXTEA step.
     */
    public <M extends BaseApiResponse> void doPostForPay(Map<String, String> params,
                                                         HttpInterfaceConfig.HttpHelperTag tag,
                                                         String payKey,
                                                         final Class<M> clz,
                                                         final BasePresenter presenter) {
        hwParams(HttpInterfaceConfig.getHttpApiUrl(tag), params);
        adjustParams(HttpInterfaceConfig.getHttpApiUrl(tag), params);
        danaParams(HttpInterfaceConfig.getHttpApiUrl(tag), params);
        // Only the Mycard notify tag registers an order check in this method.
        if (tag == HttpInterfaceConfig.HttpHelperTag.Http_Tag_Notify_Mycard) {
            String url = HttpInterfaceConfig.getHttpApiUrlForPay(tag, payKey);
            // The DATA value is appended after "#"; if the map has no DATA, string concatenation
            // appends "null".
            url += "#" + params.get("DATA");
            OrderCheckUtil.startCheck(params.get("order_id"), url);
        }
        final HttpInterfaceConfig.HttpHelperTag api = tag;
        if (NetworkUtils.isAvailable(CommonPartyInit.mContext)) {
            OkGo.<M>post(HttpInterfaceConfig.getHttpApiUrlForPay(tag, payKey))
                    .tag(this)
                    .params(params)
                    .headers("Accept", "application/json")
                    .isMultipart(false)
                    .execute(new AppCompatCallback<M>(clz) {
                        @Override
                        public void onSuccess(Response<M> response) {
                            if (null != presenter && presenter.isViewAttached(response.body(), api, params)) {
                                presenter.onLoadDataSuccess(api, response.body(), params);
                            }
                            // endCheck runs after the presenter step regardless of whether the
                            // view was attached.
                            if (api == HttpInterfaceConfig.HttpHelperTag.Http_Tag_Notify_Mycard) {
                                //需要网页查单
                                OrderCheckUtil.endCheck(params.get("order_id"));
                            }
                        }

                        @Override
                        public void onError(Response<M> response) {
                            super.onError(response);
                            if (null != presenter) {
                                if (null == response.body()) {
                                    presenter.loadDataFail(api, -2, params, "Server data exception");
                                } else {
                                    presenter.loadDataFail(api, -1, params, "the internet connection failed");
                                }
                            }

                            // On failure the check is left open and remedyOrder runs after the
                            // presenter has been told.
                            if (api == HttpInterfaceConfig.HttpHelperTag.Http_Tag_Notify_Mycard) {
                                //需要网页查单
                                OrderCheckUtil.remedyOrder();
                            }
                        }

                    });
        } else {
            //连接失败
            if (null != presenter) {
                presenter.loadDataFail(api, -1, params, "the internet connection failed");
            }
            // Offline also triggers remedyOrder for Mycard, because startCheck already ran before
            // the connectivity test.
            if (api == HttpInterfaceConfig.HttpHelperTag.Http_Tag_Notify_Mycard) {
                OrderCheckUtil.remedyOrder();
            }
        }
    }

    /**
     * Posts to the caller-supplied url, but the blob helpers test getHttpApiUrl(tag), so whether
     * blobs are added depends on the tag and not on this url; no common fields or sign are added.
     */
    public <M extends BaseApiResponse> void doPostForRazerPay(Map<String, String> params,
                                                              HttpInterfaceConfig.HttpHelperTag tag,
                                                              String url,
                                                              final Class<M> clz,
                                                              final BasePresenter presenter) {
        hwParams(HttpInterfaceConfig.getHttpApiUrl(tag), params);
        adjustParams(HttpInterfaceConfig.getHttpApiUrl(tag), params);
        danaParams(HttpInterfaceConfig.getHttpApiUrl(tag), params);
        final HttpInterfaceConfig.HttpHelperTag api = tag;
        if (NetworkUtils.isAvailable(CommonPartyInit.mContext)) {
            OkGo.<M>post(url)
                    .tag(this)
                    .params(params)
                    .headers("Accept", "application/json")
                    .isMultipart(false)
                    .execute(new AppCompatCallback<M>(clz) {
                        @Override
                        public void onSuccess(Response<M> response) {
                            if (null != presenter && presenter.isViewAttached(response.body(), api, params)) {
                                presenter.onLoadDataSuccess(api, response.body(), params);
                            }
                        }

                        @Override
                        public void onError(Response<M> response) {
                            super.onError(response);
                            if (null != presenter) {
                                if (null == response.body()) {
                                    presenter.loadDataFail(api, -2, params, "Server data exception");
                                } else {
                                    presenter.loadDataFail(api, -1, params, "the internet connection failed");
                                }
                            }
                        }
                    });
        } else {
            //连接失败
            if (null != presenter) {
                presenter.loadDataFail(api, -1, params, "the internet connection failed");
            }
        }
    }

    /**
     * Builds a query-style string of terminal, bundle name, bundle id, appid and did, URL-encodes
     * it and stores it under _dana_v2; a URL outside BASE_URL leaves the map untouched, and a
     * repeat call overwrites the key.
     */
    public void danaParams(String url, Map<String, String> params) {
        if (url.contains(HttpContract.BASE_URL)) {
            String dana = "terminal=android&bundle_name=" + SDKSetUtils.getAppName()
                    + "&bundle_id=" + SDKSetUtils.getPackageName()
                    + "&appid=" + SDKSetUtils.getAppId()
                    + "&did=" + UserInfoOperateUtil.getAppEquip();
            params.put("_dana_v2", UrlEncodeUtil.encode(dana));
        }
    }

    /**
     * Joins appid, the stored GPS advertising id and the Adjust adid into one query-style string,
     * URL-encodes it and stores it under _adjust, only for BASE_URL endpoints.
     */
    public void adjustParams(String url, Map<String, String> params) {
        if (url.contains(HttpContract.BASE_URL)) {
            String adjust = "appid=" + SDKSetUtils.getAppId()
                    + "&gps_adid=" + UserInfoOperateUtil.getGPSAdid()
                    + "&adid=" + Adjust.getAdid();
            params.put("_adjust", UrlEncodeUtil.encode(adjust));
        }
    }

    /**
     * Packs screen ratio, app version, manufacturer, OS release, Wi-Fi state and app identity into
     * one query-style string; the boolean Wi-Fi state becomes "true" or "false" through
     * concatenation.
     */
    public void hwParams(String url, Map<String, String> params) {
        if (url.contains(HttpContract.BASE_URL)) {
            String hw = "_res=" + SDKSetUtils.getScreenRatio()
                    + "&_appver=" + SDKSetUtils.getAppVersion()
                    + "&_mfr=" + Build.MANUFACTURER
                    + "&_os=android"
                    + "&_osver=" + Build.VERSION.RELEASE
                    + "&_sdk=android"
                    + "&_sdkserver=3.0.1"
                    + "&terminal=android"
                    + "&_wifi=" + NetworkUtils.isWifiConnected(CommonPartyInit.mContext)
                    + "&platform=android"
                    + "&bundle_name=" + SDKSetUtils.getAppName()
                    + "&bundle_id=" + SDKSetUtils.getPackageName()
                    + "&did=" + UserInfoOperateUtil.getAppEquip();
            // The whole string is encoded as a single value, so its inner "&" and "=" travel as
            // one parameter.
            params.put("__hw", UrlEncodeUtil.encode(hw));
        }
    }
}

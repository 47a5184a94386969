/*
 * Shows one feedback item in detail, lets the user post a reply with an optional picture, and lets
 * them close the item. The item arrives as a serialized argument from newInstance, and
 * fillViewHolder then initView render it, pick layouts by status and request the reply list from
 * CustomPresenter. CustomPresenter answers through the CustomView callbacks below. A picked
 * picture is held in static fields because the gallery result comes back through the static
 * onResult, which the host activity has to call with its activity result. Those static fields are
 * reset each time the view is filled.
 */
package com.app.login_ky.ui.custom_new;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.ToastUtils;
import com.app.login_ky.bean.CheckFeedBackBean;
import com.app.login_ky.bean.FindbackBean;
import com.app.login_ky.bean.PicUpload;
import com.app.login_ky.ui.custom_new.adapter.FindBackDetailListAdapter;
import com.app.login_ky.ui.custom_new.presenter.CustomPresenter;
import com.app.login_ky.ui.custom_new.view.CustomView;
import com.app.login_ky.utils.UploadUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

public class FindBackDetailFragment extends SupportBaseFragment implements View.OnClickListener, CustomView {
    /**
     * Feedback item read from the arguments in initView; initView and onClick dereference it, so
     * the fragment should be built through newInstance.
     */
    CheckFeedBackBean.ItemsBean bean;
    private CustomPresenter mCustomPresenter;
    private RecyclerView recyclerView;
    private FindBackDetailListAdapter findBackDetailListAdapter;
    private FindbackBean findbackBean;
    View ky_float_find_back_detail_fragment;
    EditText ky_edit_question_input;
    /**
     * Static copy of mContext so the static onResult can convert the picked URI to a file and show
     * toasts without an instance.
     */
    private static Context mContextF;
    /**
     * Request code for this screen's gallery picker; onResult ignores results with any other code.
     */
    public static final int PHOTO_FROM_GALLERY_REPLY = 988;
    /**
     * Picked picture, shared with the static onResult; uri and file both being non-null is what
     * makes the reply button upload the picture first.
     */
    static Uri uri;
    /**
     * Static so onResult can show a preview of the picked picture.
     */
    public static ImageView ky_upload_pic;
    static File file;
    public static final String FEED_BACK_ID = "FEED_BACK_ID";


    public FindBackDetailFragment(ISupportDialog mSupportDialog) {
        super(mSupportDialog);
    }


    /**
     * The item must be Serializable; it is stored under the key "bean", which initView reads back.
     */
    public static FindBackDetailFragment newInstance(CheckFeedBackBean.ItemsBean itemsBean, ISupportDialog mSupportDialog) {
        FindBackDetailFragment fragment = new FindBackDetailFragment(mSupportDialog);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", itemsBean);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void fillViewHolder(ViewGroup viewGroup) {
        ky_float_find_back_detail_fragment = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_float_find_back_detail_fragment"));
        viewGroup.addView(ky_float_find_back_detail_fragment);
        // Static state is reset here so a picture picked on an earlier instance of this screen is
        // not sent with a new reply.
        mContextF = mContext;
        uri = null;
        file = null;
        initView();
    }

    private void initView() {
        TextView textAppName = ky_float_find_back_detail_fragment.findViewById(ResourceUtils.getViewId("ky_text_app_name"));
        TextView textServerName = ky_float_find_back_detail_fragment.findViewById(ResourceUtils.getViewId("ky_text_server_name"));
        TextView textRoleName = ky_float_find_back_detail_fragment.findViewById(ResourceUtils.getViewId("ky_text_role_name"));
        ky_float_find_back_detail_fragment.findViewById(ResourceUtils.getViewId("ky_button_close")).setOnClickListener(this);
        ky_float_find_back_detail_fragment.findViewById(ResourceUtils.getViewId("ky_button_faq")).setOnClickListener(this);

        if (getArguments() != null) {
            bean = (CheckFeedBackBean.ItemsBean) getArguments().getSerializable("bean");
            textAppName.setText(bean.getApp_name());
            textServerName.setText(bean.getServer());
            textRoleName.setText(bean.getRole_name());
        }

        LinearLayout ky_layout_as = ky_float_find_back_detail_fragment.findViewById(ResourceUtils.getViewId("ky_layout_as"));
        LinearLayout ky_layout_btn = ky_float_find_back_detail_fragment.findViewById(ResourceUtils.getViewId("ky_layout_btn"));
        // Status "0" shows only the button row, "1" shows both rows and "2" hides both; any other
        // value leaves the layouts as inflated. onClick likewise accepts a reply only for status
        // "1".
        switch (bean.getStatus()) {
            case "0": {
                ky_layout_as.setVisibility(View.GONE);
                ky_layout_btn.setVisibility(View.VISIBLE);

                break;
            }
            case "1": {
                ky_layout_as.setVisibility(View.VISIBLE);
                ky_layout_btn.setVisibility(View.VISIBLE);

                break;
            }
            case "2": {
                ky_layout_as.setVisibility(View.GONE);
                ky_layout_btn.setVisibility(View.GONE);

                break;
            }
        }


        TextView text_title = ky_float_find_back_detail_fragment.findViewById(ResourceUtils.getViewId("ky_text_title"));
        TextView text_time = ky_float_find_back_detail_fragment.findViewById(ResourceUtils.getViewId("ky_text_time"));
        TextView text_content = ky_float_find_back_detail_fragment.findViewById(ResourceUtils.getViewId("ky_text_content"));
        // Type "1" selects the ky_float_my_q_a title string and any other type selects
        // ky_float_my_q_d.
        if (bean.getType().equals("1")) {
            text_title.setText(ResourceUtils.getStringId("ky_float_my_q_a"));
        } else {
            text_title.setText(ResourceUtils.getStringId("ky_float_my_q_d"));
        }

        // created_at holds seconds as a string, so it is scaled to milliseconds: "60" becomes
        // 60000. The pattern is formatted in the device's default locale and time zone.
        long createdMillis = Long.parseLong(bean.getCreated_at()) * 1000;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = format.format(createdMillis);
        text_time.setText(time);
        text_content.setText(bean.getContent());
        ky_edit_question_input = ky_float_find_back_detail_fragment.findViewById(ResourceUtils.getViewId("ky_edit_question_input"));

        // When the input has text to scroll, the parent is told not to intercept, so a drag
        // scrolls the text rather than the outer view. Interception is allowed again on ACTION_UP,
        // and returning false lets the EditText still handle the event.
        ky_edit_question_input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (ky_edit_question_input.canScrollVertically(1) || ky_edit_question_input.canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        ky_upload_pic = ky_float_find_back_detail_fragment.findViewById(ResourceUtils.getViewId("ky_upload_pic"));

        ky_upload_pic.setOnClickListener(this);

        recyclerView = ky_float_find_back_detail_fragment.findViewById(ResourceUtils.getViewId("find_back_detail_recycleview"));
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is created before any replies exist; onFindDetailReplyList fills it later
        // through setData.
        findBackDetailListAdapter = new FindBackDetailListAdapter(findbackBean);
        recyclerView.setAdapter(findBackDetailListAdapter);

        ky_float_find_back_detail_fragment.findViewById(ResourceUtils.getViewId("ky_button_back")).setOnClickListener(this);
        mCustomPresenter = new CustomPresenter(this);
        // The reply list for this item comes back asynchronously through onFindDetailReplyList.
        mCustomPresenter.getFeedbackReplyList(bean.getId());
    }

    @Override
    public void onCheckListDone(List<CheckFeedBackBean.ItemsBean> itemsBeans) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getViewId("ky_button_close")) {
            // A successful close is reported through onCloseFind, which dismisses the whole
            // dialog.
            mCustomPresenter.getCloseFindBack(bean.getId());
        } else if (v.getId() == ResourceUtils.getViewId("ky_button_back")) {
            pop();
        } else if (v.getId() == ResourceUtils.getViewId("ky_button_faq")) {
            if (bean.getStatus().equals("1")) {
                // Any exception in the submit path is swallowed, so a failure shows no message.
                try {
                    if (TextUtils.isEmpty(ky_edit_question_input.getText().toString().trim())) {
                        showToast(ResourceUtils.getStringId("ky_feed_back_desc_not_empty"));
                        return;
                    }
                    // With a picture picked, the file goes to the presenter instead of the reply
                    // being posted directly here.
                    if (uri != null && file != null) {
                        mCustomPresenter.picUpload(file);
                        return;
                    }
                    // Without a picture, an empty PicUpload is used, so the reply is posted with
                    // that object's default id.
                    doUploadPicInfo(new PicUpload());
                } catch (Exception e) {
                }
            } else {
                showToast(ResourceUtils.getStringId("ky_float_btn_submit_hint"));
            }
        } else if (v.getId() == ResourceUtils.getViewId("ky_upload_pic")) {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);

            // The picker is started on mContext, so the result reaches the host activity, which
            // must forward it to onResult.
            mContext.startActivityForResult(intent, PHOTO_FROM_GALLERY_REPLY);
        }

    }


    @Override
    public void doUploadPicInfo(PicUpload picUpload) {

        // When UploadUtil.isWithinSizeLimit(file) is false, the post is blocked and the picture hint
        // is shown.
        if (file != null && !UploadUtil.isWithinSizeLimit(file)) {
            showToast(ResourceUtils.getStringId("ky_float_upload_pic_hint"));
            uri = null;
            return;
        }

        // The reply carries the picture id, the trimmed input text and the item id as a string.
        mCustomPresenter.postFeedbackReply(picUpload.getId(), ky_edit_question_input.getText().toString().trim(), bean.getId() + "");
    }

    @Override
    public void onSubmitDone() {
        // After a successful reply the user is moved on to the feedback list screen.
        showToast(ResourceUtils.getStringId("ky_submit_feedback_success"));
        start(new FindDetailsCustomFragment(mSupportDialog));
    }

    /**
     * resultCode is not checked. If data is null, the exception is swallowed before uri is
     * reassigned, so an earlier pick stays in place.
     */
    public static void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHOTO_FROM_GALLERY_REPLY) {
            try {
                uri = data.getData();
                file = UploadUtil.uriToFileApiQ(uri, mContextF);

                // An oversized picture is dropped by clearing both uri and file, so a later submit
                // posts without it.
                if (file != null && !UploadUtil.isWithinSizeLimit(file)) {
                    if (mContextF != null) {
                        ToastUtils.showShortToast(mContextF, mContextF.getString(ResourceUtils.getStringId("ky_float_upload_pic_hint")));
                    }
                    uri = null;
                    file = null;
                    return;
                }

                ky_upload_pic.setImageURI(uri);
            } catch (Exception e) {

            }
        }

    }

    @Override
    public void onFindDetailReplyList(FindbackBean findbackBean) {
        // A null response or one without replies leaves the current list unchanged.
        if (findbackBean != null && findbackBean.getReplies() != null) {
            findBackDetailListAdapter.setData(findbackBean);
        }
    }

    @Override
    public void onCloseFind() {
        showToast(ResourceUtils.getStringId("ky_float_btn_close_hint"));
        // Closing the item dismisses the whole dialog instead of returning to a previous screen.
        mSupportDialog.onDialogDismiss();
    }
}

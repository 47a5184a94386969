/*
 * Collects a new feedback question and an optional picture, then submits it through
 * CustomPresenter. It follows the same picture flow as the reply screen: the gallery result
 * returns through the static onResult, a picture that passes the size check is kept in static
 * fields, and submitting either hands the file to the presenter or posts straight away via
 * doUploadPicInfo. A successful post shows a toast and opens the feedback list. Of the CustomView
 * callbacks only doUploadPicInfo and onSubmitDone do anything.
 */
package com.app.login_ky.ui.custom_new;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.ToastUtils;
import com.app.login_ky.bean.CheckFeedBackBean;
import com.app.login_ky.bean.FindbackBean;
import com.app.login_ky.bean.PicUpload;
import com.app.login_ky.ui.custom_new.presenter.CustomPresenter;
import com.app.login_ky.ui.custom_new.view.CustomView;
import com.app.login_ky.utils.UploadUtil;

import java.io.File;
import java.util.List;

public class FindCustomFragment extends SupportBaseFragment implements View.OnClickListener, CustomView {
    View ky_float_find_custom_fragment;
    EditText ky_edit_question_input;
    private CustomPresenter mCustomPresenter;
    /**
     * Picked picture, shared with the static onResult; both it and file must be non-null for
     * submit to upload the picture first.
     */
    static Uri uri;
    public static ImageView ky_upload_pic;
    /**
     * Static copy of mContext so the static onResult can resolve the file and show toasts.
     */
    private static Context mContextF;
    /**
     * This differs from FindBackDetailFragment.PHOTO_FROM_GALLERY_REPLY (988), so each onResult
     * only handles its own picker.
     */
    public static final int PHOTO_FROM_GALLERY = 987;
    public static final int RESULT_CODE = 101;
    static File file;

    public FindCustomFragment(ISupportDialog mSupportDialog) {
        super(mSupportDialog);
    }

    /**
     * The arguments bundle is empty; nothing in this screen reads from it.
     */
    public static FindCustomFragment newInstance(ISupportDialog mSupportDialog) {
        FindCustomFragment fragment = new FindCustomFragment(mSupportDialog);
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * The static picture state is reset on each inflate so a picture from an earlier visit is not
     * sent.
     */
    public void initView(View view) {
        uri = null;
        file = null;
        view.findViewById(ResourceUtils.getViewId("ky_button_back")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getViewId("ky_button_submit")).setOnClickListener(this);
        ky_upload_pic = view.findViewById(ResourceUtils.getViewId("ky_upload_pic"));
        ky_upload_pic.setOnClickListener(this);
        ky_edit_question_input = view.findViewById(ResourceUtils.getViewId("ky_edit_question_input"));
        mCustomPresenter = new CustomPresenter(this);
        mContextF = mContext;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getViewId("ky_button_submit")) {
            try {
                // Empty or whitespace-only text stops the submit with a toast before any picture
                // is uploaded.
                if (TextUtils.isEmpty(ky_edit_question_input.getText().toString().trim())) {
                    showToast(ResourceUtils.getStringId("ky_feed_back_desc_not_empty"));
                    return;
                }
                // With a valid picture, the file goes to the presenter instead of the feedback
                // being posted here.
                if (uri != null && file != null) {
                    mCustomPresenter.picUpload(file);
                    return;
                }
                // Without a picture, an empty PicUpload is passed so the post uses that object's
                // default id.
                doUploadPicInfo(new PicUpload());
            } catch (Exception e) {
            }
        } else if (view.getId() == ResourceUtils.getViewId("ky_button_back")) {
            pop();
        } else if (view.getId() == ResourceUtils.getViewId("ky_upload_pic")) {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);

            // The picker runs on the host activity, which must pass the result on to onResult with
            // this request code.
            mContext.startActivityForResult(intent, PHOTO_FROM_GALLERY);
        }
    }

    /**
     * resultCode is not checked. A null data throws and is logged, and uri keeps its earlier
     * value.
     */
    public static void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHOTO_FROM_GALLERY) {
            try {
                uri = data.getData();
                file = UploadUtil.uriToFileApiQ(uri, mContextF);

                // An oversized picture clears both fields, so the next submit posts without a
                // picture.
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
                e.printStackTrace();
            }
        }
    }

    @Override
    public void fillViewHolder(ViewGroup viewGroup) {
        ky_float_find_custom_fragment = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_float_find_custom_fragment"));
        viewGroup.addView(ky_float_find_custom_fragment);
        initView(ky_float_find_custom_fragment);
    }

    @Override
    public void onCheckListDone(List<CheckFeedBackBean.ItemsBean> itemsBeans) {

    }

    @Override
    public void onFindDetailReplyList(FindbackBean findbackBean) {

    }

    @Override
    public void onCloseFind() {

    }

    @Override
    public void doUploadPicInfo(PicUpload picUpload) {

        if (file != null && !UploadUtil.isWithinSizeLimit(file)) {
            showToast(ResourceUtils.getStringId("ky_float_upload_pic_hint"));
            uri = null;
            return;
        }

        // New feedback is posted with the picture id and trimmed text only; unlike a reply, it has
        // no item id.
        mCustomPresenter.postFeedback(picUpload.getId(), ky_edit_question_input.getText().toString().trim());
    }

    @Override
    public void onSubmitDone() {
        showToast(ResourceUtils.getStringId("ky_submit_feedback_success"));
        // A new list screen is started rather than popping back, so the new entry is loaded fresh.
        start(new FindDetailsCustomFragment(mSupportDialog));

    }

}

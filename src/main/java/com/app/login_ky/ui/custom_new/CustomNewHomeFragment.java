/*
 * Serves as the customer service home page inside an ISupportDialog. fillViewHolder inflates
 * ky_float_custom_home_fragment through HolderHelper, adds it to the dialog's root holder and
 * calls initView. initView makes this fragment the click listener for back and three menu buttons.
 * onClick then pushes the custom-find, question-record or FAQ page with start, or closes the whole
 * dialog on back.
 */
package com.app.login_ky.ui.custom_new;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.ResourceUtils;

public class CustomNewHomeFragment extends SupportBaseFragment implements View.OnClickListener {

    public CustomNewHomeFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    public static CustomNewHomeFragment newInstance(ISupportDialog supportDialog) {
        return new CustomNewHomeFragment(supportDialog);
    }

    /**
     * This is the inflated page root, set in fillViewHolder; initView finds every button through
     * it, so it must be assigned first.
     */
    View ky_custom_home_fragment;

    public void initView() {
        ky_custom_home_fragment.findViewById(ResourceUtils.getViewId("ky_button_back")).setOnClickListener(this);
        Button buttonFindCustom = ky_custom_home_fragment.findViewById(ResourceUtils.getViewId("ky_button_find_custom"));
        buttonFindCustom.setOnClickListener(this);
        Button buttonQuestionRecord = ky_custom_home_fragment.findViewById(ResourceUtils.getViewId("ky_button_question_record"));
        buttonQuestionRecord.setOnClickListener(this);
        Button buttonFaq = ky_custom_home_fragment.findViewById(ResourceUtils.getViewId("ky_button_faq"));
        buttonFaq.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // View ids are resolved by name through ResourceUtils, so each click is compared against
        // the id looked up for the same resource name used in initView.
        if (v.getId() == ResourceUtils.getViewId("ky_button_find_custom")) {
            start(new FindCustomFragment(mSupportDialog));
        } else if (v.getId() == ResourceUtils.getViewId("ky_button_question_record")) {
             start(new FindDetailsCustomFragment(mSupportDialog));
        } else if (v.getId() == ResourceUtils.getViewId("ky_button_faq")) {
            //FAQ
            start(FaqCustomFragment.newInstance(mSupportDialog));
        } else if (v.getId() == ResourceUtils.getViewId("ky_button_back")) {
            // LoginHomeActivity loads this page as the root, so back dismisses the dialog instead
            // of popping to an earlier page.
            mSupportDialog.onDialogDismiss();
        }
    }

    @Override
    public void fillViewHolder(ViewGroup rootViewHolder) {
        // fillViewHolder is where the page gets built: inflate, attach to the root holder, and
        // only then wire the buttons.
        ky_custom_home_fragment = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_float_custom_home_fragment"));
        rootViewHolder.addView(ky_custom_home_fragment);
        initView();
    }
}

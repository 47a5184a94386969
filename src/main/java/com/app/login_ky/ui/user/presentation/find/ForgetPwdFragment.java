/*
 * Starts password recovery either from a phone number with a country code or from an email
 * address, with two tabs to choose between them. initView, run by fillViewHolder after the layout
 * is inflated, builds the tabs, binds the click handlers and calls setFragment, which shows the
 * input area for the current mode and highlights the matching tab. The next button sends the
 * visible input to PhoneFindPresenter or EmailDetailPresenter. Their callbacks, doPhoneFindInfo
 * and doEmailDetailInfo, open FindPwdPhoneFragment or FindPwdFragment with the returned token and
 * account details plus the user's own input. A popup list of country codes fills the zone field.
 */
package com.app.login_ky.ui.user.presentation.find;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.entity.user.EmailDetailBean;
import com.app.commom_ky.entity.user.PhoneFindBean;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.NoDoubleClickUtils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.phone.adapter.CountryListAdapter;
import com.app.login_ky.ui.user.presenter.EmailDetailPresenter;
import com.app.login_ky.ui.user.presenter.PhoneFindPresenter;
import com.app.login_ky.ui.user.view.EmailDetailView;
import com.app.login_ky.ui.user.view.PhoneFindView;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ForgetPwdFragment extends SupportBaseFragment implements View.OnClickListener, EmailDetailView, PhoneFindView {

    /**
     * Root of the inflated layout, set in fillViewHolder before initView runs.
     */
    View ky_fragment_forget_pwd;

    TabLayout ky_forget_pwd_tab_layout;

    private TextView ky_text_find_phone_hint;
    private FrameLayout ky_layout_phone, ky_layout_mail;
    /**
     * Read by onClick to pick the presenter and by setFragment to pick the visible layout; after
     * initView, only a tab tap changes it.
     */
    private int isPhoneOrMail = 0;//0 phone,1 mail

    /**
     * Titles in tab order: index 0 is phone and index 1 is email, matching the isPhoneOrMail
     * values.
     */
    private List<String> mTitleList = new ArrayList<>();

    private EditText ky_edit_email_input;

    private TextView ky_text_zone_input;
    private EditText ky_edit_phone_input;

    private PhoneFindPresenter phoneFindPresenter;

    private EmailDetailPresenter emailDetailPresenter;

    public ForgetPwdFragment(ISupportDialog iSupportDialog) {
        super(iSupportDialog);
    }

    public static ForgetPwdFragment newInstance(ISupportDialog iSupportDialog) {
        ForgetPwdFragment fragment = new ForgetPwdFragment(iSupportDialog);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void initView() {
        // Each build of the view starts on the phone tab, which is the first tab.
        isPhoneOrMail = 0;
        phoneFindPresenter = new PhoneFindPresenter(this);
        emailDetailPresenter = new EmailDetailPresenter(this);
        addTitleList();
        ky_fragment_forget_pwd.findViewById(ResourceUtils.getViewId("ky_button_back")).setOnClickListener(this);
        ky_fragment_forget_pwd.findViewById(ResourceUtils.getViewId("ky_button_next")).setOnClickListener(this);

        ky_edit_email_input = ky_fragment_forget_pwd.findViewById(ResourceUtils.getViewId("ky_edit_email_input"));
        ky_fragment_forget_pwd.findViewById(ResourceUtils.getViewId("ky_text_title_mail")).setOnClickListener(this);

        ky_text_find_phone_hint = ky_fragment_forget_pwd.findViewById(ResourceUtils.getViewId("ky_text_find_phone_hint"));
        ky_layout_phone = ky_fragment_forget_pwd.findViewById(ResourceUtils.getViewId("ky_layout_phone"));
        ky_layout_mail = ky_fragment_forget_pwd.findViewById(ResourceUtils.getViewId("ky_layout_mail"));

        ky_text_zone_input = ky_fragment_forget_pwd.findViewById(ResourceUtils.getViewId("ky_text_zone_input"));
        ky_edit_phone_input = ky_fragment_forget_pwd.findViewById(ResourceUtils.getViewId("ky_edit_phone_input"));

        LinearLayout ky_layout_choose_country = ky_fragment_forget_pwd.findViewById(ResourceUtils.getViewId("ky_layout_choose_country"));
        ky_layout_choose_country.setOnClickListener(this);

        // Must run after addTitleList, because setFragment reads the custom views of tabs 0 and 1.
        setFragment();
    }

    /**
     * Adds the phone tab and then the email tab, each with a custom title view. It then puts its
     * own click listener on each tab's internal view, so that a tap sets isPhoneOrMail and calls
     * setFragment directly.
     */
    private void addTitleList() {
        ky_forget_pwd_tab_layout = ky_fragment_forget_pwd.findViewById(ResourceUtils.getViewId("ky_forget_pwd_tab_layout"));
        mTitleList.add(mContext.getString(ResourceUtils.getStringId("ky_find_pwd_tab_phone")));
        ky_forget_pwd_tab_layout.setTabMode(TabLayout.MODE_FIXED);
        ky_forget_pwd_tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);
        addTab(ky_forget_pwd_tab_layout, mTitleList.get(0));
        mTitleList.add(mContext.getString(ResourceUtils.getStringId("ky_find_pwd_tab_email")));
        addTab(ky_forget_pwd_tab_layout, mTitleList.get(1));
        ky_forget_pwd_tab_layout.setVisibility(View.VISIBLE);

        for (int i = 0; i < ky_forget_pwd_tab_layout.getTabCount(); i++) {

            TabLayout.Tab tab = ky_forget_pwd_tab_layout.getTabAt(i);

            // A missing tab or tab view ends the whole loop, so any later tab never gets this
            // listener.
            if (tab == null) {
                return;
            }
            // Take over the click on the tab's internal view via reflection
            Class<?> tabClass = tab.getClass();
            Field tabView = null;
            try {
                // If the field named "view" cannot be found or read, the catch block only prints
                // the error, and that tab keeps its earlier click listener.
                tabView = tabClass.getDeclaredField("view");
                tabView.setAccessible(true);
                final View view = (View) tabView.get(tab);
                if (view == null) {
                    return;
                }
                // The tab index is stored as the view's tag so the listener knows its tab:
                // position 0 maps to phone, and any other position maps to email.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) view.getTag();
                        if (position == 0) {
                            isPhoneOrMail = 0;
                        } else {
                            isPhoneOrMail = 1;
                        }
                        setFragment();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Inflates layout_tab with no parent, sets the title and appends the tab; setFragment later
     * finds the title by the same view id to restyle it.
     */
    private void addTab(TabLayout tabLayout, String title) {
        TabLayout.Tab tab = tabLayout.newTab();
        View customView = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("layout_tab"), null);
        TextView txt_title = customView.findViewById(ResourceUtils.getViewId("choose_icon_tab_tv"));
        txt_title.setText(title);
        tab.setCustomView(customView);
        tabLayout.addTab(tab);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getViewId("ky_button_back")) {
            pop();
        } else if (id == ResourceUtils.getViewId("ky_button_next")) {
            if (!NoDoubleClickUtils.isDoubleClick()) {
                // Only the current mode's input is sent; the other field's text is ignored.
                if (isPhoneOrMail == 0) {
                    // The zone is sent as displayed, including the leading plus that the country
                    // popup writes.
                    phoneFindPresenter.findAccount(ky_edit_phone_input.getText().toString().trim(), ky_text_zone_input.getText().toString().trim());
                } else {
                    emailDetailPresenter.getEmailDetail(ky_edit_email_input.getText().toString().trim());
                }
            }
        } else if (id == ResourceUtils.getViewId("ky_layout_choose_country")) {
            if (!NoDoubleClickUtils.isDoubleClick()) {
                alertPopWindow();
            }
        }
    }

    /**
     * Opens a list of country codes below the phone area, as wide as that area's measured width.
     * Picking an entry closes the popup and writes the code, with a leading plus, into the zone
     * field.
     */
    private void alertPopWindow() {
        final PopupWindow popupWindow = new PopupWindow();
        popupWindow.setWidth(ky_layout_phone.getMeasuredWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        @SuppressLint("InflateParams")
        View popV = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("ky_pop_country_layout"), null);
        RecyclerView recyclerView = popV.findViewById(ResourceUtils.getViewId("account_list_recyclerView"));
        String[] Countrys = mContext.getResources().getStringArray(ResourceUtils.getArray( "Country_Codes"));

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        CountryListAdapter adapter = new CountryListAdapter(Arrays.asList(Countrys), new CountryListAdapter.OnCountryClickListener() {
            @Override
            public void onItemClick(String zoneNumber) {
                popupWindow.dismiss();
                if (ky_text_zone_input != null)
                    ky_text_zone_input.setText( "+" + zoneNumber);
            }
        });
        recyclerView.setAdapter(adapter);


        popupWindow.setContentView(popV);
        // The background, together with the outside-touchable setting, lets a tap outside the
        // popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(ResourceUtils.getStyleId("popwin_anim"));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // Only on API level 24 is the popup placed by hand, at the phone area's window position
        // plus its height: an area at y=300 with height 120 puts the popup's top at y=420. Every
        // other level uses showAsDropDown with no offset.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            ky_layout_phone.getLocationInWindow(location);
            popupWindow.showAtLocation(ky_layout_phone, Gravity.NO_GRAVITY, location[0], location[1] + ky_layout_phone.getMeasuredHeight());
        } else {
            popupWindow.showAsDropDown(ky_layout_phone, 0, 0);
        }
    }

    /**
     * Shows the phone or mail area and hint to match isPhoneOrMail, and swaps the selected and
     * normal text styles between the two tabs. It expects both tabs with their custom views, so it
     * must run after addTitleList.
     */
    private void setFragment() {
        TextView tab_0 = ky_forget_pwd_tab_layout.getTabAt(0).getCustomView().findViewById(ResourceUtils.getViewId("choose_icon_tab_tv"));
        TextView tab_1 = ky_forget_pwd_tab_layout.getTabAt(1).getCustomView().findViewById(ResourceUtils.getViewId("choose_icon_tab_tv"));


        if (isPhoneOrMail == 0) {//是手机号登录
            tab_0.setTextAppearance(mContext, ResourceUtils.getStyleId("tab_select_style"));
            tab_1.setTextAppearance(mContext, ResourceUtils.getStyleId("tab_normal_style"));
            ky_text_find_phone_hint.setText(ResourceUtils.getStringId("ky_login_phone_find_hint"));
            ky_layout_phone.setVisibility(View.VISIBLE);
            ky_layout_mail.setVisibility(View.GONE);
        } else {
            tab_1.setTextAppearance(mContext, ResourceUtils.getStyleId("tab_select_style"));
            tab_0.setTextAppearance(mContext, ResourceUtils.getStyleId("tab_normal_style"));
            ky_text_find_phone_hint.setText(ResourceUtils.getStringId("ky_login_mail_find_hint"));
            ky_layout_phone.setVisibility(View.GONE);
            ky_layout_mail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Email lookup result: whether a bound mobile number is present decides the flag passed to
     * FindPwdFragment. Either way, the typed email goes along with the returned email and token.
     */
    @Override
    public void doEmailDetailInfo(EmailDetailBean emailDetailInfo) {
        if (emailDetailInfo.getMobile() != null && !TextUtils.isEmpty(emailDetailInfo.getMobile().getMobile())) {
            //需要跳到绑过手机的页面
            start(FindPwdFragment.newInstance(mSupportDialog, true, emailDetailInfo.getAuth_token(), emailDetailInfo.getEmail(), emailDetailInfo.getMobile().getMobile(), ky_edit_email_input.getText().toString().trim()));
        } else {
            //需要自己输入手机号
            start(FindPwdFragment.newInstance(mSupportDialog, false, emailDetailInfo.getAuth_token(), emailDetailInfo.getEmail(), "", ky_edit_email_input.getText().toString().trim()));
        }
    }

    /**
     * Phone lookup result: only a non-empty username moves on to the next page; otherwise this
     * callback does nothing.
     */
    @Override
    public void doPhoneFindInfo(PhoneFindBean phoneFindInfo) {
        if (phoneFindInfo.getUsername() != null && !TextUtils.isEmpty(phoneFindInfo.getUsername())) {
            // Passes the zone and phone number as typed, together with the returned token,
            // username and mobile.
            start(FindPwdPhoneFragment.newInstance(mSupportDialog, phoneFindInfo.getAuth_token(), phoneFindInfo.getUsername(),
                    phoneFindInfo.getMobile(), ky_text_zone_input.getText().toString().trim(), ky_edit_phone_input.getText().toString().trim()));
        }
    }

    @Override
    public void fillViewHolder(ViewGroup root) {
        // The layout must be added before initView, which finds every view inside it.
        ky_fragment_forget_pwd = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_forget_pwd"));
        root.addView(ky_fragment_forget_pwd);
        initView();
    }
}

/*
 * Builds the password-recovery screen, which always has an email tab and adds a phone tab only
 * when the caller reports a bound phone. newInstance packs the caller's values into a Bundle.
 * fillViewHolder inflates and attaches the layout, then calls initView. initView reads the values
 * back, appends each child page and its title in tab order, and shows the email page first. Tab
 * clicks are wired by reading each tab's view through reflection; a click sets isPhoneOrMail,
 * calls setFragment to restyle the two titles, and then shows the page whose index matches the
 * tab.
 */
package com.app.login_ky.ui.user.presentation.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.holder.SupportLayoutHolder;
import com.app.commom_ky.utils.ResourceUtils;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 找回密码页面，显示找回密码相关信息项，提交之后跳转到设置密码页面
 */
public class FindPwdFragment extends SupportBaseFragment implements View.OnClickListener {

    View ky_fragment_find_pwd;
    // 密码找回方式，默认邮件方式（0-邮件，1-手机）
    private int isPhoneOrMail = 0;
    TabLayout ky_find_pwd_tab_layout;
    /**
     * Index i of mFragmentList and mTitleList belongs to tab i, so position 0 is always email and
     * position 1, when present, is phone.
     */
    private List<SupportLayoutHolder> mFragmentList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();

    public FindPwdFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    /**
     * The keys written here are the ones initView reads back. auth_token and offset go to both
     * child pages, while phone only reaches the phone page.
     */
    public static FindPwdFragment newInstance(ISupportDialog supportDialog, boolean isBindPhone, String auth_token, String email, String phone, String offset) {
        FindPwdFragment findPwdFragment = new FindPwdFragment(supportDialog);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPhoneBind", isBindPhone);
        bundle.putString("auth_token", auth_token);
        bundle.putString("email", email);
        bundle.putString("phone", phone);
        bundle.putString("offset", offset);
        findPwdFragment.setArguments(bundle);
        return findPwdFragment;
    }

    @Override
    public void fillViewHolder(ViewGroup container) {
        // The layout must be inflated and attached before initView runs, because initView finds
        // all its child views through ky_fragment_find_pwd.
        ky_fragment_find_pwd = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_find_pwd"));
        container.addView(ky_fragment_find_pwd);
        initView();
    }

    public void initView() {
        // 获取参数
        boolean isBindPhone = false;
        // When no arguments were set, these defaults hide the phone tab and hand empty strings to
        // the email page.
        String email = "";
        String phone = "";
        String offset = "";
        String auth_token = "";
        if (getArguments() != null) {
            isBindPhone = getArguments().getBoolean("isPhoneBind", false);
            auth_token = getArguments().getString("auth_token", "");
            email = getArguments().getString("email", "");
            phone = getArguments().getString("phone", "");
            offset = getArguments().getString("offset", "");
        }

        // 初始化
        isPhoneOrMail = 0;

        ky_fragment_find_pwd.findViewById(ResourceUtils.getViewId("ky_button_back")).setOnClickListener(this);
        ky_find_pwd_tab_layout = ky_fragment_find_pwd.findViewById(ResourceUtils.getViewId("ky_find_pwd_tab_layout"));
        // The pager view is given to the base class as the container before the first show() call
        // below needs it.
        setContainerView(ky_fragment_find_pwd.findViewById(ResourceUtils.getViewId("ky_find_pwd_view_pager")));

        // The email page goes in at index 0 with isFindPwd true, so its later results lead to the
        // set-password page as a recovery.
        mFragmentList.add(FindUpdatePwdEmailFragment.newInstance(mSupportDialog, auth_token, email, offset, true));
        // 初始化电子邮箱方式
        mTitleList.add(mContext.getString(ResourceUtils.getStringId("ky_find_pwd_tab_email")));
        // Fixed mode with fill gravity spreads the one or two tabs across the full width.
        ky_find_pwd_tab_layout.setTabMode(TabLayout.MODE_FIXED);
        ky_find_pwd_tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);

        // addTab gives each tab a custom view, which setFragment later reads back through
        // getCustomView.
        addTab(ky_find_pwd_tab_layout, mTitleList.get(0));
        // 判断是否需要显示手机方式
        if (isBindPhone) {
            // The phone page's factory takes phone before email, which is the reverse of the order
            // used by the email page.
            mFragmentList.add(FindUpdatePwdPhoneFragment.newInstance(mSupportDialog, auth_token, phone, email, offset, true));
            mTitleList.add(mContext.getString(ResourceUtils.getStringId("ky_find_pwd_tab_phone")));
            addTab(ky_find_pwd_tab_layout, mTitleList.get(1));
            ky_find_pwd_tab_layout.setVisibility(View.VISIBLE);
        } else {
            // With a single tab the strip is hidden, so the email page is the only one the user
            // can reach.
            ky_find_pwd_tab_layout.setVisibility(View.GONE);
        }

        // Showing index 0 first matches the isPhoneOrMail = 0 reset above.
        show(mFragmentList.get(0));

        // 通过反射取得每个tab的视图，设置点击切换
        for (int i = 0; i < ky_find_pwd_tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = ky_find_pwd_tab_layout.getTabAt(i);
            if (tab == null) {
                // A missing tab returns from initView at once, which skips the remaining tabs and
                // the final setFragment styling.
                return;
            }
            Class<?> tabClass = tab.getClass();
            Field tabView;
            try {
                // The tab's view is read through its "view" field. If that lookup or the cast
                // throws, the exception is printed and only that tab is left without this click
                // listener.
                tabView = tabClass.getDeclaredField("view");
                tabView.setAccessible(true);
                final View view = (View) tabView.get(tab);
                if (view == null) {
                    return;
                }
                // The tag stores the tab index so the listener can read it back. Index 0 maps to
                // email and any other index maps to phone.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For example, tapping the second tab reads tag 1, sets isPhoneOrMail to
                        // 1, styles title2 as selected, and shows mFragmentList.get(1).
                        final int position = (int) v.getTag();
                        if (position == 0) {
                            isPhoneOrMail = 0;
                        } else {
                            isPhoneOrMail = 1;
                        }
                        setFragment();
                        show(mFragmentList.get(position));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This applies the starting style, so the email title appears selected when there are two
        // tabs.
        setFragment();
    }

    private void setFragment() {
        // Restyling happens only with exactly two tabs. With one tab the strip is hidden and has
        // nothing to switch.
        if (ky_find_pwd_tab_layout.getTabCount() == 2) {
            TextView title1 = ky_find_pwd_tab_layout.getTabAt(0).getCustomView().findViewById(ResourceUtils.getViewId("choose_icon_tab_tv"));
            TextView title2 = ky_find_pwd_tab_layout.getTabAt(1).getCustomView().findViewById(ResourceUtils.getViewId("choose_icon_tab_tv"));
            if (isPhoneOrMail == 0) {
                title1.setTextAppearance(mContext, ResourceUtils.getStyleId("tab_select_style"));
                title2.setTextAppearance(mContext, ResourceUtils.getStyleId("tab_normal_style"));
            } else {
                title2.setTextAppearance(mContext, ResourceUtils.getStyleId("tab_select_style"));
                title1.setTextAppearance(mContext, ResourceUtils.getStyleId("tab_normal_style"));
            }
        }
    }

    private void addTab(TabLayout tabLayout, String title) {
        TabLayout.Tab tab = tabLayout.newTab();
        // The layout is inflated with a null parent, and its title TextView uses the same
        // choose_icon_tab_tv id that setFragment looks up.
        View view = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("layout_tab"), null);
        TextView titleTextView = view.findViewById(ResourceUtils.getViewId("choose_icon_tab_tv"));
        titleTextView.setText(title);
        tab.setCustomView(view);
        tabLayout.addTab(tab);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getViewId("ky_button_back")) {
            // 返回上一届面
            pop();
        }
    }

}

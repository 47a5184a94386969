/*
 * Hosts two protocol detail pages behind a two-tab bar inside the dialog. initView sets the title,
 * passes the page area to setContainerView and builds the detail fragments and their tab titles in
 * two parallel lists. It then adds one tab per title and shows the first page. Each tab's internal
 * view is then read by reflection and given a click listener that shows the page at the same
 * index. List index, tab position and view tag all line up, so position 0 shows type 1 and
 * position 1 shows type 2.
 */
package com.app.login_ky.ui.user.presentation;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class UserProtocolFragment extends SupportBaseFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout named in fillViewHolder; initView finds all its widgets through
     * it.
     */
    View ky_fragment_update_pwd;
    /**
     * Kept in the same order as mTitleList, so index 0 pairs the type 1 page with the "person"
     * title and index 1 pairs the type 2 page with the "service" title.
     */
    private List<SupportLayoutHolder> mFragmentList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();

    public UserProtocolFragment(ISupportDialog dialog) {
        super(dialog);
    }

    public static UserProtocolFragment newInstance(ISupportDialog dialog) {
        UserProtocolFragment fragment = new UserProtocolFragment(dialog);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void initView() {
        ky_fragment_update_pwd.findViewById(ResourceUtils.getViewId("ky_button_back")).setOnClickListener(this);
        TextView ky_text_title = ky_fragment_update_pwd.findViewById(ResourceUtils.getViewId("ky_text_title"));
        ky_text_title.setText(mContext.getString(ResourceUtils.getStringId("ky_user_protocol_see")));
        TabLayout ky_find_pwd_tab_layout = ky_fragment_update_pwd.findViewById(ResourceUtils.getViewId("ky_find_pwd_tab_layout"));//获取Tab
        LinearLayout ky_find_pwd_view_pager = ky_fragment_update_pwd.findViewById(ResourceUtils.getViewId("ky_find_pwd_view_pager"));
        // The page area is handed over before any show call below.
        setContainerView(ky_find_pwd_view_pager);

        mFragmentList.add(UserProtocolDetailFragment.newInstance(mSupportDialog, 1));
        // Type 2 is not 1, so this page shows the user protocol text.
        mFragmentList.add(UserProtocolDetailFragment.newInstance(mSupportDialog, 2));
        mTitleList.add(mContext.getString(ResourceUtils.getStringId("ky_user_protocol_person")));
        mTitleList.add(mContext.getString(ResourceUtils.getStringId("ky_user_protocol_service")));

        ky_find_pwd_tab_layout.setTabMode(TabLayout.MODE_FIXED);//设置tab模式
        ky_find_pwd_tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);//设置tab填满宽度
        TabLayout.Tab tab = ky_find_pwd_tab_layout.newTab();
        TabLayout.Tab tab2 = ky_find_pwd_tab_layout.newTab();

        ky_find_pwd_tab_layout.addTab(tab.setText(mTitleList.get(0)));
        ky_find_pwd_tab_layout.addTab(tab2.setText(mTitleList.get(1)));

        // The first tab added is selected by TabLayout, so showing page 0 here keeps the page and
        // the highlighted tab in step.
        show(mFragmentList.get(0));

        // A null tab or tab view ends the whole loop with return, so no later tab gets a listener
        // either.
        for (int i = 0; i < ky_find_pwd_tab_layout.getTabCount(); i++) {
            TabLayout.Tab tabAt = ky_find_pwd_tab_layout.getTabAt(i);
            if (tabAt == null) {
                return;
            }
            Class<? extends TabLayout.Tab> tabClass = tabAt.getClass();
            Field tabViewField;
            try {
                // 通过反射取得tab的view以设置点击监听
                tabViewField = tabClass.getDeclaredField("view");
                tabViewField.setAccessible(true);
                final View view = (View) tabViewField.get(tabAt);
                if (view == null) {
                    return;
                }
                // The index is stored as the tag so the listener reads it back, for example tag 1
                // leads to show(mFragmentList.get(1)).
                view.setTag(Integer.valueOf(i));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tags other than 0 or 1 match no branch and leave the current page in
                        // place.
                        int i = (int) view.getTag();
                        if (i == 0) {
                            show(mFragmentList.get(0));
                        } else if (1 == i) {
                            show(mFragmentList.get(1));
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void fillViewHolder(ViewGroup viewGroup) {
        ky_fragment_update_pwd = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_update_pwd"));

        int widthPixels = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        int heightPixels = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height_long"));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(widthPixels, heightPixels);
        viewGroup.addView(ky_fragment_update_pwd, layoutParams);

        // initView runs only after the layout has been added, because it needs
        // ky_fragment_update_pwd set.
        initView();
    }

    @Override
    public void onClick(View v) {
        // Back pops this screen, returning to the fragment that started it.
        if (v.getId() == ResourceUtils.getViewId("ky_button_back")) {
            pop();
        }
    }
}

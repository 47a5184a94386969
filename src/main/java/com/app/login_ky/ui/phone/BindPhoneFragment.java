/*
 * Shows a phone-binding page inside a host dialog: fillViewHolder inflates the layout into the
 * container and then wires its views, and clicks forward the phone number, the "+"-prefixed area
 * code and the code to a VerifyOperatePresenter. The presenter calls back onPhoneOperateSuccess
 * with 1 after a code is sent, which starts a 60-second countdown that locks the send button, and
 * with 2 after binding succeeds. The isweb argument set in newInstance decides whether success
 * just returns to the previous page or shows a hint dialog and asks the host dialog to dismiss. A
 * country-code popup writes the chosen zone back into the area-code text.
 */
package com.app.login_ky.ui.phone;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.NoDoubleClickUtils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.dialog.KyHintActivityDialog;
import com.app.login_ky.ui.phone.adapter.CountryListAdapter;
import com.app.login_ky.ui.phone.presenter.VerifyOperatePresenter;
import com.app.login_ky.ui.phone.view.VerifyOperateView;

import java.util.Arrays;

/**
 * 绑定手机的页面
 */
public class BindPhoneFragment extends SupportBaseFragment implements VerifyOperateView, View.OnClickListener {

    View ky_fragment_bind_phone; // 布局

    private EditText ky_edit_phone_input; // 输入手机号

    private EditText ky_edit_code_input; // 输入验证码

    private TextView ky_button_send_code; // 手机获取验证码

    private FrameLayout ky_layout_phone;  // 选择手机区号布局

    private TextView ky_text_zone_input; // 展示手机区号

    /**
     * Created anew by each successful code request; only the most recent one is referenced, and
     * that is the one cancelled in onDestroyView.
     */
    private CountDownTimer timer; // 获取验证码的定时器

    private VerifyOperatePresenter operatePresenter; // 执行逻辑的类

    boolean isWeb = false;  // 是否是支持从官网跳转过来


    /**
     * Stores isWeb under the "isweb" key so initView can read it back from the arguments; the host
     * dialog goes to the constructor.
     */
    public static BindPhoneFragment newInstance(ISupportDialog supportDialog, boolean isWeb) {
        BindPhoneFragment fragment = new BindPhoneFragment(supportDialog);
        Bundle arg = new Bundle();
        arg.putBoolean("isweb", isWeb);
        fragment.setArguments(arg);
        return fragment;
    }

    public BindPhoneFragment(ISupportDialog iSupportDialog) {
        super(iSupportDialog);
    }

    /**
     * Must run after ky_fragment_bind_phone is set, since every lookup goes through it; ids are
     * resolved by name through ResourceUtils.
     */
    public void initView() {
        // Without arguments isWeb keeps its default false, so a successful bind takes the
        // hint-dialog path.
        if (getArguments() != null) {
            isWeb = getArguments().getBoolean("isweb");
        }
        // The presenter gets this fragment as its view and reports results back through
        // onPhoneOperateSuccess and the loading methods.
        operatePresenter = new VerifyOperatePresenter(this);
        ky_fragment_bind_phone.findViewById(ResourceUtils.getViewId("ky_button_back")).setOnClickListener(this);
        ky_fragment_bind_phone.findViewById(ResourceUtils.getViewId("ky_button_close")).setOnClickListener(this);
        ky_text_zone_input = ky_fragment_bind_phone.findViewById(ResourceUtils.getViewId("ky_text_zone_input"));
        ky_edit_phone_input = ky_fragment_bind_phone.findViewById(ResourceUtils.getViewId("ky_edit_phone_input"));
        ky_edit_code_input = ky_fragment_bind_phone.findViewById(ResourceUtils.getViewId("ky_edit_code_input"));
        ky_button_send_code = ky_fragment_bind_phone.findViewById(ResourceUtils.getViewId("ky_button_send_code"));
        LinearLayout layout = ky_fragment_bind_phone.findViewById(ResourceUtils.getViewId("ky_layout_choose_country"));
        ky_layout_phone = ky_fragment_bind_phone.findViewById(ResourceUtils.getViewId("ky_layout_phone"));

        Button btn = ky_fragment_bind_phone.findViewById(ResourceUtils.getViewId("ky_button_confirm")); // 引导手机绑定
        ky_button_send_code.setOnClickListener(this);
        btn.setOnClickListener(this);
        layout.setOnClickListener(this);
        // Send-code labels longer than 10 characters are shrunk to text size 9 (scaled pixels by
        // default) so they fit the button.
        if (ky_button_send_code.getText().length() > 10) {
            ky_button_send_code.setTextSize(9);
        }
    }

    @Override
    public void onPhoneOperateSuccess(int operateType) {
        // 1 is what the presenter sends when a phone or email code request succeeds.
        if (operateType == 1) {
            startCountDownTimer();
            showToast(ResourceUtils.getStringId("ky_get_code_success"));
        } else if (operateType == 2) {
            if (isWeb) {
                pop();
                showToast(ResourceUtils.getStringId("ky_upgrade_bind_phone_success"));
            } else {
                // Off the web path the result is shown in a separate hint dialog, and then the
                // host dialog is told to dismiss.
                new KyHintActivityDialog(mContext, KyHintActivityDialog.TYPE_BIND_PHONE, mContext.getString(ResourceUtils.getStringId("ky_upgrade_bind_phone")), mContext.getString(ResourceUtils.getStringId("ky_upgrade_bind_phone_success")), mContext.getString(ResourceUtils.getStringId("ky_play_game_continue"))).show();
                mSupportDialog.onDialogDismiss();
            }
        }
    }

    /**
     * Greys the button and makes it unclickable so no new code can be requested until the
     * countdown ends.
     */
    private void startCountDownTimer() {
        ky_button_send_code.setTextColor(ContextCompat.getColor(mContext, ResourceUtils.getColorId("ky_color_7b7b7b")));
        ky_button_send_code.setClickable(false);
        // Runs 60 seconds with 1-second ticks; each tick shows whole seconds left by integer
        // division, e.g. 45,700 ms left gives 45 followed by the localized second unit.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (ky_button_send_code != null) {
                    String second = millisUntilFinished / 1000 + mContext.getString(ResourceUtils.getStringId("ky_unit_second"));
                    ky_button_send_code.setText(second);
                }
            }

            @Override
            public void onFinish() {
                if (ky_button_send_code != null) {
                    ky_button_send_code.setText(mContext.getString(ResourceUtils.getStringId("ky_login_second_code_send")));
                    ky_button_send_code.setTextColor(ContextCompat.getColor(mContext, ResourceUtils.getColorId("ky_color_eec883")));
                }
                ky_button_send_code.setClickable(true);
            }
        }.start();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getViewId("ky_button_back")) {
            pop();
            return;
        }

        if (v.getId() == ResourceUtils.getViewId("ky_button_close")) {
            mSupportDialog.onDialogDismiss();
            return;
        }

        // Back and close act at once, while send, confirm and the country chooser pass through
        // NoDoubleClickUtils so a quick second tap is dropped.
        if (v.getId() == ResourceUtils.getViewId("ky_button_send_code")) {
            if (!NoDoubleClickUtils.isDoubleClick()) {
                // The area code is passed with its "+" prefix, which the presenter strips; 5 is
                // passed through as the request's type value.
                operatePresenter.getPhoneVerificationCode(ky_edit_phone_input.getText().toString().trim(), ky_text_zone_input.getText().toString().trim(), 5);
            }
            return;
        }

        if (v.getId() == ResourceUtils.getViewId("ky_button_confirm")) {
            if (!NoDoubleClickUtils.isDoubleClick()) {
                // The presenter only checks that the code is non-empty before showing loading and
                // posting.
                operatePresenter.bindingPhone(ky_edit_phone_input.getText().toString().trim(),
                        ky_text_zone_input.getText().toString().trim(),
                        ky_edit_code_input.getText().toString().trim());
            }
            return;
        }

        if (v.getId() == ResourceUtils.getViewId("ky_layout_choose_country")) {
            if (!NoDoubleClickUtils.isDoubleClick()) {
                alertPopWindow();
            }
            return;
        }
    }


    /**
     * 弹框
     */
    private void alertPopWindow() {
        // The popup is as wide as the phone-number row so the list lines up under it.
        PopupWindow popupWindow = new PopupWindow();
        popupWindow.setWidth(ky_layout_phone.getMeasuredWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View popwinView = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("ky_pop_country_layout"), null);
        RecyclerView recyclerView = popwinView.findViewById(ResourceUtils.getViewId("account_list_recyclerView"));
        // Each entry of the Country_Codes array becomes a row; the click listener gets the zone,
        // which is shown with a "+" in front, e.g. 86 becomes +86, the form the presenter strips
        // back.
        String[] strings = mContext.getResources().getStringArray(ResourceUtils.getArray("Country_Codes"));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        CountryListAdapter adapter = new CountryListAdapter(Arrays.asList(strings), new CountryListAdapter.OnCountryClickListener() {
            @Override
            public void onItemClick(String zone) {
                popupWindow.dismiss();
                if (ky_text_zone_input != null) {
                    String areaCode = "+" + zone;
                    ky_text_zone_input.setText(areaCode);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        popupWindow.setContentView(popwinView);
        // With a background drawable set and focusable plus outside-touchable enabled, a touch
        // outside the popup dismisses it.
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
        // On API 24 the popup is placed at the phone row's window coordinates plus its measured
        // height, so its top edge meets the row's bottom; other versions use a plain drop-down
        // anchored to the same row.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] windowPos = new int[2];
            ky_layout_phone.getLocationInWindow(windowPos);//获取View相对窗口的坐标
            popupWindow.showAtLocation(ky_layout_phone, Gravity.NO_GRAVITY, windowPos[0], windowPos[1] + ky_layout_phone.getMeasuredHeight());
        } else {
            popupWindow.showAsDropDown(ky_layout_phone, 0, 0);
        }
    }

    @Override
    public void fillViewHolder(ViewGroup parentViewGroup) {
        // Inflation comes first because initView looks up every child through this view.
        ky_fragment_bind_phone = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_bind_phone"));
        // 添加view到容器中
        parentViewGroup.addView(ky_fragment_bind_phone);
        initView();
    }

    @Override
    public void onDestroyView() {
        // The countdown ends with the page, so it no longer holds or updates the page's views.
        if (timer != null) {
            timer.cancel();
        }
    }
}

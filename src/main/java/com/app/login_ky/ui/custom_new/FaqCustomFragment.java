/*
 * Shows the FAQ list and opens a detail page for a tapped entry. fillViewHolder inflates
 * ky_float_custom_faq_fragment, attaches it and calls initView. initView sets up the back button,
 * the RecyclerView with a FaqListAdapter, and a FaqPresenter that reports to this fragment as its
 * FaqView. It then requests the list once and turns off pull-to-refresh. Results come back through
 * OnTypeListDone or onCheckListDone, which stop the refresh indicator and fill the adapter; the
 * remaining FaqView callbacks do nothing on this page.
 */
package com.app.login_ky.ui.custom_new;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.bean.Faq;
import com.app.login_ky.bean.FeedBackDetail;
import com.app.login_ky.bean.ReplyBean;
import com.app.login_ky.ui.custom.adapter.FaqListAdapter;
import com.app.login_ky.ui.custom_new.presenter.FaqPresenter;
import com.app.login_ky.ui.custom_new.view.FaqView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class FaqCustomFragment extends SupportBaseFragment implements View.OnClickListener, FaqView {

    View ky_float_custom_faq_fragment;

    private View viewBack;

    private FaqPresenter mFaqPresenter;

    private FaqListAdapter mFaqListAdapter;

    private RecyclerView mFaqListRecyclerView;

    private RefreshLayout mRefreshLayout;

    /**
     * page is never changed in this class, so onCheckListDone always takes its replace branch.
     */
    private int page = 1;

    private int pageSize = 1_000_000;

    public FaqCustomFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    public static FaqCustomFragment newInstance(ISupportDialog supportDialog) {
        return new FaqCustomFragment(supportDialog);
    }

    public void initView() {

        viewBack = ky_float_custom_faq_fragment.findViewById(ResourceUtils.getViewId("ky_button_back"));
        viewBack.setOnClickListener(this);
        viewBack.setVisibility(View.VISIBLE);
        mFaqListRecyclerView = ky_float_custom_faq_fragment.findViewById(ResourceUtils.getViewId("question_recyclerView"));

        mRefreshLayout = (RefreshLayout) ky_float_custom_faq_fragment.findViewById(ResourceUtils.getViewId("refreshLayout"));

        mFaqListRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Passing null makes the adapter start with its own empty list until the presenter
        // delivers data.
        mFaqListAdapter = new FaqListAdapter(null, new FaqListAdapter.OnFaqItemClickListener() {

            @Override
            public void onFaqItemClicked(Faq item) {
                // The detail page gets the title and content strings directly, so opening it needs
                // no further request.
                start(FaqDetailFragment.newInstance(mSupportDialog, item.getTitle(), item.getContent()));
            }
        });
        mFaqListRecyclerView.setAdapter(mFaqListAdapter);

        // The presenter is created only after the adapter and refresh layout are assigned, because
        // its callbacks use both.
        mFaqPresenter = new FaqPresenter(this);

        requestData(true);
        // Pull-to-refresh is turned off, so the list is loaded only by the request made just
        // above.
        mRefreshLayout.setEnableRefresh(false);
    }

    private void requestData(boolean isLoadMore) {
        mFaqPresenter.getFAQList(isLoadMore);
    }

    @Override
    public void OnTypeListDone(List<Faq> bean) {
        // finishRefresh stops any refresh indicator before the adapter's rows are replaced with
        // the new list.
        mRefreshLayout.finishRefresh();
        mFaqListAdapter.refreshData(bean);
    }

    @Override
    public void onCheckListDone(List<Faq> bean) {
        // Page 1 replaces the rows. A later page would end load-more as successful and append
        // through loadMoreData, which sends no change notification.
        if (page == 1) {
            mRefreshLayout.finishRefresh();
            mFaqListAdapter.refreshData(bean);
        } else {
            mRefreshLayout.finishLoadMore(true);
            mFaqListAdapter.loadMoreData(bean);
        }
    }

    @Override
    public void onSubmitDone() {

    }

    @Override
    public void onFeedDetailDone(FeedBackDetail bean) {

    }

    @Override
    public void onFeedDetailReplyList(List<ReplyBean> bean) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getViewId("ky_button_back")) {
            // pop goes back to the page that started this one.
            pop();
        }
    }

    @Override
    public void fillViewHolder(ViewGroup rootViewHolder) {
        ky_float_custom_faq_fragment = HolderHelper.getInstance()
                .fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_float_custom_faq_fragment"));
        rootViewHolder.addView(ky_float_custom_faq_fragment);
        initView();
    }
}

/*
 * Lists the user's feedback items in pages through CustomPresenter and a refresh layout. initView
 * builds the list, requests page 1 and then turns pull-to-refresh off, so further pages come only
 * from load-more. onCheckListDone treats the result as a replacement or an append depending on the
 * current page. Tapping an item opens FindBackDetailFragment for it, and the back button starts
 * the home screen.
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
import com.app.login_ky.bean.CheckFeedBackBean;
import com.app.login_ky.bean.FindbackBean;
import com.app.login_ky.bean.PicUpload;
import com.app.login_ky.ui.custom.adapter.FeedBackListAdapter;
import com.app.login_ky.ui.custom_new.presenter.CustomPresenter;
import com.app.login_ky.ui.custom_new.view.CustomView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FindDetailsCustomFragment extends SupportBaseFragment implements View.OnClickListener, CustomView {

    View ky_float_custom_find_detail_fragment;
    /**
     * Page to request next; reset to 1 on refresh and incremented before each load-more, and read
     * again in onCheckListDone to decide between replacing and appending.
     */
    private int page = 1;
    /**
     * Page size sent with every request.
     */
    private int pageSize = 30;
    private List<CheckFeedBackBean.ItemsBean> lists = new ArrayList<>();
    private RecyclerView mFeedBackListRecyclerView;
    private FeedBackListAdapter mFeedBackListAdapter;
    private RefreshLayout mRefreshLayout;
    private CustomPresenter mCustomPresenter;
    private View viewBack;

    public FindDetailsCustomFragment(ISupportDialog mSupportDialog) {
        super(mSupportDialog);
    }

    public static FindDetailsCustomFragment newInstance(ISupportDialog mSupportDialog) {
        return new FindDetailsCustomFragment(mSupportDialog);
    }


    public void initView() {
        viewBack = ky_float_custom_find_detail_fragment.findViewById(ResourceUtils.getViewId("ky_button_back"));
        viewBack.setOnClickListener(this);
        viewBack.setVisibility(View.VISIBLE);
        mFeedBackListRecyclerView = ky_float_custom_find_detail_fragment.findViewById(ResourceUtils.getViewId("question_recyclerView"));

        // These are static fields of ClassicsHeader, so the texts apply to every header created
        // afterwards in the process, not just this one.
        ClassicsHeader.REFRESH_HEADER_PULLING = "pull refresh";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "refreshing...";
        ClassicsHeader.REFRESH_HEADER_LOADING = "loading...";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "release immediately refresh";
        ClassicsHeader.REFRESH_HEADER_FINISH = "refresh complete";
        ClassicsHeader.REFRESH_HEADER_FAILED = "refresh fail";
        mRefreshLayout = (RefreshLayout) ky_float_custom_find_detail_fragment.findViewById(ResourceUtils.getViewId("refreshLayout"));
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                requestData(false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the request, so the response's page matches the value
                // onCheckListDone checks.
                page++;
                requestData(false);
            }
        });
        mFeedBackListRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mFeedBackListAdapter = new FeedBackListAdapter(lists, new FeedBackListAdapter.OnFeedBackItemClickListener() {
            @Override
            public void onFeedBackItemClicked(CheckFeedBackBean.ItemsBean itemsBean) {
                //查询详情
                start(FindBackDetailFragment.newInstance(itemsBean, mSupportDialog));

            }
        });
        mFeedBackListRecyclerView.setAdapter(mFeedBackListAdapter);


        mCustomPresenter = new CustomPresenter(this);
        // Only this first request passes true for show; refresh and load-more pass false.
        requestData(true);
        // Refresh is disabled after the first load, so the onRefresh handler above does not fire
        // from a pull.
        mRefreshLayout.setEnableRefresh(false);

    }

    private void requestData(boolean show) {
        mCustomPresenter.getFeedBackList(page, pageSize, show);

    }

    @Override
    public void onCheckListDone(List<CheckFeedBackBean.ItemsBean> itemsBeans) {
        // Page 1 replaces the list and ends the refresh; any later page is appended and ends the
        // load-more, passing true as success.
        if (page == 1) {
            mRefreshLayout.finishRefresh();
            // The field now refers to the returned list itself, so later pages are added to that
            // list.
            lists = itemsBeans;
            mFeedBackListAdapter.refreshData(itemsBeans);
        } else {
            mRefreshLayout.finishLoadMore(true);
            lists.addAll(itemsBeans);
            mFeedBackListAdapter.loadMoreData(itemsBeans);
        }

    }

    @Override
    public void onFindDetailReplyList(FindbackBean findbackBean) {

    }

    @Override
    public void onCloseFind() {

    }

    @Override
    public void doUploadPicInfo(PicUpload picUpload) {

    }

    @Override
    public void onSubmitDone() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getViewId("ky_button_back")) {
            // Back starts the home screen as a new fragment instead of popping this one.
            start(new CustomNewHomeFragment(mSupportDialog));
        }
    }

    @Override
    public void fillViewHolder(ViewGroup viewGroup) {

        ky_float_custom_find_detail_fragment = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_float_custom_find_detail_fragment"));
        viewGroup.addView(ky_float_custom_find_detail_fragment);

        initView();
    }

}

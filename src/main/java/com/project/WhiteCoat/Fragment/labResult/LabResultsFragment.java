/*
 * Shows a paged list of lab results, with a segment toggle between the user's own results and a
 * child's, and opens a result's details when it is tapped. List pages are fetched directly from
 * NetworkService in loadData, while LabResultsPresenter fetches only the single result named by an
 * opening notification. The segment listener and the endless-scroll callback share pageIndex:
 * switching tabs reloads page 1, and scrolling asks for the page after the last one that returned
 * results.
 */
package com.project.WhiteCoat.Fragment.labResult;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.item.EmptyPlaceholderItem;
import com.project.WhiteCoat.Adapter.item.LabResultItem;
import com.project.WhiteCoat.Adapter.item.LoadMoreItem;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Fragment.LabResultDetailsFragment;
import com.project.WhiteCoat.Parser.LabResult;
import com.project.WhiteCoat.Parser.LabResultResponse;
import com.project.WhiteCoat.Parser.NotificationInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LabResultsFragment extends BaseFragmentNew implements LabResultContact.View {

    public static final int TAB_MYSELF = 0;
    public static final int TAB_MY_CHILD = 1;

    private FlexibleAdapter<AbstractFlexibleItem> adapter;
    private final LoadMoreItem loadMoreItem = new LoadMoreItem();
    /**
     * Set only through newInstance. When present, it picks the child tab and triggers one detail
     * fetch, and it is cleared after navigating.
     */
    private NotificationInfo notificationInfo;
    private LabResultsPresenter mPresenter;
    /**
     * Takes TAB_MYSELF or TAB_MY_CHILD. It is chosen in onCreate before the views exist, and
     * setupUI reads it to pick the initial segment.
     */
    private int selectedTabIndex = 0;
    /**
     * Records the last page that returned results, so the next load-more requests pageIndex + 1.
     */
    private int pageIndex = 1;

    @BindView(R.id.lab_result_segmentControl) RadioGroup segmentControl;
    @BindView(R.id.lab_result_rvLabResults) RecyclerView rvLabResults;

    public static LabResultsFragment newInstance(final NotificationInfo notificationInfo) {
        LabResultsFragment fragment = new LabResultsFragment();
        fragment.notificationInfo = notificationInfo;
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_lab_results;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new LabResultsPresenter(this);
        // A notification about a child opens the child tab instead of the user's own tab.
        if (notificationInfo != null && notificationInfo.isChild()) {
            selectedTabIndex = 1;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupUI();

        // The list loads through setupUI in any case. The notification's result is fetched
        // alongside it and opened in onGetLabResultDetailSuccess.
        if (notificationInfo != null) {
            mPresenter.getLabResultDetail(notificationInfo.getKeyID());
        }
    }

    private void setupUI() {
        adapter = new FlexibleAdapter<AbstractFlexibleItem>(new ArrayList<>());
        adapter.addListener((FlexibleAdapter.OnItemClickListener) (v, position) -> {
            AbstractFlexibleItem item = adapter.getItem(position);
            if (item instanceof LabResultItem) {
                LabResultItem labResultItem = (LabResultItem) item;
                getBaseActivity().pushFragment(LabResultDetailsFragment.newInstance(labResultItem.getLabResult(), labResultItem.isForChild()));
            }
            return false;
        });
        // Shows loadMoreItem at the list end and calls onLoadMore when it is reached. Loading at
        // start-up is off, so the first page comes from the segment listener.
        adapter.setEndlessScrollListener(new FlexibleAdapter.EndlessScrollListener() {
            @Override
            public void onLoadMore(int lastPosition, int currentPage) {
                // The tab is read from the checked segment rather than from selectedTabIndex. The
                // adapter's currentPage is ignored in favour of pageIndex.
                final boolean getMyTest = segmentControl.getCheckedRadioButtonId() == R.id.segment_start;
                loadData(getMyTest, pageIndex + 1);
            }

            @Override
            public void noMoreLoad(int newItemsSize) {

            }
        }, loadMoreItem).setEndlessPageSize(10).setLoadingMoreAtStartUp(false);
        rvLabResults.setAdapter(adapter);

        segmentControl.setOnCheckedChangeListener((group, checkedId) -> {
            // Any tab switch restarts paging at page 1 and replaces the list.
            pageIndex = 1;

            switch (checkedId) {
                case R.id.segment_start:
                    selectedTabIndex = TAB_MYSELF;
                    loadData(true, 1);
                    break;
                case R.id.segment_end:
                    selectedTabIndex = TAB_MY_CHILD;
                    loadData(false, 1);
                    break;
            }

            // Puts the progress item back so endless scrolling continues on the newly chosen tab.
            adapter.setEndlessProgressItem(loadMoreItem);
        });

        // Checking a segment after the listener is registered lets that listener perform the first
        // load.
        if (selectedTabIndex == 0) {
            segmentControl.check(R.id.segment_start);
        } else {
            segmentControl.check(R.id.segment_end);
        }



    }

    private void loadData(boolean self, int pageNumber) {

        // Page 1 replaces the list, and any later page is appended through the endless-scroll
        // path.
        boolean isLoadMore = pageNumber > 1;

        RxDisposeManager.instance.add(NetworkService.getLabResults(self, pageNumber)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<LabResultResponse>() {

                    @Override
                    public void onNext(LabResultResponse labResultResponse) {

                        if (labResultResponse != null && labResultResponse.laboratories != null && labResultResponse.laboratories.size() > 0) {
                            // pageIndex advances only when a page returned results, so an empty or
                            // failed load-more leaves it unchanged.
                            pageIndex = pageNumber;

                            // The child flag is the inverse of self, so the own tab yields items
                            // with forChild false.
                            List<AbstractFlexibleItem> items = getItems(labResultResponse, !self);

                            if (!isLoadMore) {
                                adapter.clear();
                                adapter.addItems(0, items);
                                adapter.notifyDataSetChanged();
                                rvLabResults.scrollToPosition(0);
                            } else {
                                adapter.onLoadMoreComplete(items);
                            }

                        } else {
                            // An empty first page shows a single placeholder with the
                            // empty-results message instead of a blank list.
                            if (!isLoadMore) {
                                adapter.clear();

                                String errorDescMessage = getString(R.string.lab_result_empty_desc);

                                EmptyPlaceholderItem emptyCaseEndItem = new EmptyPlaceholderItem.Builder(null, errorDescMessage, null, null).build();
                                adapter.addItem(emptyCaseEndItem);

                                adapter.notifyDataSetChanged();
                                rvLabResults.scrollToPosition(0);

                            } else {

                                // Passing null reports that this load-more produced no items.
                                adapter.onLoadMoreComplete(null);

                            }
                        }
                    }

                }));
    }

    /**
     * Wraps each laboratory entry in a LabResultItem with the blue style off. It returns null when
     * the response has no entries, which loadData avoids by checking first.
     */
    private List<AbstractFlexibleItem> getItems(LabResultResponse result, boolean forChild) {

        List<AbstractFlexibleItem> items = null;

        if (result != null && result.laboratories != null && result.laboratories.size() > 0) {
            items = new ArrayList<>();

            for (LabResult labResult : result.laboratories) {
                LabResultItem labResultItem = new LabResultItem(labResult, forChild);
                labResultItem.setBlueUI(false);
                items.add(labResultItem);
            }
        }

        return items;
    }

    @Override
    public void onGetLabResultDetailSuccess(LabResult labResult) {
        // Opens the detail once, then clears the notification so a later result cannot push it
        // again.
        if (notificationInfo != null) {
            getBaseActivity().pushFragment(LabResultDetailsFragment.newInstance(labResult,notificationInfo.isChild()));
            notificationInfo = null;
        }
    }
}

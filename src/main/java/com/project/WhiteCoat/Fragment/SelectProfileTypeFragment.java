/*
 * Lists the consult profile types the server offers for a given child, profile type and consult
 * type, and opens the next screen for the type the user picks. The factory methods put the options
 * into an arguments Bundle, and onCreate copies them into fields. onViewCreated builds the adapter
 * with its selection listener, and the request runs once the fragment transition ends. Picking a
 * type logs tracking event 063, then pushes ActiveSubscriptionFragment for subscription types or
 * ConfirmProfileTypeFragment for the rest.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.ConsultProfileTypeAdapter;
import com.project.WhiteCoat.Adapter.decorator.SpacesItemDecoration;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Fragment.subscription_profile.ActiveSubscriptionFragment;
import com.project.WhiteCoat.Parser.ConsultProfileType;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class SelectProfileTypeFragment extends BaseFragmentNew {
    protected final static String ARG_IS_BLUE_UI = "ARG_IS_BLUE_UI";
    protected final static String ARG_FROM_MORE_TAB = "ARG_FROM_MORE_TAB";
    protected final static String ARG_CHILD_ID = "ARG_CHILD_ID";
    protected final static String ARG_PROFILE_TYPE = "arg_profile_type";
    protected final static String ARG_CONSULT_TYPE = "arg_consult_type";

    @BindView(R.id.select_profile_type_rvProfileType)
    RecyclerView rvProfileType;

    private ConsultProfileTypeAdapter adapter;
    private CompositeSubscription subscription;

    private boolean isBlueUI;
    private boolean isFromMoreTab;
    private String childId;
    private int consultType;
    private int profileType;
    {
        profileType = 0;
    }

    /**
     * consultType is kept in the arguments, so it is restored if the fragment is recreated.
     */
    public static SelectProfileTypeFragment newInstance(boolean isBlueUI, boolean isFromMoreTab, String childId, int consultType,int profileType) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_BLUE_UI, isBlueUI);
        args.putBoolean(ARG_FROM_MORE_TAB, isFromMoreTab);
        args.putString(ARG_CHILD_ID, childId);
        args.putInt(ARG_PROFILE_TYPE, profileType);
        args.putInt(ARG_CONSULT_TYPE, consultType);

        SelectProfileTypeFragment selectProfileTypeFragment = new SelectProfileTypeFragment();
        // The field is set before onCreate runs, so it serves as the fallback when onCreate reads
        // ARG_CONSULT_TYPE.
        selectProfileTypeFragment.consultType = consultType;
        selectProfileTypeFragment.setArguments(args);

        return selectProfileTypeFragment;
    }
    /**
     * Subscription variant: red styling, marked as from the More tab, profile type 1 and no child
     * id, so onCreate reads childId as null.
     */
    public static SelectProfileTypeFragment newInstanceSubs(int consultType) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_BLUE_UI, false);
        args.putBoolean(ARG_FROM_MORE_TAB, true);
        args.putInt(ARG_PROFILE_TYPE, 1);
        args.putInt(ARG_CONSULT_TYPE, consultType);

        SelectProfileTypeFragment selectProfileTypeFragment = new SelectProfileTypeFragment();
        selectProfileTypeFragment.consultType = consultType;
        selectProfileTypeFragment.setArguments(args);

        return selectProfileTypeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep their defaults: both flags false, childId null,
        // profile type 0, and consult type as the factory set it.
        if (getArguments() != null) {
            isBlueUI = getArguments().getBoolean(ARG_IS_BLUE_UI);
            isFromMoreTab = getArguments().getBoolean(ARG_FROM_MORE_TAB);
            childId = getArguments().getString(ARG_CHILD_ID);
            profileType = getArguments().getInt(ARG_PROFILE_TYPE);
            consultType = getArguments().getInt(ARG_CONSULT_TYPE, consultType);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        subscription = new CompositeSubscription();
        setupUI();
    }

    @Override
    protected void onFragmentTransitionEnd() {
        super.onFragmentTransitionEnd();

        loadData();
    }

    @Override
    public void onDestroyView() {
        // Cancels a type request still in flight when the view is destroyed.
        if(subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_select_profile_type;
    }

    private void setupUI() {
        adapter = new ConsultProfileTypeAdapter(isBlueUI);
        // Tracking is logged before navigation for every pick, with the chosen type's id mapped
        // through TrackingUtils.
        adapter.setOnSelectProfileTypeListener((position, consultProfileTypeMain) -> {
            // Tracking
            TrackingService.logAnalytics("063",
                    new EventProperty()
                            .put("Added New Profile", true)
                            .put("Profile Type", TrackingUtils.getProfileTypeValue(consultProfileTypeMain.id)));

            // The subscription screen gets the type's id and name. The confirm screen gets the id
            // plus this fragment's colour, More-tab flag and childId.
            if (consultProfileTypeMain.isSubscription) {
                getBaseActivity().pushFragment(ActiveSubscriptionFragment.newInstance(consultProfileTypeMain.id, consultProfileTypeMain.name, isBlueUI));
            } else {
                getBaseActivity().pushFragment(
                        ConfirmProfileTypeFragment.newInstance(isBlueUI, consultProfileTypeMain.id, isFromMoreTab, childId));
            }
        });
        rvProfileType.setAdapter(adapter);

        int margin = (int) getResources().getDimension(R.dimen.vertical_margin);
        rvProfileType.addItemDecoration(new SpacesItemDecoration(margin, true));
    }

    private void loadData() {
        // No loading indicator is shown for this request. A null list leaves the adapter's current
        // data in place.
        subscription.add(NetworkService.getConsultProfileTypes(childId, profileType, consultType).subscribe(new SubscriberImpl<List<ConsultProfileType>>() {
            @Override
            public void onNext(List<ConsultProfileType> consultProfileTypes) {
                if (consultProfileTypes != null) {
                    adapter.setData(consultProfileTypes);
                    adapter.notifyDataSetChanged();
                }
            }
        }));
    }
}

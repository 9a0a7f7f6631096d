/*
 * Shows a list of specialisations for the user to pick from. On view creation it builds a
 * FlexibleAdapter holding a header with the profile's full name, then fetches specialisations from
 * the network and appends one item per entry. The hosting activity must implement
 * PreConsultContact.SymptomListener. It supplies the profile, and when an item fires its callback
 * it receives the chosen specialisation and is asked to move to the next page. A loading indicator
 * is shown while the request runs.
 */
package com.project.WhiteCoat.Fragment.select_specialist;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.item.SpecialistFlexItem;
import com.project.WhiteCoat.Adapter.item.SpecialistHeaderFlexItem;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Parser.response.specialist.Specialisation;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.pre_consult.PreConsultContact;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

public class SelectSpecialist extends BaseFragmentNew {
    @BindView(R.id.rcv_specialist)
    RecyclerView rcvSpecialist;

    FlexibleAdapter<AbstractFlexibleItem> adapter;

    /**
     * Set from the host context in onAttach; onUISetup and every item callback use it.
     */
    PreConsultContact.SymptomListener symptomListener;

    public static SelectSpecialist newInstance() {
        return new SelectSpecialist();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_select_specialist;
    }

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the host does not implement SymptomListener, so
        // this fragment can only be attached to such a host.
        this.symptomListener = (PreConsultContact.SymptomListener) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onUISetup must run first: it creates the adapter that onNext adds to, so reversing these
        // calls would leave adapter null when data arrives.
        onUISetup();
        onLoadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume rather than once, so the title and close icon are reapplied each time
        // the fragment comes back to the foreground.
        setToolbarTitle(getString(R.string.select_specialisation));
        setButtonRightDrawable(R.drawable.icon_close);
    }

    private void onUISetup() {
        ProfileInfo2 profileInfo = symptomListener.getProfile();
        adapter = new FlexibleAdapter<>(new ArrayList<>());
        // The header is added before any network data, so it stays at position 0 with the
        // specialisations listed after it.
        adapter.addItem(new SpecialistHeaderFlexItem(profileInfo.getFullName()));
        rcvSpecialist.setAdapter(adapter);
    }

    private void onLoadData() {
        // Loading is hidden on both terminate and unsubscribe, so the indicator clears after
        // success, error or cancellation; both may fire, hiding it twice.
        NetworkService.getSpecilisation()
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .doOnUnsubscribe(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<List<Specialisation>>() {
                    @Override
                    public void onNext(List<Specialisation> specialisations) {
                        super.onNext(specialisations);
                        for (int i = 0; i < specialisations.size(); i++) {
                            // i == 9 is true only for the tenth entry (index 9), so a list of
                            // fewer than ten never passes true; the callback stores the selection
                            // and then advances the page.
                            adapter.addItem(new SpecialistFlexItem(specialisations.get(i), i == 9, callBack -> {
                                symptomListener.setSpecialisation(callBack);
                                symptomListener.onGoNextPage();
                            }));
                            // Runs inside the loop, so the whole list is refreshed once per
                            // appended item.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}

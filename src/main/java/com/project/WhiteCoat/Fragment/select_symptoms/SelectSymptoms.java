/*
 * Lets the user mark symptoms from a fixed grid of ten slots, greeting them by name, and shows
 * either a Next button or a Skip label depending on the selection. The symptom list comes from the
 * host's SymptomListener, and the host also receives a timestamp each time the view is created.
 * Each slot view is given this fragment as its listener and calls onChangedState, which recomputes
 * which control is visible. Next and Skip both just ask the host to go to the next page.
 */
package com.project.WhiteCoat.Fragment.select_symptoms;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.CustomView.SymptomItemView;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.pre_consult.PreConsultContact;
import com.project.WhiteCoat.model.SymptomModel;

import java.util.List;

/**
 * Implementing OnSymtomListener lets each slot view report state changes back through
 * onChangedState.
 */
public class SelectSymptoms extends BaseFragmentNew implements SymptomItemView.OnSymtomListener {
    /**
     * The ten symptom views pair by number with the ten frame layouts below; slot n shows list
     * entry n-1.
     */
    @BindView(R.id.sv_symptom1)
    SymptomItemView svSymptom1;
    @BindView(R.id.sv_symptom2)
    SymptomItemView svSymptom2;
    @BindView(R.id.sv_symptom3)
    SymptomItemView svSymptom3;
    @BindView(R.id.sv_symptom4)
    SymptomItemView svSymptom4;
    @BindView(R.id.sv_symptom5)
    SymptomItemView svSymptom5;
    @BindView(R.id.sv_symptom6)
    SymptomItemView svSymptom6;
    @BindView(R.id.sv_symptom7)
    SymptomItemView svSymptom7;
    @BindView(R.id.sv_symptom8)
    SymptomItemView svSymptom8;
    @BindView(R.id.sv_symptom9)
    SymptomItemView svSymptom9;
    @BindView(R.id.sv_symptom10)
    SymptomItemView svSymptom10;
    @BindView(R.id.rl_frame1)
    RelativeLayout rlFrame1;
    @BindView(R.id.rl_frame2)
    RelativeLayout rlFrame2;
    @BindView(R.id.rl_frame3)
    RelativeLayout rlFrame3;
    @BindView(R.id.rl_frame4)
    RelativeLayout rlFrame4;
    @BindView(R.id.rl_frame5)
    RelativeLayout rlFrame5;
    @BindView(R.id.rl_frame6)
    RelativeLayout rlFrame6;
    @BindView(R.id.rl_frame7)
    RelativeLayout rlFrame7;
    @BindView(R.id.rl_frame8)
    RelativeLayout rlFrame8;
    @BindView(R.id.rl_frame9)
    RelativeLayout rlFrame9;
    @BindView(R.id.rl_frame10)
    RelativeLayout rlFrame10;
    @BindView(R.id.lblHello)
    TextView lblHello;
    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.lblSkip)
    TextView tvSkip;

    /**
     * Set from the host context in onAttach; supplies the symptom list, the profile and page
     * navigation.
     */
    PreConsultContact.SymptomListener symptomListener;

    /**
     * Taken from the host in onInitData; checkToShowButton reads its selection state.
     */
    private List<SymptomModel> symptomInfos;

    public static SelectSymptoms newInstance() {
        return new SelectSymptoms();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.symptom1;
    }

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the host does not implement SymptomListener.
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
        // onInitData must come first because onSetupUI and checkToShowButton read symptomInfos.
        onInitData();
        onSetupUI();
        onSetupEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.let_begin));
        setButtonRightDrawable(R.drawable.icon_close);
    }

    private void onInitData() {
        symptomInfos = symptomListener.getSymptomsModel();
        // Recorded on every view creation, so returning to this page overwrites the earlier
        // timestamp.
        symptomListener.setSymptomTimestamp(System.currentTimeMillis());
        // Runs before the slots are bound, so the initial Next/Skip state reflects selections
        // already in the list.
        checkToShowButton();
    }

    public void onSetupUI() {
        ProfileInfo2 profileInfo = symptomListener.getProfile();
        // With a null profile the greeting keeps whatever text the layout gives it.
        if (profileInfo != null) {
            lblHello.setText(String.format("Hello %s!", profileInfo.getFullName()));
        }
        // The slots are filled only when there are exactly ten entries; with 9 or 11, for example,
        // none of the views is given a symptom.
        if (symptomInfos.size() == 10) {
            svSymptom1.setSymtom(symptomInfos.get(0), rlFrame1, this);
            svSymptom2.setSymtom(symptomInfos.get(1), rlFrame2, this);
            svSymptom3.setSymtom(symptomInfos.get(2), rlFrame3, this);
            svSymptom4.setSymtom(symptomInfos.get(3), rlFrame4, this);
            svSymptom5.setSymtom(symptomInfos.get(4), rlFrame5, this);
            svSymptom6.setSymtom(symptomInfos.get(5), rlFrame6, this);
            svSymptom7.setSymtom(symptomInfos.get(6), rlFrame7, this);
            svSymptom8.setSymtom(symptomInfos.get(7), rlFrame8, this);
            svSymptom9.setSymtom(symptomInfos.get(8), rlFrame9, this);
            svSymptom10.setSymtom(symptomInfos.get(9), rlFrame10, this);
        }
    }

    @Override
    public void onChangedState() {
        checkToShowButton();
    }

    private void onSetupEvent() {
        // Both controls advance in the same way; checkToShowButton keeps exactly one of them
        // visible.
        btnNext.setOnClickListener(view -> {
            symptomListener.onGoNextPage();
        });
        tvSkip.setOnClickListener(view -> {
            symptomListener.onGoNextPage();
        });
    }

    /**
     * When checkExistSelected returns true, Next is shown and Skip hidden, otherwise the reverse;
     * GONE also removes the hidden control from the layout.
     */
    private void checkToShowButton() {
        if (SymptomModel.checkExistSelected(symptomInfos)) {
            btnNext.setVisibility(View.VISIBLE);
            tvSkip.setVisibility(View.GONE);
        } else {
            btnNext.setVisibility(View.GONE);
            tvSkip.setVisibility(View.VISIBLE);
        }
    }
}

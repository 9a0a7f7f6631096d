/*
 * Drives a pager with three kinds of page: a country picker, a list of rows that each pair a
 * medicine with a reaction, and a plain page for any later position. Medicine, reaction and
 * country tables come from SettingInfo, and any saved pairs come from the profile held by
 * MainActivity. Each row's choices sit in two parallel lists at the row's index, with null for an
 * unfilled slot, and totalRecordMedication2 holds the last row index. Suggestion adapters report
 * picks back through this class's own callBackPopup, which stores the pick and may add a blank
 * row. State changes go to the outer popupCallback as POPUP_SET_BUTTON calls whose first argument
 * is 1, 2 or 3.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.CountryInfo;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Parser.response.profile.MedicineInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * Implements PopupCallback so the dropdown adapters it creates can pass selections straight back
 * to it.
 */
public class TravelAdviceViewPager extends PagerAdapter implements PopupCallback {
    /**
     * Outer listener; gets POPUP_SET_BUTTON calls from setCurrentItem, the trash button and
     * country selection.
     */
    private PopupCallback                           popupCallback;
    /**
     * Self reference handed to the suggestion adapters, because inside the anonymous listeners
     * "this" is the listener rather than the pager.
     */
    private PopupCallback                           thisPopupCallback;

    private ViewPager                               viewPager;
    private SettingInfo                             settingInfo;
    private String[]                                titles;

    /**
     * Pages are inflated once and cached, so instantiateItem reuses the same view objects after
     * destroyItem has detached them.
     */
    private View                                    pageView1, pageView2, pageView3;
    private Handler                                 handler;

    public  View                                    mCurrentView;
    public  boolean                                 showAdvanceTimer;

    /**
     * The plain fields hold the last filter result and the "all" fields the full tables from
     * SettingInfo; the filter methods point the plain fields back at the full tables when nothing
     * matches.
     */
    private Hashtable                               medicineInfos2;
    private Hashtable                               medicineReactionInfos;
    private Hashtable                               allMedicineInfos2;
    private Hashtable                               allMedicineReactionInfos;

    public  int currentPostion;

    private String                                  layerId;
    private Context                                 context;
    private int                                     NUM_VIEWS;
    /**
     * Index of the last row in the two parallel lists; a new blank row goes in at this value plus
     * one.
     */
    private int                                     totalDrugAllergy = 0, totalRecordMedication2;
    private List<CountryInfo>                       countryInfos;
    /**
     * Medicine choice per row; index i matches index i of medicationReactionResultList, and null
     * means not yet chosen or removed.
     */
    private List<MedicineInfo>                      medicineResultList2 = new ArrayList<MedicineInfo>();
    private List<MedicineInfo>                      medicationReactionResultList = new ArrayList<MedicineInfo>();
    private List<String>                            drugAllergyList = new ArrayList<String>();
    private MedicationReactionListAdapter           medicationReactionListAdapter;
    private MedicationListAdapter                   medicineListAdapter2;
    private MedicationListAdapter                   medicineListAdapter;
    private CountryAdapter                          countryAdapter = null;
    private AutoCompleteTextView                    countryAutoCompleteText;
    private TextView                                lblNo;
    private TextView                                lblYes;
    private LinearLayout                            medicationListLayout;
    private RelativeLayout                          countryLayout;
    private RelativeLayout                          dropdownLayout;
    private RelativeLayout                          countryCoverLayout;
    private CountryInfo                             selectedCountryInfo;
    private String                                  typeOfCar;
    private boolean                                 isPregnant = true;
    private View                                    viewLine;

    //medicine
    private LinearLayout                            medicineReactionListLayout;

    /**
     * Tables must be loaded before initProfileData, which looks up profile keys in
     * allMedicineInfos2 and allMedicineReactionInfos; context must be a MainActivity or
     * initProfileData's cast fails.
     */
    public TravelAdviceViewPager(Context context,String[] titles,
                              PopupCallback popupCallback, ViewPager viewPager,
                              SettingInfo settingInfo,
                              String layerId){
        super();
        this.titles = titles;
        this.context = context;
        this.popupCallback = popupCallback;
        this.viewPager = viewPager;
        this.thisPopupCallback = this;
        this.handler = new Handler();
        this.layerId = layerId;
        this.settingInfo = settingInfo;
        NUM_VIEWS = titles.length;

        getCountryList();
        getMedicationList();
        getMedicationReactionList();

        initProfileData();
    }

    public CountryInfo getSelectedCountryInfo() {
        return selectedCountryInfo;
    }

    /**
     * Loads the full medicine table and makes it the current filter result, returning the same
     * Hashtable reference.
     */
    public Hashtable getMedicationList() {
        allMedicineInfos2 = settingInfo.getMedicineInfos();
        medicineInfos2 = allMedicineInfos2;

        return allMedicineInfos2;
    }

    public void getCountryList(){
        countryInfos = settingInfo.getCountryInfos();
    }

    /**
     * Same pattern as getMedicationList, for the reaction table.
     */
    public Hashtable getMedicationReactionList() {
        allMedicineReactionInfos = settingInfo.getMedicationReactionHashtable();
        medicineReactionInfos = allMedicineReactionInfos;

        return allMedicineReactionInfos;
    }

    public List<MedicineInfo> getMedicineResultList() {
        return medicineResultList2;
    }

    public List<MedicineInfo> getMedicationReactionResultList() {
        return medicationReactionResultList;
    }

    /**
     * Rebuilds the saved medicine/reaction pairs from the profile by looking up each stored key; a
     * key missing from the tables leaves a null slot. With three allergies, slots 0 to 2 are
     * filled and totalRecordMedication2 ends at 2.
     */
    private void initProfileData() {
        ProfileInfo2 profileInfo2 = ((MainActivity)context).getProfileInfo2();

        // Returns early with empty lists when there is no profile, no reaction list or no
        // allergies; totalRecordMedication2 then stays 0.
        if (profileInfo2 == null || profileInfo2.getMedicationReactions() == null || profileInfo2.getAllergies().size() <= 0) {
            return;
        } else {

            int length = profileInfo2.getAllergies().size();
            for (int i = 0; i  < length; i++) {
                totalRecordMedication2 = i;
                // Inserting at i while the loop counts up from an empty list is just an append, so
                // both lists grow together.
                medicationReactionResultList.add(i, allMedicineReactionInfos.get(profileInfo2.getMedicationReactions().get(i)) != null ?
                        (MedicineInfo)allMedicineReactionInfos.get(profileInfo2.getMedicationReactions().get(i)):
                        null);

                medicineResultList2.add(totalRecordMedication2, allMedicineInfos2.get(profileInfo2.getAllergies().get(i)) != null ?
                        (MedicineInfo)allMedicineInfos2.get(profileInfo2.getAllergies().get(i)):
                        null);
            }
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Remembers the view the pager treats as the current page.
        mCurrentView = (View)object;
    }

    public void dismissedAllView() {

    }

    public void dismissView(int currentIndex) {

    }

    public void resetAllPopup() {

    }

    public void startInimate() {

    }

    /**
     * Only page 0 is gated: going past it needs a chosen country, and every other page returns
     * true.
     */
    public boolean checkIsAllowtoGoNext(int currentPage) {
        if (currentPage == 0 && selectedCountryInfo == null){
            return false;
        }

        return true;
    }

    @Override
    public int getCount() {
        // Positions above 1 all map to the third layout in instantiateItem, so extra titles repeat
        // that page.
        return titles.length;
    }

    @Override
    public float getPageWidth(int position) {
        return 1f;
    }

    /**
     * Makes the pager ask the adapter for its pages again.
     */
    public void setShowAdvanceTimer(boolean showAdvanceTimer) {
        this.showAdvanceTimer = showAdvanceTimer;
        notifyDataSetChanged();
    }

    /**
     * Does not move the pager; it only reports to the outer callback. Page 1 sends 2 when either
     * list is empty and 1 otherwise, pages 0 and 2 send 1, and other positions send nothing.
     */
    public void setCurrentItem(int position) {
        if (position == 0) {
            popupCallback.callBackPopup(1, APIConstants.POPUP_SET_BUTTON, 0, null);
        } else if (position == 1) {
            if (medicineResultList2 == null || medicineResultList2.size() <= 0
                    || medicationReactionResultList == null || medicationReactionResultList.size() <= 0) {
                popupCallback.callBackPopup(2, APIConstants.POPUP_SET_BUTTON, 0, null);
            } else {
                popupCallback.callBackPopup(1, APIConstants.POPUP_SET_BUTTON, 0, null);
            }
        } else if (position == 2) {
            popupCallback.callBackPopup(1, APIConstants.POPUP_SET_BUTTON, 0, null);
        }
    }

    //region reaction time
    public void checkToAddNewViewMedicineReaction(int position, RelativeLayout medicineReactionLayout) {
        // Runs after a medicine or reaction is picked for a row. When both slots of that row are
        // filled and it is the last row (totalRecordMedication2 <= position), a blank row is
        // appended; e.g. with rows 0 and 1, finishing row 1 raises the counter to 2 and adds row
        // 2.
        if (medicineResultList2.get(position) != null && medicationReactionResultList.get(position) != null) {
            if (totalRecordMedication2 <= position) {
                totalRecordMedication2 = totalRecordMedication2 + 1;
                // The new row captures index totalRecordMedication2, so both lists are grown below
                // to make that index valid for its listeners.
                medicineReactionListLayout.addView(getMedicineReactionLayout(context, totalRecordMedication2, null, null));

                medicationReactionResultList.add(totalRecordMedication2, null);
                medicineResultList2.add(totalRecordMedication2, null);
            }

            // The layout passed with the callback is shown only while both slots of the row hold a
            // value.
            medicineReactionLayout.setVisibility(View.VISIBLE);
        } else {
            medicineReactionLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Inflates one pair row whose listeners read and write the parallel lists at the captured
     * position; reactionInfo and medicineInfo only prefill the text and decide the first trash
     * visibility.
     */
    public View getMedicineReactionLayout(Context context, final int position, final MedicineInfo reactionInfo, final MedicineInfo medicineInfo) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // Inflated without a parent; the caller adds it to medicineReactionListLayout.
        final View pageView = inflater.inflate(R.layout.fill_medicine_reaction, null);
        final View view = pageView.findViewById(R.id.view);
        final View view1 = pageView.findViewById(R.id.view1);
        final RelativeLayout trashLayout = pageView.findViewById(R.id.trashLayout);
        RelativeLayout dropDownLayout = pageView.findViewById(R.id.dropDownLayout);
        final AutoCompleteTextView reactionAutoCompeteTextView = pageView.findViewById(R.id.reactionAutoCompeteTextView);
        final AutoCompleteTextView medicineReactionAutoCompeteTextView = pageView.findViewById(R.id.medicineReactionAutoCompeteTextView);
        RelativeLayout medicineReactionLayout = pageView.findViewById(R.id.medicineReactionLayout);

        if (reactionInfo != null) {
            reactionAutoCompeteTextView.setText(reactionInfo.getName());
        }

        if (medicineInfo != null) {
            medicineReactionAutoCompeteTextView.setText(medicineInfo.getName());
        }

        ////////////////////////////////////////////////////////////////////////////////////////////
        // Onclicklistener
        ////////////////////////////////////////////////////////////////////////////////////////////
        trashLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Slots are set to null rather than removed so the indices captured by the
                        // other rows stay valid.
                        medicineReactionListLayout.removeView(pageView);
                        medicationReactionResultList.set(position, null);
                        medicineResultList2.set(position, null);
                        notifyDataSetChanged();
                        boolean hasData;
                        // Scans reactions from index 0 and stops at the first non-null one; if any
                        // is found the outer callback gets 3, otherwise nothing is sent.
                        if (medicationReactionResultList != null && medicineResultList2.size() > 0) {
                            hasData = false;

                            int size = 0;
                            do {
                                if (medicationReactionResultList.get(size) != null) {
                                    hasData = true;
                                }

                                size++;
                            } while(size < medicineResultList2.size() && !hasData);

                            if (hasData) {
                                popupCallback.callBackPopup(3, APIConstants.POPUP_SET_BUTTON, 0, null);
                            }
                        } else {
                            return;
                        }
                    }
                });
            }
        });

        /**
         * check data used to show trash button
         */
        if (reactionInfo != null && medicineInfo != null) {
            // The trash button starts visible only for rows built with both values, i.e. pairs
            // restored from the profile.
            trashLayout.setVisibility(View.VISIBLE);
        } else {
            trashLayout.setVisibility(View.INVISIBLE);
        }


        ////////////////////////////////////////////////////////////////////////////////////////////
        // AutoCompleteTextView event Listener
        ////////////////////////////////////////////////////////////////////////////////////////////
        reactionAutoCompeteTextView.setOnFocusChangeListener(new AutoCompleteTextView.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Focus tints the underline red; losing focus resets the text to the stored
                // reaction name or to empty, so typed text that was not picked from the dropdown
                // is dropped.
                if (hasFocus) {
                    // The getColor overload taking a theme exists only from API 23, so older
                    // devices use the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        view1.setBackgroundColor(context.getResources().getColor(R.color.red1, context.getTheme()));
                    } else {
                        view1.setBackgroundColor(context.getResources().getColor(R.color.red1));
                    }
                } else {
                    if (medicationReactionResultList != null && medicationReactionResultList.get(position) != null) {
                        reactionAutoCompeteTextView.setText(medicationReactionResultList.get(position).getName());
                    } else {
                        reactionAutoCompeteTextView.setText("");
                    }

                    reactionAutoCompeteTextView.dismissDropDown();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        view1.setBackgroundColor(context.getResources().getColor(R.color.gray2, context.getTheme()));
                    } else {
                        view1.setBackgroundColor(context.getResources().getColor(R.color.gray2));
                    }
                }
            }
        });

        medicineReactionAutoCompeteTextView.setOnFocusChangeListener(new AutoCompleteTextView.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        view.setBackgroundColor(context.getResources().getColor(R.color.red1, context.getTheme()));
                    } else {
                        view.setBackgroundColor(context.getResources().getColor(R.color.red1));
                    }
                } else {
                    // Same revert-on-blur rule as the reaction field, using the medicine slot of
                    // this row.
                    if (medicineResultList2 != null && medicineResultList2.get(position) != null ) {
                        medicineReactionAutoCompeteTextView.setText(medicineResultList2.get(position).getName());
                    } else {
                        medicineReactionAutoCompeteTextView.setText("");
                    }

                    medicineReactionAutoCompeteTextView.dismissDropDown();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        view.setBackgroundColor(context.getResources().getColor(R.color.gray2, context.getTheme()));
                    } else {
                        view.setBackgroundColor(context.getResources().getColor(R.color.gray2));
                    }
                }
            }
        });

        ///////////////////////////////////////////////////////////////////////////////////////
        // Medicine Auto complete textview
        ///////////////////////////////////////////////////////////////////////////////////////

        medicineReactionAutoCompeteTextView.setDropDownWidth(context.getResources().getDisplayMetrics().widthPixels - Utility.dpToPx(40));
        // Each edit refreshes trash visibility from the stored slots, refilters the medicine table
        // by the new text, and shows a fresh suggestion dropdown.
        medicineReactionAutoCompeteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (medicineResultList2.get(position) != null && medicationReactionResultList.get(position) != null) {
                    trashLayout.setVisibility(View.VISIBLE);
                } else {
                    trashLayout.setVisibility(View.INVISIBLE);
                }

                // Also overwrites the shared medicineInfos2 field, since getFilterMedicineInfo2
                // assigns it.
                medicineInfos2 = getFilterMedicineInfo2(medicineReactionAutoCompeteTextView.getText().toString());
                List<MedicineInfo> suggestMedicineInfos = null;
                if (medicineInfos2 != null && medicineInfos2.size() > 0) {
                    suggestMedicineInfos = new ArrayList<MedicineInfo>(medicineInfos2.values());
                    // Case-insensitive name order, so "aspirin" sorts before "Bromide".
                    Collections.sort(suggestMedicineInfos, new Comparator<MedicineInfo>() {
                        @Override
                        public int compare(MedicineInfo o1, MedicineInfo o2) {
                            return o1.getName().toUpperCase().compareTo(o2.getName().toUpperCase());
                        }
                    });
                }
                // The row position, trash layout and POPUP_SELECTED_MEDICINE2 type let a pick be
                // routed back to callBackPopup for this row.
                MedicineAutoCompleteListAdapter adapterMedicine = new MedicineAutoCompleteListAdapter(context, suggestMedicineInfos,
                        medicineReactionAutoCompeteTextView.getText().toString(),
                        medicineReactionAutoCompeteTextView,
                        thisPopupCallback, position, trashLayout, null, APIConstants.POPUP_SELECTED_MEDICINE2);
                // Threshold 1 lets the dropdown open once a single character is typed.
                medicineReactionAutoCompeteTextView.setThreshold(1);
                medicineReactionAutoCompeteTextView.setAdapter(adapterMedicine);

                medicineReactionAutoCompeteTextView.showDropDown();
            }
        });

        ///////////////////////////////////////////////////////////////////////////////////////////
        // auto medication reaction list
        ///////////////////////////////////////////////////////////////////////////////////////////
        reactionAutoCompeteTextView.setDropDownWidth(context.getResources().getDisplayMetrics().widthPixels - Utility.dpToPx(40));
        reactionAutoCompeteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (medicineResultList2.get(position) != null && medicationReactionResultList.get(position) != null) {
                    trashLayout.setVisibility(View.VISIBLE);
                } else {
                    trashLayout.setVisibility(View.INVISIBLE);
                }

                // Same flow as the medicine field, filtering the reaction table instead.
                medicineReactionInfos = getFilterMedicationReactionInfos(reactionAutoCompeteTextView.getText().toString());
                List<MedicineInfo> suggestMedicineReactionInfos = null;
                if (medicineReactionInfos != null && medicineReactionInfos.size() > 0) {
                    suggestMedicineReactionInfos = new ArrayList<MedicineInfo>(medicineReactionInfos.values());
                    Collections.sort(suggestMedicineReactionInfos, new Comparator<MedicineInfo>() {
                        @Override
                        public int compare(MedicineInfo o1, MedicineInfo o2) {
                            return o1.getName().toUpperCase().compareTo(o2.getName().toUpperCase());
                        }
                    });
                }

                // Built with this row's position and trash layout so a reaction pick updates the
                // matching slot.
                medicationReactionListAdapter = new MedicationReactionListAdapter(context, suggestMedicineReactionInfos, reactionAutoCompeteTextView.getText().toString(), reactionAutoCompeteTextView, thisPopupCallback, position, trashLayout);
                reactionAutoCompeteTextView.setThreshold(1);
                reactionAutoCompeteTextView.setAdapter(medicationReactionListAdapter);

                reactionAutoCompeteTextView.showDropDown();
            }
        });

        return pageView;
    }

    /**
     * Empty text returns the full table; otherwise keeps entries whose name contains the text
     * ignoring case, so "ASP" matches "Aspirin". When nothing matches the full table is returned
     * instead, so suggestions are only empty if the table is.
     */
    public Hashtable getFilterMedicineInfo2(String text) {
        if (text.equals("")) {
            medicineInfos2 = allMedicineInfos2;
        } else {
            Hashtable filterRecords = new Hashtable();
            List<MedicineInfo> medicineInfos = new ArrayList<MedicineInfo>(allMedicineInfos2.values());
            if (medicineInfos.size() > 0) {
                for (int i = 0; i < medicineInfos.size(); i++) {
                    MedicineInfo medicineInfo = medicineInfos.get(i);
                    if (medicineInfo.getName().toUpperCase().contains(text.toUpperCase())) {
                        // Keyed by name, so two entries with the same name keep only the later
                        // one.
                        filterRecords.put(medicineInfo.getName(), medicineInfos.get(i));
                    }
                }
            }

            medicineInfos2 = filterRecords;
            // Falls back to the full table when the filter found nothing.
            if (medicineInfos2 == null || medicineInfos2.size() == 0) {
                medicineInfos2 = allMedicineInfos2;
            }
        }

        return medicineInfos2;
    }

    /**
     * Same matching and fallback rules as getFilterMedicineInfo2, applied to the reaction table.
     */
    public Hashtable getFilterMedicationReactionInfos(String text) {
        if (text.equals("")) {
            medicineReactionInfos = allMedicineReactionInfos;

        } else {
            Hashtable filterRecords = new Hashtable();
            List<MedicineInfo> medicineReactionsInfos = new ArrayList<MedicineInfo>(allMedicineReactionInfos.values());
            if (medicineReactionsInfos.size() > 0) {
                int size = medicineReactionsInfos.size();
                for (int i = 0; i < size; i++) {
                    MedicineInfo medicineInfo = medicineReactionsInfos.get(i);
                    if (medicineInfo.getName().toUpperCase().contains(text.toUpperCase())) {
                        filterRecords.put(medicineInfo.getName(), medicineReactionsInfos.get(i));
                    }
                }
            }

            medicineReactionInfos = filterRecords;
            if (medicineReactionInfos == null || medicineReactionInfos.size() == 0) {
                medicineReactionInfos = allMedicineReactionInfos;
            }
        }

        return medicineReactionInfos;
    }

    /**
     * Dispatches on type. Medicine and reaction picks are stored at the row's index and the row is
     * rechecked, with object2 expected to be a RelativeLayout; a country pick is stored, shown,
     * and the outer callback gets 1.
     */
    @Override
    public void callBackPopup(Object object, int type, int position, Object object2) {
        if (type == APIConstants.POPUP_SELECTED_MEDICINE2) {
            medicineResultList2.set(position, (MedicineInfo) object);
            checkToAddNewViewMedicineReaction(position, (RelativeLayout) object2);
        } else if (type == APIConstants.POPUP_SELECTED_MEDICINE_REACTION) {
            medicationReactionResultList.set(position, (MedicineInfo) object);
            checkToAddNewViewMedicineReaction(position, (RelativeLayout) object2);
        } else if (type == APIConstants.POPUP_SELECTED_COUNTRY) {
            selectedCountryInfo = (CountryInfo) object;
            // countryAutoCompleteText is set in instantiateItem, so page 0 must have been created
            // before a country can be selected.
            countryAutoCompleteText.setText(selectedCountryInfo.getName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Resets the underline that the cover click turned red.
                viewLine.setBackgroundColor(context.getResources().getColor(R.color.gray2, context.getTheme()));
            } else {
                viewLine.setBackgroundColor(context.getResources().getColor(R.color.gray2));
            }
            popupCallback.callBackPopup(1, APIConstants.POPUP_SET_BUTTON, 0, null);
        }
    }

    //endregion
    public void showMessage(String title, String message) {
        // Shows a one-button dialog with the given title and message.
        DialogOK ok = new DialogOK(context, title, message);
        ok.show();
    }

    public void hideKeyboard(EditText editText) {
        Utility.hideKeyboard(context, editText);
    }

    /**
     * Uses the View-based overload and adds each page at child index 0; the returned view is also
     * the key checked by isViewFromObject.
     */
    @Override
    public Object instantiateItem(View collection, int position) {
        if (position == 0) {
            if (pageView1 == null) {
                LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
                pageView1 = inflater.inflate(R.layout.travel_advice_vp1, null);
            }

            // Views are looked up on every call so the fields point at the cached page and its
            // listeners are rebound.
            countryAutoCompleteText = pageView1.findViewById(R.id.takeMedicineTimeAutoComplete);
            countryCoverLayout = pageView1.findViewById(R.id.medicationPeriodCoverLayout);
            countryLayout = pageView1.findViewById(R.id.medicationPeriodLayout);
            dropdownLayout = pageView1.findViewById(R.id.medicationDropdownLayout);
            viewLine = pageView1.findViewById(R.id.viewLine);

            countryAutoCompleteText.setDropDownWidth(context.getResources().getDisplayMetrics().widthPixels - Utility.dpToPx(40));
            countryCoverLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dropdown opens only when countries were loaded, but the underline turns
                    // red either way.
                    if (countryInfos != null && countryInfos.size() > 0) {
                        // A new adapter per click, seeded with the current text, reports the pick
                        // back through callBackPopup.
                        countryAdapter = new CountryAdapter(context, countryInfos, countryAutoCompleteText.getText().toString(), countryAutoCompleteText, thisPopupCallback, position);
                        countryAutoCompleteText.setThreshold(1);
                        countryAutoCompleteText.setAdapter(countryAdapter);
                        countryAutoCompleteText.showDropDown();
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        viewLine.setBackgroundColor(context.getResources().getColor(R.color.red1, context.getTheme()));
                    } else {
                        viewLine.setBackgroundColor(context.getResources().getColor(R.color.red1));
                    }
                }
            });

            ((ViewPager) collection).addView(pageView1, 0);
            return pageView1;
        } else if (position == 1) {
            if (pageView2 == null) {
                LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
                pageView2 = inflater.inflate(R.layout.travel_advice_vp2, null);
            }

            // Fills the row list of page 2 from the current parallel lists each time this page is
            // created.
            getMedicationReactionView1(pageView2);

            ((ViewPager) collection).addView(pageView2, 0);
            return pageView2;
        } else {
            if (pageView3 == null) {
                LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
                pageView3 = inflater.inflate(R.layout.travel_advice_vp3, null);
            }

            ((ViewPager) collection).addView(pageView3, 0);
            return pageView3;
        }
    }

    /**
     * Adds one prefilled row per stored pair up to the shorter list's length, then one blank row.
     * With two pairs and totalRecordMedication2 at 1, rows 0 and 1 are prefilled, the counter
     * becomes 2 and blank row 2 is added.
     */
    public void getMedicationReactionView1(View view1) {
        medicineReactionListLayout = (LinearLayout)view1.findViewById(R.id.medicineReactionListLayout);

        if (medicationReactionResultList != null && medicationReactionResultList.size() > 0
                && medicineResultList2 != null && medicineResultList2.size() > 0) {
            int y = 0;
            if (medicationReactionResultList.size() == medicineResultList2.size()) {
                y = medicationReactionResultList.size();
            } else {
                y = Math.min(medicationReactionResultList.size(), medicineResultList2.size());
            }

            for (int i = 0; i < y; i++) {
                medicationReactionResultList.set(i, medicationReactionResultList.get(i));
                medicineResultList2.set(i, medicineResultList2.get(i));

                medicineReactionListLayout.addView(getMedicineReactionLayout(context, i, medicationReactionResultList.get(i), medicineResultList2.get(i)));
            }

            // The blank row goes after the last stored pair, and both lists gain a null slot for
            // it.
            totalRecordMedication2 = totalRecordMedication2 + 1;
            medicationReactionResultList.add(totalRecordMedication2, null);
            medicineResultList2.add(totalRecordMedication2, null);
            medicineReactionListLayout.addView(getMedicineReactionLayout(context, totalRecordMedication2, null, null));
        } else {
            // With no stored pairs the counter is normally 0, so the first blank row takes index
            // 0.
            medicationReactionResultList.add(totalRecordMedication2, null);
            medicineResultList2.add(totalRecordMedication2, null);
            medicineReactionListLayout.addView(getMedicineReactionLayout(context, totalRecordMedication2, null, null));
        }
    }

    /**
     * Only detaches the view; the cached page field keeps it for reuse.
     */
    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself, so identity comparison is enough.
        return arg0 == (View) arg1;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager keeps no saved state for this adapter.
        return null;
    }
}

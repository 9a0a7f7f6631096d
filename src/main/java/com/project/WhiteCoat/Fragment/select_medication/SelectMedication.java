/*
 * Runs the medication step of a pre-consult flow as a vertical list of rows, where each row holds
 * a medicine picker, a usage-period picker and a dosage field. Row state lives in three parallel
 * lists obtained from the host's SymptomListener (periods, medicines, dosages) and matched by
 * index, and each row's listeners write into those lists at the row's own position. onUISetup
 * builds every row from the lists and is rerun after a deletion, so positions are renumbered.
 * Picks and dosage edits call checkToAddNewView to reveal the add-medicine control and
 * updateButton to switch between Next and Skip.
 */
package com.project.WhiteCoat.Fragment.select_medication;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.MedicationPeriodListAdapter;
import com.project.WhiteCoat.Adapter.MedicineAutoCompleteListAdapter;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Dialog.DialogOKCancel;
import com.project.WhiteCoat.Parser.MedicationUsagePeriodInfo;
import com.project.WhiteCoat.Parser.response.profile.MedicineInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.pre_consult.PreConsultContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * Fragment that edits the listener's lists in place rather than holding its own copies, so the
 * host sees every pick and deletion.
 */
public class SelectMedication extends BaseFragmentNew {
  @BindView(R.id.btn_next)
  Button btnNext;
  @BindView(R.id.lblSkip)
  TextView tvSkip;
  @BindView(R.id.addMedicineLayout)
  LinearLayout addMedicineLayout;
  @BindView(R.id.medicationListLayout)
  LinearLayout medicationListLayout;
  /**
   * Set in onAttach by casting the host context, so the host must implement SymptomListener or
   * attaching throws ClassCastException.
   */
  PreConsultContact.SymptomListener symptomListener;
  private MedicationPeriodListAdapter medicationPeriodListAdapter;
  private List<String> dosageAmountList;
  private List<MedicationUsagePeriodInfo> medicationPeriodResultList;
  private List<MedicineInfo> medicineResultList;
  /**
   * Index of the last row built. checkToAddNewView compares a row's position against it to tell
   * whether that row is the last one.
   */
  private int totalRecordMedication;
  /**
   * Created in onViewCreated and used only to post the delete confirmation dialog.
   */
  private Handler handler;
  private List<MedicationUsagePeriodInfo> medicationUsagePeriodInfoList = null;
  /**
   * Raw table of medicines keyed by name; it starts as the setting's table and is replaced by each
   * result of getFilterMedicineInfo.
   */
  private Hashtable medicineInfos;

  /**
   * Get the instance of current fragment
   *
   * @return a new SelectMedication fragment
   */
  public static SelectMedication newInstance() {
    return new SelectMedication();
  }

  @Override
  public void onAttach(Context context) {
    // The listener is taken before super.onAttach, so it is ready before any later lifecycle call
    // reads it.
    symptomListener = (PreConsultContact.SymptomListener) context;
    super.onAttach(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The handler and the lists must exist before onUISetup builds rows, because the row listeners
    // capture and use them.
    handler = new Handler();
    initData();
    onUISetup();
    onEventSetup();
  }

  @Override
  protected int getFragmentLayoutId() {
    return R.layout.symptoms_vp3;
  }

  @Override
  public void onResume() {
    super.onResume();
    setToolbarTitle(getString(R.string.medication));
    setButtonRightDrawable(R.drawable.icon_close);
  }

  private void initData() {
    dosageAmountList = symptomListener.getDosageAmountList();
    medicationPeriodResultList = symptomListener.getMedicationPeriodResultList();
    medicationUsagePeriodInfoList = symptomListener.getSettingInfo().getMedicationUsagePeriodInfos();
    medicineInfos = symptomListener.getSettingInfo().getMedicineInfos();
    medicineResultList = symptomListener.getMedicineResultList();
    // Records when the medication step was opened.
    symptomListener.setMedicationTimestamp(System.currentTimeMillis());

  }

  private void onUISetup() {
    // Reset to zero because onUISetup also runs again after a row is deleted.
    totalRecordMedication = 0;

    // Increments the last-row index and inserts null placeholders for the new row at that index.
    // List.add(index, x) needs each list to hold at least that many entries; the dosage slot is
    // added later by getMedicationLayout. The control stays hidden until the new row gets a
    // medicine.
    addMedicineLayout.setOnClickListener(view -> {
      totalRecordMedication++;
      medicationPeriodResultList.add(totalRecordMedication, null);
      medicineResultList.add(totalRecordMedication, null);

      medicationListLayout.addView(getMedicationLayout(totalRecordMedication, null, null, null));
      addMedicineLayout.setVisibility(View.GONE);
    });

    // Clears old rows first so that rerunning this method after a delete does not duplicate views.
    medicationListLayout.removeAllViews();

    // meaning nothing to refresh, and just show the new medication input view
    if ((medicationPeriodResultList == null || medicationPeriodResultList.size() <= 0) && (medicineResultList == null || medicineResultList.size() <= 0) && (dosageAmountList == null || dosageAmountList.size() <= 0)) {

      // First visit with no saved data: one empty row at index 0, and no add control until a
      // medicine is picked there.
      medicationPeriodResultList.add(totalRecordMedication, null);
      medicineResultList.add(totalRecordMedication, null);

      medicationListLayout.addView(getMedicationLayout(totalRecordMedication, null, null, null));
      addMedicineLayout.setVisibility(View.GONE);

    } else {
      // Rows are counted from the longer of the medicine and period lists. The dosage list is not
      // counted and is padded with nulls when it is shorter.
      int maxSize = 0;
      if (medicationPeriodResultList.size() == medicineResultList.size()) {
        maxSize = medicationPeriodResultList.size();
      } else {
        maxSize = Math.max(medicineResultList.size(), medicationPeriodResultList.size());
      }

      boolean isFilledMedication = true;

      // For each index, an entry that is present is set back to itself (no change), and a missing
      // one is appended as null, since add(index) runs only when index equals the size. Each row
      // is then built from the three values.
      for (int index = 0; index < maxSize; index++) {
        // Overwritten on every pass, so after the loop it reflects only the last row. Example:
        // medicines [A, null] leaves it false and the add control hidden.
        if (medicineResultList != null && medicineResultList.size() > index && medicineResultList.get(index) != null) {
          isFilledMedication = true;
        } else {
          isFilledMedication = false;
        }
        // After the loop this holds maxSize - 1, the index of the last row.
        totalRecordMedication = index;

        if (medicationPeriodResultList != null && medicationPeriodResultList.size() > index) {
          medicationPeriodResultList.set(index, medicationPeriodResultList.get(index));
        } else {
          medicationPeriodResultList.add(index, null);
        }

        if (medicineResultList != null && medicineResultList.size() > index) {
          medicineResultList.set(index, medicineResultList.get(index));
        } else {
          medicineResultList.add(index, null);
        }

        if (dosageAmountList != null && dosageAmountList.size() > index) {
          dosageAmountList.set(index, dosageAmountList.get(index));
        } else {
          dosageAmountList.add(index, null);
        }

        medicationListLayout.addView(getMedicationLayout(totalRecordMedication, medicationPeriodResultList.get(index), medicineResultList.get(index), dosageAmountList.get(index)));
      }
      if (isFilledMedication) {
        addMedicineLayout.setVisibility(View.VISIBLE);
      } else {
        addMedicineLayout.setVisibility(View.GONE);
      }

    }
  }

  private void onEventSetup() {
    // Both Skip and Next lead to the same next page; updateButton decides which of the two is
    // visible.
    tvSkip.setOnClickListener(v -> symptomListener.onGoNextPage());

    btnNext.setOnClickListener(v -> symptomListener.onGoNextPage());

  }

  /**
   * Inflates one row, fills in its saved period, medicine and dosage, and wires its listeners.
   * Every listener captures position at creation time, which is why rows are rebuilt after a
   * delete instead of being shifted.
   */
  public View getMedicationLayout(final int position, final MedicationUsagePeriodInfo medicationUsagePeriodInfo, MedicineInfo medicineInfo, String dosageAmount) {
    LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated without a parent; the caller adds the row to medicationListLayout.
    View v = inflater.inflate(R.layout.fill_medication, null);

    // declare all resource
    final View view = v.findViewById(R.id.view);
    final RelativeLayout trashLayout = (RelativeLayout) v.findViewById(R.id.trashLayout);
    final AutoCompleteTextView medicineAutoCompeteTextView = (AutoCompleteTextView) v.findViewById(R.id.medicineAutoCompeteTextView);
    final AutoCompleteTextView takeMedicineTimeAutoComplete = (AutoCompleteTextView) v.findViewById(R.id.takeMedicineTimeAutoComplete);
    final RelativeLayout medicationPeriodCoverLayout = (RelativeLayout) v.findViewById(R.id.medicationPeriodCoverLayout);
    final RelativeLayout coverMedicationLayout = (RelativeLayout) v.findViewById(R.id.coverMedicationLayout);
    final CustomEditView txtDosage = (CustomEditView) v.findViewById(R.id.txtDosage);

    // The cover starts hidden; it is handed to the medicine adapter below.
    coverMedicationLayout.setVisibility(View.GONE);
    // Makes sure a dosage slot exists at this position, so the dosage watcher's set(position, ...)
    // does not go out of bounds. add(position, "") only succeeds when the size equals position.
    if (dosageAmountList == null || dosageAmountList.size() <= position) {
      dosageAmountList.add(position, "");
    }
    // init the input if the input is saved
    if (medicationUsagePeriodInfo != null) {
      takeMedicineTimeAutoComplete.setText(medicationUsagePeriodInfo.getName());
    }
    if (medicineInfo != null) {
      medicineAutoCompeteTextView.setText(medicineInfo.getName());
    }

    if (dosageAmount != null) {
      txtDosage.setText(dosageAmount);
    }

    // Posts the confirmation dialog through the handler. The row position passed to DialogOKCancel
    // comes back to the callback as position1.
    trashLayout.setOnClickListener(view3 -> {
      handler.post(() -> {
        DialogOKCancel dialogOKCancel = new DialogOKCancel(getContext(), "Are You Sure?", "Would you like to delete this medication from your list of purchased medication?", (data, type, position1, tab) -> {
          // Deleting nulls this row in all three lists. Each list then drops that row, which
          // closes the gap and renumbers the rows that follow.
          medicationPeriodResultList.set(position1, null);
          medicineResultList.set(position1, null);
          dosageAmountList.set(position1, null);
          medicationListLayout.removeAllViews();
          // The period and dosage lists drop only index position1, but the medicine list below
          // keeps only its non-null entries. Example: medicines [A, B, C] and periods [P, Q, R],
          // deleting row 1, gives [A, C] and [P, R].
          List<MedicationUsagePeriodInfo> cloneMedicationPeriodList = null;

          if (medicationPeriodResultList != null && medicationPeriodResultList.size() > 0) {
            cloneMedicationPeriodList = new ArrayList<>();
            for (int index = 0; index < medicationPeriodResultList.size(); index++) {
              if (index != position1) {
                cloneMedicationPeriodList.add(medicationPeriodResultList.get(index));
              }
            }
          }

          List<String> cloneDosageAmountList = null;
          if (dosageAmountList != null && dosageAmountList.size() > 0) {
            cloneDosageAmountList = new ArrayList<>();
            for (int index = 0; index < dosageAmountList.size(); index++) {
              // Only the deleted row is dropped, so empty dosages keep their place. Rows are
              // matched by position only.
              if (index != position1) {
                cloneDosageAmountList.add(dosageAmountList.get(index));
              }
            }
          }
          List<MedicineInfo> cloneMedicineList = null;
          if (medicineResultList != null && medicineResultList.size() > 0) {
            cloneMedicineList = new ArrayList<>();
            for (int index = 0; index < medicineResultList.size(); index++) {
              if (medicineResultList.get(index) != null) {
                cloneMedicineList.add(medicineResultList.get(index));
              }
            }
          }

          // Cleared and refilled in place instead of reassigned, so the list objects obtained from
          // symptomListener hold the new contents.
          dosageAmountList.clear();
          dosageAmountList.addAll(cloneDosageAmountList);

          medicationPeriodResultList.clear();
          medicationPeriodResultList.addAll(cloneMedicationPeriodList);
          medicineResultList.clear();
          medicineResultList.addAll(cloneMedicineList);

          // Rebuilding gives the remaining rows new consecutive positions and fresh listeners.
          onUISetup();

          // After a delete, Next depends only on whether row 0 still has a medicine.
          if (medicineResultList != null && medicineResultList.size() > 0 && medicineResultList.get(0) != null) {
            updateButton(true);
          } else {
            updateButton(false);
          }

        }, APIConstants.POPUP_DELETE_MEDICATION, position, v);
        dialogOKCancel.show();

      });

    });
    final TextWatcher textWatcher = new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {


      }

      @Override
      public void afterTextChanged(Editable s) {
        // auto add new item
        dosageAmountList.set(position, txtDosage.getText().toString());
        if (!txtDosage.getText().toString().equals("")) {
          checkToAddNewView(position, trashLayout, medicineAutoCompeteTextView);
          // Next needs row 0 to have a period, a medicine and a non-null dosage; an empty string
          // counts as non-null.
          if ((medicationPeriodResultList != null && medicationPeriodResultList.size() > 0 && medicationPeriodResultList.get(0) != null) && (medicineResultList != null && medicineResultList.size() > 0 && medicineResultList.get(0) != null) && (dosageAmountList.size() > 0 && dosageAmountList.get(0) != null)) {
            updateButton(true);
          } else {
            updateButton(false);
          }
        }

      }
    };


    txtDosage.addTextChangedListener(textWatcher);

    // Only rows that already hold a medicine show the trash icon.
    if (medicineInfo != null) {// a saved medicine can be deleted
      trashLayout.setVisibility(View.VISIBLE);
    } else {
      trashLayout.setVisibility(View.INVISIBLE);
    }
    int widthScreen = getResources().getDisplayMetrics().widthPixels;
    // The dropdown is 40dp narrower than the screen width.
    takeMedicineTimeAutoComplete.setDropDownWidth(widthScreen - Utility.dpToPx(40));

    // A new period adapter is built on each tap, seeded with the field's current text. Its
    // callback stores the pick at position1 and passes null as the text view, so the medicine
    // field's enabled state is left as it is.
    medicationPeriodCoverLayout.setOnClickListener(view1 -> {
      if (medicationUsagePeriodInfoList != null && medicationUsagePeriodInfoList.size() > 0) {
        medicationPeriodListAdapter = new MedicationPeriodListAdapter(getContext(), medicationUsagePeriodInfoList, takeMedicineTimeAutoComplete.getText().toString(), takeMedicineTimeAutoComplete, (object, type, position1, tab) -> {
          medicationPeriodResultList.set(position1, (MedicationUsagePeriodInfo) object);
          checkToAddNewView(position1, (RelativeLayout) tab, null);
          if ((medicationPeriodResultList != null && medicationPeriodResultList.size() > 0 && medicationPeriodResultList.get(0) != null) && (medicineResultList != null && medicineResultList.size() > 0 && medicineResultList.get(0) != null) && (dosageAmountList.size() > 0 && dosageAmountList.get(0) != null)) {
            updateButton(true);
          } else {
            updateButton(false);
          }

        }, position, trashLayout);
        // A threshold of zero opens the full period list without any typed text.
        takeMedicineTimeAutoComplete.setThreshold(0);
        takeMedicineTimeAutoComplete.setAdapter(medicationPeriodListAdapter);
        takeMedicineTimeAutoComplete.showDropDown();
      }
    });

    widthScreen = getResources().getDisplayMetrics().widthPixels;
    medicineAutoCompeteTextView.setDropDownWidth(widthScreen - Utility.dpToPx(40));

    // Focus turns the row's divider view blue and losing focus turns it gray. The theme-aware
    // getColor is used from API 23 (M) onward.
    takeMedicineTimeAutoComplete.setOnFocusChangeListener((v1, hasFocus) -> {
      if (hasFocus) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          view.setBackgroundColor(getResources().getColor(R.color.blue, getContext().getTheme()));
        } else {
          view.setBackgroundColor(getResources().getColor(R.color.blue));
        }
      } else {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          view.setBackgroundColor(getResources().getColor(R.color.gray2, getContext().getTheme()));
        } else {
          view.setBackgroundColor(getResources().getColor(R.color.gray2));
        }
      }
    });

    // if the dropdown is dismissed without a medicine being selected, the typed text is cleared
    medicineAutoCompeteTextView.setOnDismissListener(() -> {
      // The typed text is cleared only when this row has no chosen medicine; requestFocus then
      // returns the user to the field.
      if (medicineResultList != null && medicineResultList.get(position) == null) {
        enableAutoCompleteTextView(medicineAutoCompeteTextView, false);
        medicineAutoCompeteTextView.setText("");
        enableAutoCompleteTextView(medicineAutoCompeteTextView, true);
        medicineAutoCompeteTextView.requestFocus();
      }
    });
    medicineAutoCompeteTextView.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {


      }

      @Override
      public void afterTextChanged(Editable s) {
        // Reacts only while the field has focus, so the setText done on focus loss does not reopen
        // the dropdown.
        if (medicineAutoCompeteTextView.hasFocus()) {
          // A row that already holds a medicine is locked and shows its trash icon; an empty row
          // stays editable.
          if (medicineResultList.get(position) != null) {
            if (medicineResultList.get(position) != null) {
              trashLayout.setVisibility(View.VISIBLE);
              enableAutoCompleteTextView(medicineAutoCompeteTextView, false);
            }

          } else {//should be able to typing when the text changed
            trashLayout.setVisibility(View.INVISIBLE);
            enableAutoCompleteTextView(medicineAutoCompeteTextView, true);
          }
          // The filtered table replaces the field value, and its values are sorted by upper-cased
          // name for display. getFilterMedicineInfo never returns null, so the sort is safe before
          // the size check.
          medicineInfos = getFilterMedicineInfo(medicineAutoCompeteTextView.getText().toString());
          ArrayList<MedicineInfo> medicineInfoList = new ArrayList<MedicineInfo>(medicineInfos.values());
          Collections.sort(medicineInfoList, (medicineInfo1, medicineInfo2) -> medicineInfo1.getName().toUpperCase().compareTo(medicineInfo2.getName().toUpperCase()));

          if (medicineInfos != null && medicineInfos.size() > 0) {
            MedicineAutoCompleteListAdapter medicineAutoCompleteListAdapter = new MedicineAutoCompleteListAdapter(getContext(), medicineInfoList, medicineAutoCompeteTextView.getText().toString(), medicineAutoCompeteTextView, new PopupCallback() {
              @Override
              public void callBackPopup(Object object, int type, int position1, Object tab) {
                // The callback treats tab as an Object[] whose first two entries are the row's
                // trash layout and medicine field, and casts them that way.
                medicineResultList.set(position1, (MedicineInfo) object);
                Object[] tabObject = (Object[]) tab;// for adding the new medication view after selecting medication input view
                checkToAddNewView(position1, (RelativeLayout) tabObject[0], (AutoCompleteTextView) tabObject[1]);
                if (medicineResultList != null && medicineResultList.size() > 0 && medicineResultList.get(0) != null) {
                  updateButton(true);
                } else {
                  updateButton(false);
                }
              }
            }, position, trashLayout, coverMedicationLayout, APIConstants.POPUP_SELECTED_MEDICINE, true);
            medicineAutoCompeteTextView.setThreshold(0);
            medicineAutoCompeteTextView.setAdapter(medicineAutoCompleteListAdapter);
            medicineAutoCompeteTextView.showDropDown();

          }
        }

      }
    });


    takeMedicineTimeAutoComplete.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {


      }

      @Override
      public void afterTextChanged(Editable s) {
        // If a period was already chosen and the field is emptied, the saved name is written back,
        // so the chosen period cannot be blanked by editing.
        if (medicationPeriodResultList.get(position) != null && s.toString().equals("")) {

          takeMedicineTimeAutoComplete.setText(medicationPeriodResultList.get(position).getName());

        }
      }
    });


    medicineAutoCompeteTextView.setOnFocusChangeListener((v12, hasFocus) -> {
      if (hasFocus) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          view.setBackgroundColor(getResources().getColor(R.color.blue, getContext().getTheme()));
        } else {
          view.setBackgroundColor(getResources().getColor(R.color.blue));
        }
      } else {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          view.setBackgroundColor(getResources().getColor(R.color.gray2, getContext().getTheme()));
        } else {
          view.setBackgroundColor(getResources().getColor(R.color.gray2));
        }
        // On focus loss, partial typing is thrown away: the field shows the saved medicine's name,
        // or nothing if there is none.
        if (medicineResultList != null && medicineResultList.get(position) != null) {
          medicineAutoCompeteTextView.setText(medicineResultList.get(position).getName());
        } else {
          medicineAutoCompeteTextView.setText("");
        }
      }
    });
    // Same divider highlight as the two text fields, driven by the period cover's focus.
    medicationPeriodCoverLayout.setOnFocusChangeListener((v13, hasFocus) -> {
      if (hasFocus) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          view.setBackgroundColor(getResources().getColor(R.color.blue, getContext().getTheme()));
        } else {
          view.setBackgroundColor(getResources().getColor(R.color.blue));
        }
      } else {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          view.setBackgroundColor(getResources().getColor(R.color.gray2, getContext().getTheme()));
        } else {
          view.setBackgroundColor(getResources().getColor(R.color.gray2));
        }
      }
    });
    return v;
  }

  /**
   * Shows the add control only when the row has a medicine and is the last row
   * (totalRecordMedication <= position). Example: with rows 0 to 2 the total is 2, so a pick in
   * row 1 does not reveal it but a pick in row 2 does. It also toggles trash visibility and the
   * field lock, and it never hides the add control.
   */
  public void checkToAddNewView(int position, RelativeLayout trashLayout, AutoCompleteTextView medicineAutoCompeteTextView) {
    if (medicineResultList.get(position) != null) {
      if (totalRecordMedication <= position) {
        addMedicineLayout.setVisibility(View.VISIBLE);
      }
    }

    if (medicineResultList.get(position) != null) {
      trashLayout.setVisibility(View.VISIBLE);
      if (medicineAutoCompeteTextView != null) {
        enableAutoCompleteTextView(medicineAutoCompeteTextView, false);
      }
    } else {
      trashLayout.setVisibility(View.INVISIBLE);
      if (medicineAutoCompeteTextView != null) {
        enableAutoCompleteTextView(medicineAutoCompeteTextView, true);
      }

    }
  }

  /**
   * Focusability and the enabled state are toggled together, so a locked field cannot take focus
   * by touch either.
   */
  private void enableAutoCompleteTextView(AutoCompleteTextView autoCompleteTextView, boolean enabled) {
    autoCompleteTextView.setFocusable(enabled);
    autoCompleteTextView.setFocusableInTouchMode(enabled);
    autoCompleteTextView.setEnabled(enabled);
  }

  /**
   * Returns setting medicines not already chosen in any row, keyed by name. An empty query returns
   * all of them; otherwise names are matched by case-insensitive substring, and if nothing
   * matches, all unchosen medicines are returned. Example: "pan" returns only names containing
   * PAN, while a query with no match returns the full list.
   */
  public Hashtable getFilterMedicineInfo(String queryString) {

    Hashtable settingMedicineInfos = symptomListener.getSettingInfo().getMedicineInfos();
    Hashtable<String, MedicineInfo> medicineInfos = new Hashtable<String, MedicineInfo>();

    if (queryString.equals("")) {
      ArrayList<MedicineInfo> medicine = new ArrayList<MedicineInfo>(settingMedicineInfos.values());
      if (medicine != null && medicine.size() > 0) {
        for (int index = 0; index < medicine.size(); index++) {
          if (!checkAlreadyAddedMedication(medicine.get(index).getId())) {
            // Keyed by name, so medicines sharing a name collapse into one entry and the later one
            // wins.
            medicineInfos.put(medicine.get(index).getName(), medicine.get(index));
          }
        }
      }
    } else {// user typing
      Hashtable<String, MedicineInfo> medicineInfosClone = new Hashtable<String, MedicineInfo>();
      ArrayList<MedicineInfo> medicine = new ArrayList<MedicineInfo>(settingMedicineInfos.values());
      if (medicine != null && medicine.size() > 0) {
        for (int index = 0; index < medicine.size(); index++) {
          if (medicine.get(index).getName().toUpperCase().contains(queryString.toUpperCase())) {
            if (!checkAlreadyAddedMedication(medicine.get(index).getId())) {
              medicineInfosClone.put(medicine.get(index).getName(), medicine.get(index));
            }

          }
        }
      }
      medicineInfos = medicineInfosClone;
      if (medicineInfos == null || medicineInfos.size() == 0) {
        medicineInfosClone = new Hashtable<String, MedicineInfo>();

        if (medicine != null && medicine.size() > 0) {
          for (int index = 0; index < medicine.size(); index++) {
            if (!checkAlreadyAddedMedication(medicine.get(index).getId())) {
              medicineInfosClone.put(medicine.get(index).getName(), medicine.get(index));
            }
          }
        }
        medicineInfos = medicineInfosClone;

      }
    }

    // Assigns the field explicitly, because the local variable of the same name shadows it.
    this.medicineInfos = medicineInfos;
    return medicineInfos;
  }


  /**
   * Linear scan of the chosen medicines by id that stops at the first match. Null rows are
   * skipped, and an empty list gives false.
   */
  public boolean checkAlreadyAddedMedication(String id) {
    boolean isAdded = false;
    if (medicineResultList != null && medicineResultList.size() > 0) {
      int count = 0;
      do {
        MedicineInfo medicineInfo = medicineResultList.get(count);
        if (medicineInfo != null) {
          if (medicineInfo.getId().equals(id)) {
            isAdded = true;
          }
        }

        count++;
      } while (count < medicineResultList.size() && !isAdded);

    }

    return isAdded;
  }

  /**
   * Next and Skip are mutually exclusive: exactly one is visible.
   */
  private void updateButton(boolean visible) {
    btnNext.setVisibility(visible ? View.VISIBLE : View.GONE);
    tvSkip.setVisibility(!visible ? View.VISIBLE : View.GONE);
  }

}

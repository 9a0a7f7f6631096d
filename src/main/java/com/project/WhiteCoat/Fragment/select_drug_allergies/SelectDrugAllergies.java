/*
 * Lets the user record drug allergies, each paired with a reaction, along with G6PD and pregnancy
 * flags and a consultation address, before a booking is created. The host activity, reached
 * through symptomListener, owns the flags, the reaction catalogue and the two parallel lists of
 * chosen drugs and reactions. This class edits those lists in place, so the host sees every
 * change. Each list index matches one row view in medicineReactionListLayout;
 * getMedicineReactionLayout builds a row, and onDrawDrugAllergies rebuilds all rows together.
 * onViewCreated must run initData before onUISetup, because the UI setup reads and resets the
 * lists that initData fetched.
 */
package com.project.WhiteCoat.Fragment.select_drug_allergies;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.AddressAdapter2;
import com.project.WhiteCoat.Adapter.MedicationReactionListAdapter;
import com.project.WhiteCoat.Adapter.MedicineAutoCompleteListAdapter;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOKCancel;
import com.project.WhiteCoat.Fragment.AddressBookFragment;
import com.project.WhiteCoat.Fragment.preconsult_address.PreConsultAddressDialog;
import com.project.WhiteCoat.Parser.LocationAddress;
import com.project.WhiteCoat.Parser.response.profile.MedicineInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.pre_consult.PreConsultContact;
import com.project.WhiteCoat.module.location.LocationManager;
import com.project.WhiteCoat.module.location.model.PlaceModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class SelectDrugAllergies extends BaseFragmentNew {

	/**
	 * Holds the last drug filter result from getFilterMedicineInfo2, keyed by drug name.
	 */
	private Hashtable medicineInfos2;
	/**
	 * Reaction table keyed by name. It starts as the host's full catalogue and is replaced by each
	 * reaction filter result, so after typing it may hold only a subset.
	 */
	private Hashtable medicineReactionInfos;
	/**
	 * Consultation address. initData takes it from MasterDataUtils, and it is written back there
	 * whenever the user picks or edits one.
	 */
	private LocationAddress locationAddress;
	@BindView(R.id.btn_consult)
	Button btnConsult;
	@BindView(R.id.addMedicineReactionLayout)
	LinearLayout addMedicineReactionLayout;
	@BindView(R.id.medicineReactionListLayout)
	LinearLayout medicineReactionListLayout;
	@BindView(R.id.G6PDOptionLayout)
	LinearLayout G6PDOptionLayout;
	@BindView(R.id.iconCheckG6PD)
	ImageView iconCheckG6PD;
	@BindView(R.id.tv_address)
	PrimaryText tvAddress;
	@BindView(R.id.tv_select_address)
	PrimaryText tvSelectAddress;
	@BindView(R.id.imv_edit)
	AppCompatImageView imvEdit;
	@BindView(R.id.pregnantOptionLayout)
	LinearLayout pregnantOptionLayout;
	@BindView(R.id.iconCheckPregnant)
	ImageView iconCheckPregnant;
	/**
	 * Name-keyed table consulted while rebuilding rows from the profile's allergies; profile
	 * entries missing from it are added to it.
	 */
	private Hashtable medicineInfos1;
	/**
	 * Holds the drug chosen for each row, where a null entry means the row has no drug yet. Always
	 * read it together with medicationReactionResultList at the same index.
	 */
	private List<MedicineInfo> medicineResultList2;
	/**
	 * Holds the reaction chosen for each row, aligned by index with medicineResultList2.
	 * onDrawDrugAllergies pads whichever list is shorter with nulls.
	 */
	private List<MedicineInfo> medicationReactionResultList;
	private MedicationReactionListAdapter medicationReactionListAdapter;
	/**
	 * Host activity. The cast in onAttach throws ClassCastException if the host does not implement
	 * SymptomListener.
	 */
	PreConsultContact.SymptomListener symptomListener;

	public static SelectDrugAllergies newInstance(){
		return new SelectDrugAllergies();
	}

	@Override
	public void onAttach(Context context) {
		symptomListener = (PreConsultContact.SymptomListener) context;
		super.onAttach(context);
	}

	@Override
	protected int getFragmentLayoutId() {
		return R.layout.symptoms_vp4;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters: onUISetup reads the lists and address loaded here, and the validation in
		// onEventSetup reads the rows that onUISetup draws.
		initData();
		onUISetup();
		onEventSetup();

	}

	private void initData() {
		medicineReactionInfos = symptomListener.getAllMedicineReaction();
		medicineResultList2 = symptomListener.getMedicineResultList2();
		medicationReactionResultList = symptomListener.getMedicationReactionResultList();
		locationAddress = MasterDataUtils.getInstance().getLocationAddress();
		// The shared address is consumed here: it is read once and cleared. It is written again
		// only when a location or address is chosen on this screen.
		MasterDataUtils.getInstance().setLocationAddress(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		setToolbarTitle(getString(R.string.drug_allergies));
		setButtonRightDrawable(R.drawable.icon_close);
	}

	public void onUISetup() {
		ProfileInfo2 profileInfo = symptomListener.getProfile();
		boolean isG6PD = symptomListener.getG6PD();
		// The pregnancy tick reflects the host's stored flag for every profile type; only the
		// row's visibility depends on the profile, below.
		iconCheckPregnant.setBackground(getResources().getDrawable(!symptomListener.getPreganant() ? R.drawable.icon_tick_unselected : R.drawable.icon_tick_blue));
		// Parent profiles hide the pregnancy option by gender alone; other profiles also hide it
		// under age 10. Gender is matched on its upper-cased first letter, so both "male" and "M"
		// hide it.
		if (profileInfo.isParent()) {
			//update G6PD
			iconCheckG6PD.setBackground(getResources().getDrawable(!isG6PD ? R.drawable.icon_tick_unselected : R.drawable.icon_tick_blue));
			//update Pregnant
			if (profileInfo.getGender().toUpperCase().startsWith("M")) {
				pregnantOptionLayout.setVisibility(View.GONE);
			} else {
				pregnantOptionLayout.setVisibility(View.VISIBLE);
			}
		} else {
			//update G6PD
			iconCheckG6PD.setBackground(getResources().getDrawable(!isG6PD ? R.drawable.icon_tick_unselected : R.drawable.icon_tick_blue));
			//update Pregnant
			if (profileInfo.getAge() < 10 || profileInfo.getGender().toUpperCase().startsWith("M")) {
				pregnantOptionLayout.setVisibility(View.GONE);
			} else {
				pregnantOptionLayout.setVisibility(View.VISIBLE);
			}
			// For a non-parent profile with the list layout bound, both shared lists are emptied
			// here. onDrawDrugAllergies at the end of this method then finds them empty and draws
			// a single blank row.
			if (medicineReactionListLayout != null) {
				if (medicineResultList2 != null) {
					medicineResultList2.clear();
				}
				if (medicationReactionResultList != null) {
					medicationReactionResultList.clear();
				}
			}
		}


		// Rebuilds both lists from the profile: one drug per allergy, resolved by name through
		// medicineInfos1, plus a null reaction slot per allergy for the next loop to fill.
		if (medicineReactionListLayout == null) {
			if (profileInfo.getAllergies() != null) {
				medicineResultList2.clear();
				medicationReactionResultList.clear();
				int count = profileInfo.getAllergies().size();
				for (int i = 0; i < count; i++) {
					MedicineInfo item = (MedicineInfo) medicineInfos1.get(profileInfo.getAllergies().get(i).getName());
					if (item == null) {
						MedicineInfo medicineInfo = profileInfo.getAllergies().get(i);
						medicineInfos1.put(medicineInfo.getName(), medicineInfo);
						medicineResultList2.add(medicineInfo);
					} else {
						medicineResultList2.add(item);
					}
					medicationReactionResultList.add(null);
				}
			}


			if (profileInfo.getMedicationReactions() != null && profileInfo.getMedicationReactions().size() > 0) {

				// Reactions are written with set at the same index as the allergies. This relies
				// on the profile holding no more reactions than allergies; reaction i pairs with
				// allergy i.
				int count = profileInfo.getMedicationReactions().size();
				for (int i = 0; i < count; i++) {
					MedicineInfo item = (MedicineInfo) medicineReactionInfos.get(profileInfo.getMedicationReactions().get(i).getName());
					if (item == null) {
						MedicineInfo medicineReactionInfo = profileInfo.getMedicationReactions().get(i);
						medicineReactionInfos.put(medicineReactionInfo.getName(), medicineReactionInfo);
						medicationReactionResultList.set(i, medicineReactionInfo);
					} else {
						medicationReactionResultList.set(i, item);
					}
				}
			}
		}
		// Shows the current location as the default address. If location is denied, the address
		// text and edit icon are hidden, and the address book picker below still works.
		LocationManager.getInstance(requireActivity()).getCurrentLocation(new LocationManager.OnLocationListener() {
			@Override
			public void onPlaceDetail(PlaceModel placeModel) {
				locationAddress = new LocationAddress(requireContext(), placeModel);
				MasterDataUtils.getInstance().setLocationAddress(locationAddress);
				tvAddress.setText(locationAddress.getLocationAddress());
				tvAddress.setVisibility(View.VISIBLE);
				imvEdit.setVisibility(View.VISIBLE);
				imvEdit.setOnClickListener(view -> {
					// An edited address replaces the current one and the shared copy only while an
					// address is already set.
					PreConsultAddressDialog.newInstance(locationAddress, address -> {
						if (locationAddress != null) {
							locationAddress = address;
							MasterDataUtils.getInstance().setLocationAddress(locationAddress);
							tvAddress.setText(locationAddress.getLocationAddress());
						}
					}).show(getChildFragmentManager(), "123");
				});
			}

			@Override
			public void onDenied() {
				tvAddress.setVisibility(View.GONE);
				imvEdit.setVisibility(View.GONE);
			}
		});
		// Adds a blank row at the new last index of both lists. The add button stays hidden until
		// checkToAddNewViewMedicineReaction sees both the drug and the reaction chosen for that
		// row.
		addMedicineReactionLayout.setOnClickListener(v -> {
			medicationReactionResultList.add(null);
			medicineResultList2.add(null);
			medicineReactionListLayout.addView(getMedicineReactionLayout(medicineResultList2.size() - 1, null, null));
			addMedicineReactionLayout.setVisibility(View.GONE);
		});
		// The flag lives in the host. Each tap flips it there and redraws the tick from the new
		// value.
		G6PDOptionLayout.setOnClickListener(v -> {
			boolean isUserHasG6PD = symptomListener.getG6PD();
			isUserHasG6PD = !isUserHasG6PD;
			symptomListener.setG6PD(isUserHasG6PD);
			if (isUserHasG6PD) {
				iconCheckG6PD.setBackground(getResources().getDrawable(R.drawable.icon_tick_blue));
			} else {
				iconCheckG6PD.setBackground(getResources().getDrawable(R.drawable.icon_tick_unselected));
			}
		});
		pregnantOptionLayout.setOnClickListener(v -> {
			boolean isPregnant = symptomListener.getPreganant();
			isPregnant = !isPregnant;
			symptomListener.setPregnant(isPregnant);
			if (isPregnant) {
				iconCheckPregnant.setBackground(getResources().getDrawable(R.drawable.icon_tick_blue));
			} else {
				iconCheckPregnant.setBackground(getResources().getDrawable(R.drawable.icon_tick_unselected));
			}
		});
		tvSelectAddress.setOnClickListener(view -> {
			// Picking from the address book also reveals the address text, which onDenied may have
			// hidden.
			AddressBookFragment addressBookFragment = new AddressBookFragment(AddressAdapter2.SELECT_LOCATION_ADDRESS);
			addressBookFragment.setListener(address -> {
				locationAddress = address;
				MasterDataUtils.getInstance().setLocationAddress(address);
				tvAddress.setText(locationAddress.getLocationAddress());
				tvAddress.setVisibility(View.VISIBLE);
			});
			addressBookFragment.show(getChildFragmentManager(), "123");
		});
		// Clears existing rows first so that redrawing never duplicates them.
		medicineReactionListLayout.removeAllViews();
		onDrawDrugAllergies();

	}

	/**
	 * Draws one row per index of the two lists. When both lists have entries, the shorter one is
	 * padded with nulls to the longer length. For example, drugs [A, B] and reactions [R1] give
	 * max 2: reactions become [R1, null], and rows (A, R1) and (B, empty) are drawn. Otherwise
	 * both lists are reset to a single null entry with one blank row.
	 */
	private void onDrawDrugAllergies() {
		if (medicationReactionResultList != null && medicationReactionResultList.size() > 0) {
			if (medicineResultList2 != null && medicineResultList2.size() > 0) {
				int max;
				if (medicationReactionResultList.size() == medicineResultList2.size()) {
					max = medicationReactionResultList.size();
				} else {
					max = Math.max(medicationReactionResultList.size(), medicineResultList2.size());
				}
				// canAdd is overwritten on each pass, so only the last row decides. The add button
				// shows when the last row has a drug; in the example above, B makes it visible.
				boolean canAdd = true;
				for (int i = 0; i < max; i++) {
					if (medicineResultList2 != null && medicineResultList2.size() > i && medicineResultList2.get(i) != null) {
						canAdd = true;
					} else {
						canAdd = false;
					}
					if (medicationReactionResultList != null && medicationReactionResultList.size() > i) {
						medicationReactionResultList.set(i, medicationReactionResultList.get(i));
					} else {
						medicationReactionResultList.add(i, null);
					}
					if (medicineResultList2 != null && medicineResultList2.size() > i) {
						medicineResultList2.set(i, medicineResultList2.get(i));
					} else {
						medicineResultList2.add(i, null);
					}
					medicineReactionListLayout.addView(getMedicineReactionLayout(i, medicationReactionResultList.get(i), medicineResultList2.get(i)));
				}
				if (canAdd) {
					addMedicineReactionLayout.setVisibility(View.VISIBLE);
				} else {
					addMedicineReactionLayout.setVisibility(View.GONE);
				}
				return;
			}
		}
		// Reached when either list is empty. Both lists are cleared so they keep the same length,
		// and the add button stays hidden until the blank row is completed.
		medicationReactionResultList.clear();
		medicineResultList2.clear();
		medicationReactionResultList.add(null);
		medicineResultList2.add(null);
		addMedicineReactionLayout.setVisibility(View.GONE);
		medicineReactionListLayout.addView(getMedicineReactionLayout(medicineResultList2.size() - 1, null, null));
	}

	private void onEventSetup() {
		// When validation passes, the booking is created with onCreateBooking(1). Otherwise a
		// dialog asks the user to fill both fields, and its callback does nothing.
		btnConsult.setOnClickListener(v -> {
			if (validateAllergiesAndReactions()) {
				symptomListener.onCreateBooking(1);
				return;
			}
			new DialogOK(getContext(), getString(R.string.drug_allergy), getString(R.string.fill_drug_allergy_reaction_prompt), new PopupCallback() {
				@Override
				public void callBackPopup(Object obj, int condition, int position, Object obj2) {
				}
			}, APIConstants.POPUP_DRUG_ALLERGY).show();
		});
	}

	/**
	 * Checks the visible text, not the lists. A row fails when exactly one of its two fields has
	 * text; empty rows and rows with both fields filled pass, so a screen of blank rows is valid.
	 * For example, drug text "Aspirin" with an empty reaction returns false.
	 */
	private boolean validateAllergiesAndReactions() {
		if (medicineReactionListLayout.getChildCount() > 0) {
			int countAllergicReactionSize = medicineReactionListLayout.getChildCount();
			for (int i = 0; i < countAllergicReactionSize; i++) {
				// Assumes every child of the list layout is a row inflated from
				// fill_medicine_reaction.
				ViewGroup viewGroup = (ViewGroup) medicineReactionListLayout.getChildAt(i);
				AutoCompleteTextView medicineReactionAutoCompeteTextView = viewGroup.findViewById(R.id.medicineReactionAutoCompeteTextView);
				AutoCompleteTextView reactionAutoCompeteTextView = viewGroup.findViewById(R.id.reactionAutoCompeteTextView);
				String allergies = medicineReactionAutoCompeteTextView.getText().toString();
				String medicationResponse = reactionAutoCompeteTextView.getText().toString();
				if ((allergies.length() > 0 && medicationResponse.length() == 0)
						|| (allergies.length() == 0 && medicationResponse.length() > 0)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Toggles focusability, touch focusability and the enabled state together. Disabling a focused
	 * field also drops its focus, and the text watchers below check for focus.
	 */
	private void enableAutoCompleteTextView(AutoCompleteTextView autoCompleteTextView, boolean isEnabled) {
		autoCompleteTextView.setFocusable(isEnabled);
		autoCompleteTextView.setFocusableInTouchMode(isEnabled);
		autoCompleteTextView.setEnabled(isEnabled);
	}


	/**
	 * Inflates one row and wires its two auto-complete fields to the list entries at position.
	 * Every listener captures that index, so after a deletion all rows are rebuilt to renumber
	 * them. The two selected arguments give the initial reaction and drug; null leaves a field
	 * empty and keeps the drug field editable.
	 */
	public View getMedicineReactionLayout(int position, MedicineInfo medicineReactionInfoSelected, MedicineInfo medicineInfoSelected) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent; the caller adds the row to medicineReactionListLayout.
		View layout = inflater.inflate(R.layout.fill_medicine_reaction, null);
		View viewMedicineText = layout.findViewById(R.id.view);
		View viewReactionText = layout.findViewById(R.id.view1);
		RelativeLayout trash = layout.findViewById(R.id.trashLayout);
		AutoCompleteTextView reactionAutoCompeteTextView = layout.findViewById(R.id.reactionAutoCompeteTextView);
		AutoCompleteTextView medicineReactionAutoCompeteTextView = layout.findViewById(R.id.medicineReactionAutoCompeteTextView);
		TextView lblTextMedicineReaction = layout.findViewById(R.id.lblTextMedicineReaction);
		RelativeLayout coverMedicineAllergyLayout = layout.findViewById(R.id.coverMedicineAllergyLayout);

		// If the drop-down closes with no drug picked for this row, the typed text is discarded,
		// so the field only shows a chosen drug. Disabling the field around setText removes its
		// focus so the text watcher does not reopen the list; focus is then requested again.
		medicineReactionAutoCompeteTextView.setOnDismissListener(() -> {
			if (medicineResultList2 != null && medicineResultList2.get(position) == null) {
				enableAutoCompleteTextView(medicineReactionAutoCompeteTextView, false);
				medicineReactionAutoCompeteTextView.setText("");
				enableAutoCompleteTextView(medicineReactionAutoCompeteTextView, true);
				medicineReactionAutoCompeteTextView.requestFocus();
			}
		});

		// When the list closes, the reaction text is reset to the chosen reaction's name, or to
		// blank when none is chosen, which drops any free text.
		reactionAutoCompeteTextView.setOnDismissListener(() -> {
			if (medicationReactionResultList != null) {
				enableAutoCompleteTextView(reactionAutoCompeteTextView, false);
				if (medicationReactionResultList.get(position) == null) {
					reactionAutoCompeteTextView.setText("");
				} else {
					reactionAutoCompeteTextView.setText(medicationReactionResultList.get(position).getName());
				}
				enableAutoCompleteTextView(reactionAutoCompeteTextView, true);
				reactionAutoCompeteTextView.requestFocus();
			}

		});

		lblTextMedicineReaction.setText(getString(R.string.drug_allergy));
		// Deletion removes this index from both lists and then rebuilds them: reactions are kept
		// as they are, while drugs lose their null entries. onDrawDrugAllergies then re-pads and
		// redraws every row. For example, deleting row 0 from drugs [A, B, null] and reactions
		// [R1, R2, null] gives drugs [B] and reactions [R2, null]. The redraw pads drugs to [B,
		// null] and hides the add button, because the last row is empty.
		trash.setOnClickListener(v -> {
			DialogOKCancel dialogOK = new DialogOKCancel(getContext(), "Are You Sure?"
					, "Would you like to delete this allergy from your records of drug allergies?", (obj, condition, position1, obj2) -> {
				// Uses the index reported by the dialog callback; this row's position is passed to
				// the dialog below.
				medicationReactionResultList.remove(position1);
				medicineResultList2.remove(position1);
				medicineReactionListLayout.removeAllViews();

				List<MedicineInfo> medicationReactionResultList2 = new ArrayList<>();
				List<MedicineInfo> temp = new ArrayList<>();
				if (medicationReactionResultList != null && medicationReactionResultList.size() > 0) {
					temp.addAll(medicationReactionResultList);
				}
				if (medicineResultList2 != null && medicineResultList2.size() > 0) {
					for (int i = 0; i < medicineResultList2.size(); i++) {
						if (medicineResultList2.get(i) != null) {
							medicationReactionResultList2.add(medicineResultList2.get(i));
						}
					}
				}
				// Both lists are refilled in place, so they stay the lists that initData took from
				// the listener.
				medicationReactionResultList.clear();
				medicationReactionResultList.addAll(temp);
				medicineResultList2.clear();
				medicineResultList2.addAll(medicationReactionResultList2);
				onDrawDrugAllergies();
			}, APIConstants.POPUP_DELETE_MEDICATION_REACTION, position, layout);
			dialogOK.show();
		});
		// A row that starts with a drug shows the trash, and its drug can no longer be typed over.
		// A blank row hides the trash with INVISIBLE, which keeps its space in the layout.
		if (medicineInfoSelected != null) {
			trash.setVisibility(View.VISIBLE);
			enableAutoCompleteTextView(medicineReactionAutoCompeteTextView, false);
		} else {
			trash.setVisibility(View.INVISIBLE);
			enableAutoCompleteTextView(medicineReactionAutoCompeteTextView, true);
		}
		// Focus colours the underline blue. Leaving the field restores the stored reaction's name.
		// If the slot is null or has an empty name, such as the placeholder set when a drug is
		// picked, the typed text is left as it is; an index past the end of the list clears the
		// text.
		reactionAutoCompeteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// The theme-aware getColor overload exists only from API 23 (M); older
					// versions use the single-argument form.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						viewReactionText.setBackgroundColor(getResources().getColor(R.color.blue, getContext().getTheme()));
					} else {
						viewReactionText.setBackgroundColor(getResources().getColor(R.color.blue));
					}
				} else {
					if (medicationReactionResultList != null && position <= medicationReactionResultList.size() - 1) {
						if (medicationReactionResultList.get(position) != null && !TextUtils.isEmpty(medicationReactionResultList.get(position).getName())) {
							reactionAutoCompeteTextView.setText(medicationReactionResultList.get(position).getName());
						}
					} else {
						reactionAutoCompeteTextView.setText("");
					}

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						viewReactionText.setBackgroundColor(getResources().getColor(R.color.gray2, getContext().getTheme()));
					} else {
						viewReactionText.setBackgroundColor(getResources().getColor(R.color.gray2));
					}
				}
			}
		});
		medicineReactionAutoCompeteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						viewMedicineText.setBackgroundColor(getResources().getColor(R.color.blue, getContext().getTheme()));
					} else {
						viewMedicineText.setBackgroundColor(getResources().getColor(R.color.blue));
					}
				} else {
					// Leaving the drug field always replaces its text with the stored drug name,
					// or with blank when none is stored, so text that was not picked never stays.
					if (medicineResultList2 != null && position <= medicineResultList2.size() - 1 && medicineResultList2.get(position) != null) {
						medicineReactionAutoCompeteTextView.setText(medicineResultList2.get(position).getName());
					} else {
						medicineReactionAutoCompeteTextView.setText("");
					}
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						viewMedicineText.setBackgroundColor(getResources().getColor(R.color.gray2, getContext().getTheme()));
					} else {
						viewMedicineText.setBackgroundColor(getResources().getColor(R.color.gray2));
					}
				}
			}
		});
		// Both drop-downs are as wide as the screen minus 40dp, converted to pixels by
		// Utility.dpToPx.
		int paddingInDp = 40;

		int paddingInPx = Utility.dpToPx(paddingInDp);
		medicineReactionAutoCompeteTextView.setDropDownWidth(getResources().getDisplayMetrics().widthPixels
				- paddingInPx);
		medicineReactionAutoCompeteTextView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Runs only while the field has focus. Text set in code on an unfocused field,
				// such as the initial values at the end of this method, does not open the list.
				if (medicineReactionAutoCompeteTextView.hasFocus()) {
					// A stored drug locks the field and shows the trash and the cover; otherwise
					// both are hidden and the field stays editable.
					if (medicineResultList2.get(position) != null && medicationReactionResultList != null) {
						trash.setVisibility(View.VISIBLE);
						coverMedicineAllergyLayout.setVisibility(View.VISIBLE);
						enableAutoCompleteTextView(medicineReactionAutoCompeteTextView, false);
					} else {
						trash.setVisibility(View.INVISIBLE);
						coverMedicineAllergyLayout.setVisibility(View.GONE);
						enableAutoCompleteTextView(medicineReactionAutoCompeteTextView, true);
					}
					// Filters the catalogue by the typed text and sorts the matches by name,
					// ignoring case. The list is shown with threshold 0, so it opens even for
					// empty text.
					medicineInfos2 = getFilterMedicineInfo2(medicineReactionAutoCompeteTextView.getText().toString());
					if (medicineInfos2 != null && medicineInfos2.size() > 0) {
						ArrayList<MedicineInfo> medicineInfos = new ArrayList<>(medicineInfos2.values());
						Collections.sort(medicineInfos, new Comparator<MedicineInfo>() {
							@Override
							public int compare(MedicineInfo o1, MedicineInfo o2) {
								return o1.getName().toUpperCase().compareTo(o2.getName().toUpperCase());
							}
						});
						MedicineAutoCompleteListAdapter medicineAutoCompleteListAdapter = new MedicineAutoCompleteListAdapter(getContext(), medicineInfos,
								medicineReactionAutoCompeteTextView.getText().toString(), medicineReactionAutoCompeteTextView, (obj, condition, position1, obj2) -> {
							// Picking a drug stores it for the row; if the row has no reaction
							// yet, an empty-named placeholder goes into the reaction slot. Both
							// slots are then non-null, so checkToAddNewViewMedicineReaction shows
							// the add button and locks the drug field. Validation reads the field
							// text, so an empty reaction field still blocks booking.
							medicineResultList2.set(position1, (MedicineInfo) obj);

							if (medicationReactionResultList.get(position1) == null) {
								MedicineInfo medicationResponse = new MedicineInfo("", "", 0);
								medicationReactionResultList.set(position1, medicationResponse);
							}
							// The adapter passes back the trash, the drug field and the cover in
							// obj2, in that order, going by the casts.
							Object arr[] = (Object[]) obj2;
							checkToAddNewViewMedicineReaction(position1, (RelativeLayout) arr[0], (AutoCompleteTextView) arr[1], (RelativeLayout) arr[2]);
						}, position, trash, coverMedicineAllergyLayout, APIConstants.POPUP_SELECTED_MEDICINE2, true);

						medicineReactionAutoCompeteTextView.setThreshold(0);
						medicineReactionAutoCompeteTextView.setAdapter(medicineAutoCompleteListAdapter);
						medicineReactionAutoCompeteTextView.showDropDown();
					}
				}
			}
		});

		reactionAutoCompeteTextView.setDropDownWidth(getResources().getDisplayMetrics().widthPixels - Utility.dpToPx(40));
		reactionAutoCompeteTextView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (reactionAutoCompeteTextView.hasFocus()) {
					// The trash shows and the drug field locks only once both a drug and a
					// reaction are stored for this row.
					if (medicineResultList2.get(position) != null && medicationReactionResultList.get(position) != null) {
						trash.setVisibility(View.VISIBLE);
						enableAutoCompleteTextView(medicineReactionAutoCompeteTextView, false);
					} else {
						trash.setVisibility(View.INVISIBLE);
						enableAutoCompleteTextView(medicineReactionAutoCompeteTextView, true);
					}

					// Replaces the shared medicineReactionInfos table with the filter result.
					medicineReactionInfos = getFilterMedicationReactionInfos(reactionAutoCompeteTextView.getText().toString());
					if (medicineReactionInfos != null && medicineReactionInfos.size() > 0) {
						ArrayList<MedicineInfo> medicineReactionInfos2 = new ArrayList<>(medicineReactionInfos.values());
						Collections.sort(medicineReactionInfos2, new Comparator<MedicineInfo>() {
							@Override
							public int compare(MedicineInfo o1, MedicineInfo o2) {
								return o1.getName().toUpperCase().compareTo(o2.getName().toUpperCase());
							}
						});
						medicationReactionListAdapter = new MedicationReactionListAdapter(getContext(), medicineReactionInfos2, reactionAutoCompeteTextView.getText().toString(), reactionAutoCompeteTextView,
								(obj, condition, position1, obj2) -> {

									// Stores the picked reaction. The cover argument is null, so
									// checkToAddNewViewMedicineReaction leaves the cover as it is.
									medicationReactionResultList.set(position1, (MedicineInfo) obj);
									Object arr[] = (Object[]) obj2;
									checkToAddNewViewMedicineReaction(position1, (RelativeLayout) arr[0], (AutoCompleteTextView) arr[2], null);
								}, position, trash,
								true, medicineReactionAutoCompeteTextView);
						reactionAutoCompeteTextView.setThreshold(0);
						reactionAutoCompeteTextView.setAdapter(medicationReactionListAdapter);
						reactionAutoCompeteTextView.showDropDown();
					}
				}
			}
		});
		// Initial values are set last, after the listeners are attached. The fresh row has no
		// focus, so the watchers skip filtering.
		if (medicineReactionInfoSelected != null) {
			reactionAutoCompeteTextView.setText(medicineReactionInfoSelected.getName());
		} else {
			reactionAutoCompeteTextView.setText("");
		}
		if (medicineInfoSelected != null) {
			medicineReactionAutoCompeteTextView.setText(medicineInfoSelected.getName());
		} else {
			medicineReactionAutoCompeteTextView.setText("");
		}

		return layout;
	}

	/**
	 * Builds the drug choices from the host's catalogue, skipping any drug already chosen in a row
	 * (matched by id). Empty text gives every remaining drug. Otherwise it gives the names that
	 * contain the text, ignoring case, and falls back to every remaining drug when none match. For
	 * example, with Aspirin chosen and Amoxicillin remaining, both "amo" and "xyz" give
	 * Amoxicillin. Results are keyed by name, so same-named drugs collapse to one, and they are
	 * cached in medicineInfos2.
	 */
	public Hashtable getFilterMedicineInfo2(String value) {
		Hashtable hashtable;
		int i;
		int countMedicineInfo;

		if (value.equals("")) {
			hashtable = new Hashtable();
			List<MedicineInfo> medicineInfos = new ArrayList<>(symptomListener.getSettingInfo().getMedicineInfos().values());
			if (medicineInfos.size() > 0) {
				countMedicineInfo = medicineInfos.size();
				for (i = 0; i < countMedicineInfo; i++) {
					if (!checkAlreadyAddedMedicationReaction(medicineInfos.get(i).getId())) {
						hashtable.put(medicineInfos.get(i).getName(), medicineInfos.get(i));
					}
				}
			}
		} else {
			hashtable = new Hashtable();
			List<MedicineInfo> medicineInfos = new ArrayList<>(symptomListener.getSettingInfo().getMedicineInfos().values());

			if (medicineInfos.size() > 0) {
				countMedicineInfo = medicineInfos.size();
				for (i = 0; i < countMedicineInfo; i++) {

					if (medicineInfos.get(i).getName().toUpperCase().contains(value.toUpperCase()) && !checkAlreadyAddedMedicationReaction(medicineInfos.get(i).getId())) {
						hashtable.put(medicineInfos.get(i).getName(), medicineInfos.get(i));
					}
				}
			}
			if (hashtable.size() == 0) {
				hashtable = new Hashtable();

				if (medicineInfos.size() > 0) {
					countMedicineInfo = medicineInfos.size();

					for (i = 0; i < countMedicineInfo; i++) {
						if (!checkAlreadyAddedMedicationReaction(medicineInfos.get(i).getId())) {
							hashtable.put(medicineInfos.get(i).getName(), medicineInfos.get(i));
						}
					}
				}

			}
		}
		medicineInfos2 = hashtable;

		return medicineInfos2;
	}


	/**
	 * Returns true when any non-null drug in medicineResultList2 has the given id, stopping at the
	 * first match. A null or empty list gives false.
	 */
	public boolean checkAlreadyAddedMedicationReaction(String medicineId) {

		if (medicineResultList2 != null && medicineResultList2.size() > 0) {
			boolean result = false;
			int i = 0;
			do {
				MedicineInfo medicationResponse = medicineResultList2.get(i);
				if (medicationResponse != null) {
					if (medicationResponse.getId().equals(medicineId)) {
						result = true;
					}

				}
				i++;
			}
			while (i < medicineResultList2.size() && !result);
			return result;
		}
		return false;
	}

	/**
	 * Updates a row after a pick. With both a drug and a reaction stored, the add button shows and
	 * the drug field is locked; otherwise the field is unlocked and the add button is left as it
	 * is. The trash and, when given, the cover depend only on whether a drug is stored.
	 */
	public void checkToAddNewViewMedicineReaction(int position, RelativeLayout trash, AutoCompleteTextView medicineReactionAutoCompeteTextView,
												  RelativeLayout coverMedicineAllergyLayout) {
		if (medicineResultList2.get(position) != null && medicationReactionResultList.get(position) != null) {
			addMedicineReactionLayout.setVisibility(View.VISIBLE);
			enableAutoCompleteTextView(medicineReactionAutoCompeteTextView, false);
		} else {
			enableAutoCompleteTextView(medicineReactionAutoCompeteTextView, true);
		}

		if (medicineResultList2.get(position) != null) {
			trash.setVisibility(View.VISIBLE);
			if (coverMedicineAllergyLayout != null) coverMedicineAllergyLayout.setVisibility(View.VISIBLE);
		} else {
			trash.setVisibility(View.INVISIBLE);
			if (coverMedicineAllergyLayout != null) coverMedicineAllergyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Empty text returns the host's full reaction table. Otherwise it returns the reactions whose
	 * names contain the text, ignoring case, and falls back to the full table when none match. The
	 * result also replaces medicineReactionInfos.
	 */
	public Hashtable getFilterMedicationReactionInfos(String s) {
		if (s.equals("")) {
			medicineReactionInfos = symptomListener.getAllMedicineReaction();
		} else {
			Hashtable hashtable = new Hashtable();
			List<MedicineInfo> reactionInfos = new ArrayList<>(symptomListener.getAllMedicineReaction().values());
			int i;
			if (reactionInfos.size() > 0) {
				for (i = 0; i < reactionInfos.size(); i++) {
					if (reactionInfos.get(i).getName().toUpperCase().contains(s.toUpperCase())) {
						hashtable.put(reactionInfos.get(i).getName(), reactionInfos.get(i));
					}
				}
			}
			medicineReactionInfos = hashtable;
			if (medicineReactionInfos.size() == 0) {
				medicineReactionInfos = symptomListener.getAllMedicineReaction();
			}
		}
		return medicineReactionInfos;
	}
}

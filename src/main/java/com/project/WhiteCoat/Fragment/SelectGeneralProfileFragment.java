package com.project.WhiteCoat.Fragment;

/**
 * The consult profile list outside the subscription flow: the member's own profiles, or a
 * child's when childId is given, to pick from or to remove.
 */
public class SelectGeneralProfileFragment extends SelectProfileFragment {

    /**
     * consultType is not used: the list always asks for consult type 1; profileType is both the
     * kind of profile listed and the kind offered when adding one.
     */
    public static SelectGeneralProfileFragment newInstance(boolean isBlueUI, boolean isRemovingProfiles, String childId,
                                                           int consultType, int profileType) {
        SelectGeneralProfileFragment fragment = new SelectGeneralProfileFragment();
        // These are plain fields set on the instance, not fragment arguments.
        fragment.isBlueUI = isBlueUI;
        fragment.isRemovingProfiles = isRemovingProfiles;
        fragment.childId = childId;
        fragment.profileType = profileType;
        // profileConsulttype always equals profileType here.
        fragment.profileConsulttype = profileType;
        return fragment;
    }
}

/*
 * Keeps app-wide master data: the user profile and guide response in static fields, the setting
 * info in an instance field, and the location address only in shared storage. The profile is
 * written through to preferences as JSON and read back lazily when memory is empty, and each
 * update is broadcast as a sticky EventBus event. The guide calls store an index and then post a
 * GuideEvent.
 */
package com.project.WhiteCoat.Utils;

import com.project.WhiteCoat.Parser.LocationAddress;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Parser.response.guide.GuideResponse;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.eventbus.ProfileInfoUpdatedEvent;
import com.project.WhiteCoat.eventbus.event.GuideEvent;

import org.greenrobot.eventbus.EventBus;

public class MasterDataUtils {
    private static ProfileInfo2 profileInfo;
    private static GuideResponse guideResponse;

    private static volatile MasterDataUtils masterDataUtils;

    public static MasterDataUtils getInstance() {
        if (masterDataUtils == null) {
            synchronized (MasterDataUtils.class) {
                if (masterDataUtils == null) {
                    masterDataUtils = new MasterDataUtils();
                }
            }
        }
        return masterDataUtils;
    }

    public MasterDataUtils() {
    }

    public void setProfileInfo(ProfileInfo2 profileInfo) {
        // A null profile is ignored, so this cannot clear the stored profile.
        if (profileInfo != null) {
            MasterDataUtils.profileInfo = profileInfo;
            String profileInfoStr = GsonUtils.getInstance().getParser().toJson(profileInfo);
            SharePreferenceData.putString("shared_profile_info", profileInfoStr);
            SharePreferenceData.putString("member_id", profileInfo.getMemberId());
            // Sticky, so a subscriber that registers later still receives the latest profile.
            EventBus.getDefault().postSticky(new ProfileInfoUpdatedEvent(profileInfo));
        }
    }

    public ProfileInfo2 getProfileInfo() {
        // Checks memory first, then the JSON saved by setProfileInfo; with neither, it returns
        // null.
        if (profileInfo == null) {
            String profileInfoStr = SharePreferenceData.getString("shared_profile_info");
            if (Utility.isNotEmpty(profileInfoStr)) {
                profileInfo = GsonUtils.getInstance().getParser().fromJson(profileInfoStr, ProfileInfo2.class);
                return profileInfo;
            }
        }
        return profileInfo;
    }

    /**
     * Held in memory only and not persisted, so it stays null until setSettingInfo is called again
     * in a new process.
     */
    SettingInfo settingInfo;

    public void setSettingInfo(SettingInfo settingInfo) {
        this.settingInfo = settingInfo;
    }

    public SettingInfo getSettingInfo() {
        return settingInfo;
    }


    public boolean isIndonesianUser() {
        if (profileInfo == null) {
            profileInfo = getProfileInfo();
            if(profileInfo == null){
                return false;
            }
        }
        // True only when the country id is 106; a profile not yet in memory is first restored from
        // preferences.
        return profileInfo.getCountryId() == 106;
    }

    public boolean isSingaporean(){
        // Does not restore from preferences, so this returns true while the in-memory profile is
        // null, and otherwise it is true for every country id except 106.
        if (profileInfo == null) {
            return true;
        }
        return profileInfo.getCountryId() != 106;
    }

    public LocationAddress getLocationAddress() {
        String locationAddressStr = SharedManager.getInstance().getString("local_address2");
        if (Utility.isNotEmpty(locationAddressStr)) {
            LocationAddress locationAddress = GsonUtils.getInstance().getParser().fromJson(locationAddressStr, LocationAddress.class);
            return locationAddress;
        }
        return null;
    }

    public void setLocationAddress(LocationAddress locationAddress) {
        if (locationAddress == null) {
            // An empty string marks no address, which getLocationAddress reads back as null.
            SharedManager.getInstance().putString("local_address2", "");
        } else {
            SharedManager.getInstance().putString("local_address2", GsonUtils.getInstance().getParser().toJson(locationAddress));
        }
    }

    public void setGuideResponse(GuideResponse guideResponse) {
        MasterDataUtils.guideResponse = guideResponse;
    }

    public GuideResponse getGuideResponse() {
        return guideResponse;
    }

    public void onCheckShowGuideWhenBackHome(int index){
        SharedManager.getInstance().putInt("show_guide_toolip3", index);
    }

    public void onCheckShowGuide(int index){
        onCheckShowGuideWhenBackHome(index);
        GuideEvent event = new GuideEvent();
        // A plain post, not sticky, so only subscribers registered now get the event; the index is
        // already saved when they receive it.
        EventBus.getDefault().post(event);
    }

}

/*
 * Abstract base for single-container screens. It inflates a shared layout with an app bar and a
 * fragment container, and gives subclasses setters for the title, the subtitle, the left back icon
 * and a right button. The right button is shown either as an icon or as a text label. Clicks on
 * either right view go to one listener set through setOnButtonRightClickListener. It forwards
 * runtime permission results to EasyPermissions and, once location access is granted, fetches the
 * current place and posts it as a LocationEvent.
 */
package com.project.WhiteCoat.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.WhiteCoat.BaseActivityNew;
import com.project.WhiteCoat.Constant.RequestCode;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.event.LocationEvent;
import com.project.WhiteCoat.module.location.LocationManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseContainerActivity extends BaseActivityNew implements EasyPermissions.PermissionCallbacks{

    @BindView(R.id.appBar_tvTitle)
    TextView tvTitle;

    @BindView(R.id.appBar_tvRight)
    TextView tvRight;

    @BindView(R.id.tv_appbar_desc)
    TextView tvAppBarDesc;

    @BindView(R.id.appBar_btnRight)
    ImageView btnRight;

    @BindView(R.id.appBar_btnBack)
    protected AppCompatImageView btnBack;

    @BindView(R.id.app_bar)
    View appBar;

    /**
     * Shared by the icon and the text right button; while null, right-side clicks do nothing.
     */
    private View.OnClickListener onButtonRightClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container_layout);

        // btnBack is used right after setContentView, so the bound app bar views must be in place
        // by this point; the back button starts out visible.
        btnBack.setVisibility(View.VISIBLE);
    }

    public void setToolbarTitle(String title)
    {
        tvTitle.setText(title);
    }

    public void setAppBarDesc(String desc) {
        // When Utility.isNotEmpty rejects desc, the subtitle is set to GONE so it also gives up
        // its layout space.
        if(Utility.isNotEmpty(desc)) {
            tvAppBarDesc.setText(desc);
            tvAppBarDesc.setVisibility(View.VISIBLE);
        }
        else {
            tvAppBarDesc.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passing this as the receiver lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // location permission request
        if (requestCode == RequestCode.REQUEST_LOCATION_ACCESS) {
            // The place arrives through a callback and is posted on the default EventBus, so every
            // registered LocationEvent subscriber gets it, not only this activity.
            LocationManager.getInstance(this).getCurrentLocation(place -> EventBus.getDefault().post(new LocationEvent(place)));
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    public void setButtonLeftDrawable(int drawableId)
    {
        // An id of zero or below hides the back button; 0 is Android's no-resource id.
        if (drawableId > 0) {
            btnBack.setImageResource(drawableId);
            btnBack.setVisibility(View.VISIBLE);
        }
        else {
            btnBack.setVisibility(View.GONE);
        }
    }

    public void onHideAppBar() {
        appBar.setVisibility(View.GONE);
    }

    public void onShowAppbar() {
        appBar.setVisibility(View.VISIBLE);
    }

    public void setButtonLeftDrawableOnly(int drawableId)
    {
        // Unlike setButtonLeftDrawable, a non-positive id leaves both the icon and its visibility
        // as they were.
        if (drawableId > 0) {
            btnBack.setImageResource(drawableId);
        }
    }

    @Override
    public void setButtonRightDrawable(int drawableId)
    {
        // Icon and text share the right slot, so the text label is hidden first; an id of 0 hides
        // both.
        tvRight.setVisibility(View.GONE);
        if (drawableId > 0) {
            btnRight.setImageResource(drawableId);
            btnRight.setVisibility(View.VISIBLE);
        }
        else {
            btnRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void showButtonRight(int visibility) {
        btnRight.setVisibility(visibility);
    }

    public void setButtonRightText(int textId)
    {
        // Mirror of setButtonRightDrawable: the icon is hidden so that only the text can show.
        btnRight.setVisibility(View.GONE);
        if (textId > 0) {
            tvRight.setText(textId);
            tvRight.setVisibility(View.VISIBLE);
        }
        else {
            tvRight.setVisibility(View.GONE);
        }
    }

    public void setOnButtonRightClickListener(View.OnClickListener listener)
    {
        onButtonRightClickListener = listener;
    }

    @OnClick(R.id.appBar_btnBack)
    public void onBackClick()
    {
        // Sends the toolbar arrow through onBackPressed, so subclass overrides of the back rule
        // also apply to it.
        onBackPressed();
    }

    @OnClick({R.id.appBar_tvRight, R.id.appBar_btnRight})
    public void onButtonRightClick(View view)
    {
        if(this.onButtonRightClickListener != null)
        {
            onButtonRightClickListener.onClick(view);
        }
    }

    @Override
    public void onBackPressed() {
        // With more than one back stack entry the top fragment is popped; otherwise the activity
        // finishes instead of leaving the container empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        }
        else {
            finish();
        }
    }
}

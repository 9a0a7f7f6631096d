/*
 * Shows one intro page whose data travels in the fragment arguments as Gson JSON and is parsed
 * back when the view is built.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.project.WhiteCoat.Parser.AppIntroPage;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;

import butterknife.ButterKnife;

/**
 * One page of the app introduction: picture, title and description.
 */
public class AppIntroFragment extends Fragment {
    private static final String ARG_PAGE = "ARG_PAGE";

    ImageView ivImage;
    TextView tvTitle;
    TextView tvDescription;

    public static AppIntroFragment newInstance(AppIntroPage page) {
        Bundle args = new Bundle();
        // Stored as a JSON string so the page fits in the arguments Bundle and is there again when
        // the fragment is re-created.
        args.putString(ARG_PAGE, WCApp.GSON.toJson(page));
        AppIntroFragment fragment = new AppIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_intro, container, false);
        // The three view fields are read right after this call, and nothing else in this class
        // assigns them.
        ButterKnife.bind(this, view);

        // In this class, arguments are set only by newInstance, so a fragment built any other way
        // fails here.
        AppIntroPage page = WCApp.GSON.fromJson(getArguments().getString(ARG_PAGE), AppIntroPage.class);
        tvTitle.setText(page.title);
        tvDescription.setText(page.description);
        // Glide.with(this) ties the image load to this fragment's lifecycle.
        Glide.with(this).load(page.image).into(ivImage);
        return view;
    }
}

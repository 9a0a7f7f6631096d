/*
 * Shows the intro pager with log-in and sign-up buttons, then fills the pager once the server
 * returns the pages. The subscription is kept so onDestroy can cancel it.
 */
package com.project.WhiteCoat;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.project.WhiteCoat.Adapter.AppIntroPagerAdapter;
import com.project.WhiteCoat.Parser.AppIntroPage;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import java.util.List;

import rx.Subscription;

/**
 * First screen for a visitor: the intro pages from the server, then log in or sign up.
 */
public class AppIntroActivity extends AppCompatActivity {
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_intro);

        // The adapter starts without pages; onNext supplies them later.
        AppIntroPagerAdapter adapter = new AppIntroPagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.app_intro_viewPager);
        viewPager.setAdapter(adapter);

        findViewById(R.id.app_intro_btnLogin).setOnClickListener(v -> Navigator.showLoginScreen(this));
        // An empty string is passed to the sign-up screen.
        findViewById(R.id.app_intro_btnSignUp).setOnClickListener(v -> Navigator.showSignupScreen(this, ""));

        subscription = NetworkService.getAppIntroPages().subscribe(new SubscriberImpl<List<AppIntroPage>>() {
            @Override
            public void onNext(List<AppIntroPage> pages) {
                adapter.setIntroPages(pages);
                // Needed so the pager redraws with the pages just set.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a late reply from updating the adapter of a destroyed activity.
        subscription.unsubscribe();
        super.onDestroy();
    }
}

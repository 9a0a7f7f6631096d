/*
 * Supplies a ViewPager with one AppIntroFragment per intro page, built from the page at each
 * position, and uses each page's title as its page title. The count stays 0 until setIntroPages is
 * called. getItem and getPageTitle index the list directly, so they expect it to be set.
 */
package com.project.WhiteCoat.Adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.project.WhiteCoat.Fragment.AppIntroFragment;
import com.project.WhiteCoat.Parser.AppIntroPage;

import java.util.List;

public class AppIntroPagerAdapter extends FragmentStatePagerAdapter {
    private List<AppIntroPage> introPages;

    public AppIntroPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public void setIntroPages(List<AppIntroPage> introPages) {
        this.introPages = introPages;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return AppIntroFragment.newInstance(introPages.get(position));
    }

    @Override
    public int getCount() {
        return introPages != null ? introPages.size() : 0;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return introPages.get(position).title;
    }
}

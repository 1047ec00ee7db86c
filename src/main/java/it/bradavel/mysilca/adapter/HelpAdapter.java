/*
 * Supplies one HelpFragment per Help page to a pager. Each fragment is built on demand from its
 * page data, its index and the total page count, so a page can show where it sits among the
 * others.
 */
package it.bradavel.mysilca.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import it.bradavel.mysilca.fragments.HelpFragment;
import it.bradavel.mysilca.model.Help;

import java.util.ArrayList;

public class HelpAdapter
extends FragmentStatePagerAdapter
{
    /**
     * Public, and the list is stored as passed, so changes made by callers are seen by getCount
     * and getItem.
     */
    public ArrayList<Help> mPages;

    public HelpAdapter(FragmentManager fragmentManager, ArrayList<Help> pages)
    {
        super(fragmentManager);
        mPages = pages;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return HelpFragment.newInstance(mPages.get(position), position, getCount());
    }
}

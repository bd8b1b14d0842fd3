package uoc.gesta.fragment;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import uoc.gesta.R;

/**
 * Pager adapter for the three asset tabs. Positions 0, 1 and 2 map to basic data, documents and
 * history.
 */
public class AssetTabPageAdapter extends FragmentPagerAdapter {

    private static final int[] TAB_TITLES = new int[]{R.string.str_basic_data_fragment, R.string.str_documents_fragment, R.string.str_history_fragment};
    /**
     * Must equal TAB_TITLES.length, because getPageTitle indexes that array directly.
     */
    private static final int NUMBER_OF_TABS = 3;
    private final Context mContext;

    private AssetBasicDataFragment assetBasicDataFragment;

    public AssetTabPageAdapter(Context context, FragmentManager fm) {
        // Only the visible tab reaches the resumed state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // The reference is kept so saveData can reach this tab.
                assetBasicDataFragment = AssetBasicDataFragment.newInstance();
                return assetBasicDataFragment;
            case 1:
                return AssetDocumentFragment.newInstance();
            case 2:
                return AssetHistoryFragment.newInstance();
            // Positions outside 0..2 fall back to the basic data tab.
            default:
                assetBasicDataFragment = AssetBasicDataFragment.newInstance();
                return assetBasicDataFragment;
        }
    }

    /**
     * A recreated activity gets the restored tabs here without getItem, so the basic data tab is
     * kept here too.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof AssetBasicDataFragment) {
            assetBasicDataFragment = (AssetBasicDataFragment) fragment;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return NUMBER_OF_TABS;
    }

    /**
     * Method that call the save method inside AssetBasicDataFragment
     */
    public void saveData() {
        // Precondition: the pager must already have instantiated the basic data tab, or this
        // field is still null.
        assetBasicDataFragment.saveData();
    }
}

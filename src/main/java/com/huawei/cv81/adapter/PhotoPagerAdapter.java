/*
 * Pages a ViewPager through a caller-supplied list of PhotoFragment instances, in list order. Each
 * page's item ID is its fragment's hashCode. clear uses that ID with the container's ID to rebuild
 * the tag that FragmentPagerAdapter gives attached fragments, then removes those fragments from
 * the manager in one immediate transaction. clear therefore needs the same container the pager
 * uses, and the list must still hold the same fragment objects.
 */
package com.huawei.cv81.adapter;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.cv81.fragment.PhotoFragment;

import java.util.List;

/**
 * 用于预览的viewpager
 */
public class PhotoPagerAdapter extends FragmentPagerAdapter{
    private List<String> urlList;
    private List<Bitmap> bitmaps;
    private List<PhotoFragment> listfragment;

    private FragmentManager fragmetnmanager;

    private FragmentTransaction mCurTransaction ;

    /**
     * The fragment manager is kept so that clear can look up and remove fragments later.
     */
    public PhotoPagerAdapter(@NonNull FragmentManager fm, List<String> urlList,  List<PhotoFragment> listfragment) {
        super(fm);
        this.urlList = urlList;
        fragmetnmanager = fm;
        this.listfragment = listfragment;
    }

    public PhotoPagerAdapter(@NonNull FragmentManager fm, List<String> urlList, List<Bitmap> bitmaps,  List<PhotoFragment> listfragment) {
        super(fm);
        this.urlList = urlList;
        this.bitmaps = bitmaps;
        fragmetnmanager = fm;
        this.listfragment = listfragment;
    }



    /**
     * Replaces only the URL list and does not notify, so the pages do not change.
     */
    public void setDatas(List<String> urlList) {
        this.urlList = urlList;
    }

    /**
     * Swapping the list gives new hashCode IDs, so replaced fragments get fresh tags instead of
     * reusing old ones.
     */
    public void setData(List<PhotoFragment> list) {
        listfragment = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return listfragment.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return listfragment.size();
    }

    /**
     * IDs follow fragment identity rather than position, so the same fragment keeps its ID after
     * the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return listfragment.get(position).hashCode();
    }


    /**
     * Removes every fragment in listfragment that the manager still holds. The transaction is
     * committed immediately and a new one is created on the next call.
     */
    public void clear(ViewGroup container) {

        if (mCurTransaction == null) {
            mCurTransaction = fragmetnmanager.beginTransaction();
        }
        for (int i = 0; i < listfragment.size(); i++) {
            final long itemId = getItemId(i);

            // Do we already have this fragment?
            String name = makeFragmentName(container.getId(), itemId);
            Fragment fragment = fragmetnmanager.findFragmentByTag(name);
            if (fragment != null) {
                mCurTransaction.remove(fragment);
            }
        }
        // The removal runs synchronously and is allowed even after the host's state has been
        // saved.
        mCurTransaction.commitNowAllowingStateLoss();
        mCurTransaction = null;
    }

    /**
     * Mirrors the tag format FragmentPagerAdapter gives its fragments, so the lookup finds the
     * same instances.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}

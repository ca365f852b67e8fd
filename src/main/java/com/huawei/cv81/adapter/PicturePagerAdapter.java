/*
 * Feeds a ViewPager2 from a list of PhotoFragment instances through FragmentStateAdapter. Item IDs
 * are the fragments' hashCodes. setUpdatePagePicData swaps the list and notifies, while updata
 * only swaps it.
 */
package com.huawei.cv81.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.huawei.cv81.fragment.PhotoFragment;

import java.util.List;

/**
 *  预览图片的pageAdapter使用FragmentStateAdapter
 */
public class PicturePagerAdapter extends FragmentStateAdapter {

    private List<PhotoFragment> mList;

    public PicturePagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<PhotoFragment> mList) {
        super(fragmentManager, lifecycle);
        this.mList = mList;
    }


    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returns 0 for an empty list or an out-of-range position, and otherwise the fragment's
     * hashCode.
     */
    @Override
    public long getItemId(int position) {
        long itemId = 0;
        if (mList.size() == 0 || mList.size() <= position) {
            itemId = 0;
        } else {
            itemId = mList.get(position).hashCode();
        }
        return itemId;
    }

    /**
     * The library's default treats IDs as positions, which hashCode IDs do not match. This
     * override answers false for every ID.
     */
    @Override
    public boolean containsItem(long itemId) {
        return false;
    }




    public void setUpdatePagePicData(List<PhotoFragment> list) {
        updata(list);
        notifyDataSetChanged();
    }
    /**
     * Only swaps the list; a notify is needed before the pager reflects it.
     */
    public void updata(List<PhotoFragment> list) {
        mList = list;
    }
}

/*
 * Pager adapter over a list of fragments that is filled up front with addFragment. It records the
 * ViewPager it serves when startUpdate runs, and the primary fragment whenever setPrimaryItem is
 * called. Callers can then ask for the visible fragment or jump to a page by fragment class.
 */
package com.dalvofen.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : FragmentPagerAdapter 基类
 */
public class BaseFragmentAdapter<F extends Fragment> extends FragmentPagerAdapter {

    /** Fragment 集合 */
    private final List<F> mFragmentSet = new ArrayList<>();

    /** 当前显示的 Fragment */
    private F mCurrentFragment;

    /** 当前绑定的 ViewPager */
    private ViewPager mViewPager;

    public BaseFragmentAdapter(FragmentActivity activity) {
        // 只有当前显示的 Fragment 会走到 onResume
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public F getItem(int position) {
        // Positions map directly to the order in which addFragment was called.
        return mFragmentSet.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentSet.size();
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
        if (container instanceof ViewPager) {
            // 记录绑定的 ViewPager
            mViewPager = (ViewPager) container;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The object is what instantiateItem returned for this position, which for
        // FragmentPagerAdapter is the fragment itself, so the cast holds.
        mCurrentFragment = (F) object;
    }

    public void addFragment(F fragment) {
        mFragmentSet.add(fragment);
    }

    /**
     * 获取当前的 Fragment
     */
    public F getCurrentFragment() {
        return mCurrentFragment;
    }

    /**
     * 根据 Fragment 类型切换到对应的页面
     */
    public void setCurrentItem(Class<? extends F> clazz) {
        // ViewPager 首次布局（startUpdate）之前还没有记录
        if (mViewPager == null) {
            return;
        }
        // Only the exact class matches, not subclasses; the first page of that class wins, and
        // when nothing matches the page stays unchanged.
        for (int i = 0; i < mFragmentSet.size(); i++) {
            if (mFragmentSet.get(i).getClass() == clazz) {
                mViewPager.setCurrentItem(i);
                return;
            }
        }
    }
}

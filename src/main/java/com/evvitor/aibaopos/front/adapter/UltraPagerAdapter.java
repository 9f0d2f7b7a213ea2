/*
 * Pager adapter for the ad carousel that creates one ImageView per file on demand and removes it
 * when the pager discards that page.
 */
package com.evvitor.aibaopos.front.adapter;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvitor.aibaopos.R;

import java.io.File;
import java.util.List;

/**
 * 副屏广告轮播，每个文件一页；null 显示默认图片
 */
public class UltraPagerAdapter extends PagerAdapter {
    private List<File> mDatas;

    public void setDatas(List<File> datas) {
        // Does not notify the pager; notifyDataSetChanged must be called before a new list shows.
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        File file = mDatas.get(position);
        if (file == null) imageView.setImageResource(R.mipmap.ic_launcher);
        else imageView.setImageURI(Uri.fromFile(file));
        container.addView(imageView);
        // The ImageView itself is the page key, which is why isViewFromObject compares by identity
        // and destroyItem casts it back to a View.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

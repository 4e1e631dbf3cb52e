/*
 * Feeds a pager with one image fragment per attachment, built on demand from the attachment at
 * that position.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.taskdetail.ShowAttachmentImgFragment;

import java.util.List;

/**
 * Pages through the pictures of a comment, one ShowAttachmentImgFragment per picture.
 */
public class ShowAttachmentImgAdapter extends FragmentStatePagerAdapter {

    /**
     * Held as given, not copied; null counts as no pages.
     */
    private final List<AttachmentVO> images;

    public ShowAttachmentImgAdapter(FragmentManager fm, List<AttachmentVO> images) {
        super(fm);
        this.images = images;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page receives only the attachment's original URL, so a position must be below
        // getCount.
        return ShowAttachmentImgFragment.newInstance(images.get(position).getOriginalUrl());
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }
}

/*
 * Supplies one ShowImageFragment per PictureVo for a ViewPager. In simpleMode a fragment gets only
 * the picture URL through the vote factory; otherwise it gets URL, local path, size, GIF flag and
 * the checkbox and original-image options. Each fragment also receives its position, the messages
 * list and the listener as they stand when it is created, so setMessages and setImageListener must
 * come before pages are built to reach them.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belrebex.qoffice.biz.im.fragment.ShowImageFragment;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.qrcode.QrcodeResultHandler;

import java.util.List;

public class ShowImageAdapter extends FragmentStatePagerAdapter {

    //数据
    private List<PictureVo> pictures;
    /**
     * Stays null until setMessages; passed to each fragment as is.
     */
    private List<ImageMessageVo> messages;
    private boolean simpleMode = false;
    /**
     * These defaults apply when the two-argument constructor is used.
     */
    private boolean showOriginal = true;
    private boolean showCheckbox = false;
    private QrcodeResultHandler imageListener;

    public ShowImageAdapter(FragmentManager fm, List<PictureVo> pictures) {
        super(fm);
        this.pictures = pictures;
    }

    public ShowImageAdapter(FragmentManager fm, List<PictureVo> pictures, boolean
            showCheckbox, boolean showOriginal) {
        this(fm, pictures);
        this.showCheckbox = showCheckbox;
        this.showOriginal = showOriginal;
    }
    public ShowImageAdapter(FragmentManager fm, List<PictureVo> pictures, boolean
            showCheckbox, boolean showOriginal, boolean simpleMode) {
        this(fm, pictures);
        this.showCheckbox = showCheckbox;
        this.showOriginal = showOriginal;
        this.simpleMode = simpleMode;
    }

    public void setMessages(List<ImageMessageVo> datas) {
        this.messages = datas;
    }
    public void setImageListener(QrcodeResultHandler imageListener) {
        this.imageListener = imageListener;
    }

    @Override
    public Fragment getItem(int position) {
        PictureVo vo = pictures.get(position);
        ShowImageFragment fragment;
        if (simpleMode) {
            fragment = ShowImageFragment.newInstanceForVote(vo.getUrl(), "", true, true);
        } else {
            fragment = ShowImageFragment.newInstance(vo.getUrl(), vo.getPath(), vo.getWidth(), vo
                .getHeight(), showCheckbox, showOriginal, vo.isGif());
        }
        fragment.setImageList(position, messages, imageListener);
        return fragment;
    }

    @Override
    public int getCount() {
        // pictures must not be null.
        return pictures.size();
    }
}

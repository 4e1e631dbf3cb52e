package com.belrebex.qoffice.biz.office;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * A preview of one local file inside OfficeReaderActivity; the subclasses show one kind each.
 */
public abstract class FileReaderFragment extends Fragment {

    private static final String ARG_PATH = "path";

    protected static <T extends FileReaderFragment> T withPath(T fragment, String path) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    protected File getFile() {
        return new File(getArguments().getString(ARG_PATH));
    }
}

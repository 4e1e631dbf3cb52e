package com.belrebex.qoffice.biz.office;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrebex.component.util.FileUtils;
import com.belrebex.uban.R;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A text file, shown as its text, or an office document (words, sheets, slides), shown by the X5
 * document reader. Where the reader can't open the document the screen says so, and the reader
 * screen's "open with another app" remains.
 */
public class OfficeReaderFragment extends FileReaderFragment {

    /**
     * Text longer than this is cut, so that a large log doesn't take all the memory.
     */
    private static final int MAX_TEXT = 512 * 1024;

    private TbsReaderView readerView;

    public static OfficeReaderFragment newInstance(String path) {
        return withPath(new OfficeReaderFragment(), path);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_office_reader, container, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_content);
        File file = getFile();
        String type = FileUtils.getFileType(file.getName());
        if ("txt".equals(type) || "log".equals(type)) {
            textView.setText(readText(file));
        } else if (!openDocument((FrameLayout) view.findViewById(R.id.fl_reader), file, type)) {
            textView.setText(com.belrebex.base.R.string.disk_preview_fail_desc);
        }
        return view;
    }

    private String readText(File file) {
        byte[] bytes = new byte[MAX_TEXT];
        int length = 0;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int n;
            while (length < MAX_TEXT && (n = in.read(bytes, length, MAX_TEXT - length)) > 0) {
                length += n;
            }
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return new String(bytes, 0, length, java.nio.charset.Charset.forName("UTF-8"));
    }

    private boolean openDocument(FrameLayout frame, File file, String type) {
        try {
            readerView = new TbsReaderView(getActivity(), new TbsReaderView.ReaderCallback() {
                @Override
                public void onCallBackAction(Integer action, Object args, Object result) {
                }
            });
            frame.addView(readerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            if (!readerView.preOpen(type, false)) {
                frame.removeAllViews();
                return false;
            }
            Bundle args = new Bundle();
            args.putString(TbsReaderView.KEY_FILE_PATH, file.getAbsolutePath());
            args.putString(TbsReaderView.KEY_TEMP_PATH, FileUtils.getCacheDir(getActivity()));
            readerView.openFile(args);
            return true;
        } catch (RuntimeException | LinkageError e) {
            // The reader needs the X5 core, and an X5 SDK that still has the reader (later ones
            // refuse it with IllegalAccessError); without them the document is not shown here.
            frame.removeAllViews();
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        if (readerView != null) {
            readerView.onStop();
        }
        super.onDestroyView();
    }
}

/*
 * Shows one local PDF. newInstance stores the path through withPath, and onCreateView inflates the
 * layout and hands that file to the PDF viewer.
 */
package com.belrebex.qoffice.biz.office;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.barteksc.pdfviewer.PDFView;
import com.belrebex.uban.R;

/**
 * A PDF, shown by the PDF viewer.
 */
public class PdfReaderFragment extends FileReaderFragment {

    public static PdfReaderFragment newInstance(String path) {
        return withPath(new PdfReaderFragment(), path);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdf_reader, container, false);
        PDFView pdfView = (PDFView) view.findViewById(R.id.pdfView);
        // fromFile only sets up what to show; the viewer starts reading the document when load()
        // is called.
        pdfView.fromFile(getFile()).load();
        return view;
    }
}

/*
 * Stand-in for the PDF viewer widget com.github.barteksc.pdfviewer.PDFView: the served viewer renders
 * through native PDFium, which can't load here. A plain stand-in: fromFile(file).load() shows the
 * file's name; it renders no pages.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;

public class PDFView extends TextView {
    private File file;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public File getFile() {
        return file;
    }

    public class Configurator {
        private final File source;

        Configurator(File source) {
            this.source = source;
        }

        public void load() {
            file = source;
            setText(source.getName());
        }
    }
}

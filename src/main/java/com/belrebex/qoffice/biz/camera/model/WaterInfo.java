package com.belrebex.qoffice.biz.camera.model;

import java.util.List;

/**
 * The watermark a web page asks to print on a photo, as JSON: position 0 puts it at the top of
 * the photo, any other value at the bottom; each line has an optional icon (a base64 image) and
 * its text.
 */
public class WaterInfo {
    private int position;
    private List<Info> list;

    public int getPosition() {
        return position;
    }

    public List<Info> getList() {
        return list;
    }

    public static class Info {
        private String icon;
        private String data;

        public String getIcon() {
            return icon;
        }

        public String getData() {
            return data;
        }
    }
}

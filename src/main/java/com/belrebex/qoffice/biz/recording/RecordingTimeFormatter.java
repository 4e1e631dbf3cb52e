package com.belrebex.qoffice.biz.recording;

import java.util.Locale;

/**
 * Shows a recording length as minutes and seconds, e.g. 75 gives "01:15".
 */
final class RecordingTimeFormatter {

    private RecordingTimeFormatter() {
    }

    static String format(int seconds) {
        int value = Math.max(seconds, 0);
        return String.format(Locale.US, "%02d:%02d", value / 60, value % 60);
    }
}

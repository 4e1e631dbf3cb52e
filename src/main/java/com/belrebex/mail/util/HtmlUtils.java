package com.belrebex.mail.util;

import java.util.regex.Pattern;

/**
 * Looks into mail HTML.
 */
public class HtmlUtils {
    private static final Pattern IMAGE = Pattern.compile("<img\\b[^>]*\\bsrc\\s*=", Pattern.CASE_INSENSITIVE);

    /** True when the HTML has an img tag with a source. */
    public static boolean containsImages(String html) {
        return html != null && IMAGE.matcher(html).find();
    }
}

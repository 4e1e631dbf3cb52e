package com.belrebex.mail.util;

import android.text.Html;

/**
 * Turns a plain text body into HTML for the web view, and an HTML body into plain text for
 * previews and quoting.
 */
public class TextConverter {

    /** Escapes the text and keeps its line breaks. */
    public static String textToHtml(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length() + 32);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\r':
                    break;
                case '\n':
                    sb.append("<br>");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    /** The text of the HTML: tags, styles and scripts dropped, entities decoded. */
    public static String htmlToText(String html) {
        if (html == null) {
            return "";
        }
        String stripped = html.replaceAll("(?is)<(style|script|head)[^>]*>.*?</\\1>", "");
        return Html.fromHtml(stripped).toString().replace('\uFFFC', ' ').trim();
    }
}

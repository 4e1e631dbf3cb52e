/*
 * Byte arrays decode as UTF-8, other elements via String.valueOf; number parses trimmed text
 * unless given a Long.
 */
package com.belrebex.stubserver.facility;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Server replacement: reads the elements of the lists and maps that Args decodes (strings come as
 * bytes, numbers as Long).
 */
final class Facilities {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Facilities() {
    }

    static String text(Object element) {
        return element instanceof byte[] ? new String((byte[]) element, UTF8) : String.valueOf(element);
    }

    static long number(Object element) {
        return element instanceof Long ? (Long) element : Long.parseLong(text(element).trim());
    }

    static List<String> texts(List<Object> elements) {
        List<String> texts = new ArrayList<>();
        for (Object element : elements) {
            texts.add(text(element));
        }
        return texts;
    }

    static List<Long> numbers(List<Object> elements) {
        List<Long> numbers = new ArrayList<>();
        for (Object element : elements) {
            numbers.add(number(element));
        }
        return numbers;
    }
}

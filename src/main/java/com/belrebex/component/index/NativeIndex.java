package com.belrebex.component.index;

import android.text.TextUtils;

import com.belrebex.component.search.SearchResultCursor;
import com.belrebex.component.util.pinyin.NamePinyinUnit;
import com.belrebex.component.util.pinyin.NameUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A search index of texts by id, kept in three files: the id file (a header and the ids), the
 * tree file (the texts) and the node file (the header again, marking a complete write). A text
 * may hold several fields separated by '|' (name, department, phone, ...); search finds the ids of
 * the texts that have a field containing the key, or a field whose pinyin the key spells
 * (see NameUtils.matchName). Adding an id again replaces its text. Changes reach the files on
 * flush or close.
 */
public class NativeIndex {
    private static final String HEADER = "NIDX1";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Map<Long, Entry> entries = new LinkedHashMap<>();
    private File idFile;
    private File treeFile;
    private File nodeFile;
    private int mode;
    private boolean open;
    private boolean dirty;

    private static final class Entry {
        final String[] fields;
        List<List<NamePinyinUnit>> units;

        Entry(String[] fields) {
            this.fields = fields;
        }
    }

    /**
     * Opens the index in the three files, reading what they hold. Missing files make an empty
     * index. Returns false when the files exist but are not a complete index; the index is then
     * open and empty.
     */
    public synchronized boolean open(String idPath, String treePath, String nodePath, int mode) {
        entries.clear();
        idFile = new File(idPath);
        treeFile = new File(treePath);
        nodeFile = new File(nodePath);
        this.mode = mode;
        open = true;
        dirty = false;
        if (!treeFile.exists() && !idFile.exists()) {
            return true;
        }
        try {
            List<String> ids = readLines(idFile);
            List<String> texts = readLines(treeFile);
            List<String> node = readLines(nodeFile);
            if (ids.isEmpty() || !ids.get(0).startsWith(HEADER) || node.isEmpty() || !node.get(0).equals(ids.get(0))
                    || ids.size() - 1 != texts.size()) {
                entries.clear();
                return false;
            }
            for (int i = 1; i < ids.size(); i++) {
                entries.put(Long.parseLong(ids.get(i)), new Entry(split(unescape(texts.get(i - 1)))));
            }
            return true;
        } catch (IOException | RuntimeException e) {
            entries.clear();
            return false;
        }
    }

    public synchronized void add(long id, String text) {
        add(id, text, false);
    }

    /**
     * Indexes the text under the id, replacing what the id had. With trim, white space inside
     * the fields is dropped ("Zhang San" is then found by "zhangsan").
     */
    public synchronized void add(long id, String text, boolean trim) {
        if (!open) {
            return;
        }
        String content = text == null ? "" : text;
        if (trim) {
            content = content.replaceAll("\\s+", "");
        }
        entries.remove(id);
        entries.put(id, new Entry(split(content)));
        dirty = true;
    }

    public synchronized int size() {
        return entries.size();
    }

    /**
     * The ids whose text matches the key, in the order they were added; null when the index is
     * not open. An empty key finds nothing.
     */
    public synchronized SearchResultCursor search(String key) {
        if (!open) {
            return null;
        }
        List<Long> found = new ArrayList<>();
        if (!TextUtils.isEmpty(key) && !key.trim().isEmpty()) {
            String lowerKey = key.trim().toLowerCase(Locale.US);
            for (Map.Entry<Long, Entry> item : entries.entrySet()) {
                if (matches(item.getValue(), key, lowerKey)) {
                    found.add(item.getKey());
                }
            }
        }
        return new SearchResultCursor(found);
    }

    private static boolean matches(Entry entry, String key, String lowerKey) {
        for (String field : entry.fields) {
            if (field.toLowerCase(Locale.US).contains(lowerKey)) {
                return true;
            }
        }
        if (entry.units == null) {
            entry.units = new ArrayList<>();
            for (String field : entry.fields) {
                List<NamePinyinUnit> units = new ArrayList<>();
                NameUtils.fillPinyinUnits(field, units);
                entry.units.add(units);
            }
        }
        for (int i = 0; i < entry.fields.length; i++) {
            if (!entry.units.get(i).isEmpty() && NameUtils.matchName(entry.units.get(i), entry.fields[i], key, null)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the index to its files.
     */
    public synchronized void flush() {
        if (!open || idFile == null) {
            return;
        }
        String header = HEADER + " " + mode + " " + entries.size();
        StringBuilder ids = new StringBuilder(header).append('\n');
        StringBuilder texts = new StringBuilder();
        for (Map.Entry<Long, Entry> item : entries.entrySet()) {
            ids.append(item.getKey()).append('\n');
            texts.append(escape(TextUtils.join("|", item.getValue().fields))).append('\n');
        }
        try {
            write(treeFile, texts.toString());
            write(idFile, ids.toString());
            write(nodeFile, header + "\n");
            dirty = false;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes pending changes and closes the index; searching a closed index gives null. If the
     * changes cannot be written, the index stays open and keeps them.
     */
    public synchronized void close() {
        if (open && dirty) {
            flush();
            if (dirty) {
                return;
            }
        }
        open = false;
        entries.clear();
    }

    private static String[] split(String content) {
        return content.split("\\|", -1);
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
    }

    private static String unescape(String text) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                char next = text.charAt(++i);
                builder.append(next == 'n' ? '\n' : next == 'r' ? '\r' : next);
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    private static List<String> readLines(File file) throws IOException {
        List<String> lines = new ArrayList<>();
        if (!file.exists()) {
            return lines;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            reader.close();
        }
        return lines;
    }

    private static void write(File file, String content) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), UTF8));
        try {
            writer.write(content);
        } finally {
            writer.close();
        }
    }
}

/*
 * Checks NativeIndex, a text index kept in three files in a fresh temporary folder. Entries are
 * added by id with fields separated by '|', and search returns a SearchResultCursor of matching
 * ids. The tests cover substring and pinyin matching, replacement when an id is added again,
 * reopening flushed files, and rejected files opening empty. They also check the cursor's
 * alternate method names.
 */
package com.belrebex.component.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrebex.component.search.SearchResultCursor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NativeIndexTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The TemporaryFolder is new for each test, so files only carry over between the two opens
     * within one test.
     */
    private String path(String name) {
        return new File(folder.getRoot(), name).getAbsolutePath();
    }

    private NativeIndex open() {
        NativeIndex index = new NativeIndex();
        // open answers true for missing files; brokenFilesOpenAsAnEmptyIndex shows it answers
        // false for unreadable ones.
        assertTrue(index.open(path("id.ubs"), path("tree.ubs"), path("node.ubs"), 1));
        return index;
    }

    /**
     * Drains the cursor in its own order, so the list assertions below also check that order.
     */
    private static List<Long> ids(SearchResultCursor cursor) {
        List<Long> ids = new ArrayList<>();
        while (cursor.moveToNext()) {
            ids.add(cursor.getId());
        }
        return ids;
    }

    @Test
    public void findsFieldsByTextAndByPinyin() {
        NativeIndex index = open();
        index.add(1, "张三丰|研发部|13812345678");
        index.add(2, "李四|市场部|13900000000");
        index.add(3, "王五|研发部");
        // The query text appears in the second field of entries 1 and 3, and both come back with 1
        // first.
        assertEquals(java.util.Arrays.asList(1L, 3L), ids(index.search("研发")));
        // The pinyin initials of entry 1's first field match, which shows that non-Latin fields
        // are also indexed by pinyin.
        assertEquals(java.util.Arrays.asList(1L), ids(index.search("zsf")));
        // A digit run inside entry 2's third field matches, so numbers are searchable by
        // substring.
        assertEquals(java.util.Arrays.asList(2L), ids(index.search("0000")));
        assertEquals(java.util.Arrays.asList(2L), ids(index.search("lisi")));
        // An empty query matches nothing, not everything.
        assertFalse(index.search("").moveToNext());
    }

    @Test
    public void addingAnIdAgainReplacesItsText() {
        NativeIndex index = open();
        index.add(1, "张三");
        // The second add for id 1 drops the old text, so only the new text finds it.
        index.add(1, "李四");
        assertFalse(index.search("张").moveToNext());
        assertEquals(java.util.Arrays.asList(1L), ids(index.search("李")));
    }

    @Test
    public void aFlushedIndexOpensAgainWithItsEntries() {
        NativeIndex index = open();
        index.add(7, "Zhang San", true);
        index.add(8, "multi\\nline");
        index.close();
        // After close, search answers null instead of an empty cursor.
        assertNull(index.search("x"));

        NativeIndex reopened = open();
        // "Zhang San" is found by "zhangsan", so case and the space don't affect matching.
        assertEquals(java.util.Arrays.asList(7L), ids(reopened.search("zhangsan")));
        // In Java source "\\n" is a backslash followed by n, not a newline, and that literal text
        // is stored and found.
        assertEquals(java.util.Arrays.asList(8L), ids(reopened.search("multi\\nline")));
    }

    @Test
    public void brokenFilesOpenAsAnEmptyIndex() throws Exception {
        FileWriter writer = new FileWriter(path("id.ubs"));
        writer.write("garbage\n");
        writer.close();
        NativeIndex index = new NativeIndex();
        // open answers false, yet the index still searches and returns an empty cursor, not null
        // as after close.
        assertFalse(index.open(path("id.ubs"), path("tree.ubs"), path("node.ubs"), 1));
        assertFalse(index.search("garbage").moveToNext());
    }

    @Test
    public void cursorReadsLikeAnIteratorUnderItsOtherNames() {
        SearchResultCursor cursor = new SearchResultCursor(java.util.Arrays.asList(4L, 5L));
        // hasNext is called once before each read, the way ids() calls moveToNext; nextId and
        // getServiceId then give the current id, and getId gives -1 once the cursor is exhausted.
        assertTrue(cursor.hasNext());
        assertEquals(4L, cursor.nextId());
        assertTrue(cursor.hasNext());
        assertEquals(5L, cursor.getServiceId());
        assertFalse(cursor.hasNext());
        assertEquals(-1L, cursor.getId());
    }
}

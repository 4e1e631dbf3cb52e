package com.belrebex.qoffice.biz.task.util;

import com.belrebex.core.db.generator.TaskEntity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders stored tasks by title the way the device's language sorts words (SQL ordering compares
 * code points, which puts e.g. accented or Chinese titles in no useful order).
 */
public final class TaskSortUtils {

    private TaskSortUtils() {
    }

    /**
     * Returns a new list; a null title sorts as an empty one. desc reverses the order.
     */
    public static List<TaskEntity> sortByTitle(List<TaskEntity> tasks, final boolean desc) {
        List<TaskEntity> sorted = new ArrayList<>();
        if (tasks == null) {
            return sorted;
        }
        sorted.addAll(tasks);
        final Collator collator = Collator.getInstance();
        Collections.sort(sorted, new Comparator<TaskEntity>() {
            @Override
            public int compare(TaskEntity a, TaskEntity b) {
                String ta = a.getTitle() == null ? "" : a.getTitle();
                String tb = b.getTitle() == null ? "" : b.getTitle();
                int result = collator.compare(ta, tb);
                return desc ? -result : result;
            }
        });
        return sorted;
    }
}

package com.belrebex.qoffice.biz.task.tasklist.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.util.NameFormatter;
import com.belrebex.uban.R;

import java.util.List;

/**
 * Rows of one task list: a checkbox that finishes or reopens the task, its content (struck through
 * when done), its charger and deadline, a star and a button that reminds its people. While a list
 * of done tasks has more pages, a "load more" row follows the last task. The empty view shows
 * whenever there is no task.
 */
public class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * What the rows ask of their page.
     */
    public interface TaskItemListener {
        void onTaskToggle(TaskVO task);

        /**
         * The "load more" row was tapped; task is the last one listed.
         */
        void onTaskRecall(TaskVO task);

        void onTaskPush(TaskVO task);

        void onTaskClick(TaskVO task);

        void onTaskLongClick(TaskVO task);
    }

    private static final int TYPE_TASK = 0;
    private static final int TYPE_MORE = 1;

    private final Activity activity;
    private List<TaskVO> tasks;
    private final StandardEmptyView emptyView;
    private final TaskItemListener listener;
    /**
     * True once the done list has no more pages (and for lists that are not paged).
     */
    private boolean end = true;

    public TaskListAdapter(Activity activity, List<TaskVO> tasks, StandardEmptyView emptyView, TaskItemListener listener) {
        this.activity = activity;
        this.tasks = tasks;
        this.emptyView = emptyView;
        this.listener = listener;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyView();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateEmptyView();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyView();
            }
        });
        updateEmptyView();
    }

    /**
     * end is the done list's "no more pages".
     */
    public void setFresh(boolean end) {
        this.end = end;
    }

    /**
     * animate reports the rows one by one so the item animator runs; otherwise the whole list is
     * redrawn.
     */
    public void setTasks(boolean animate, List<TaskVO> tasks) {
        int oldCount = getItemCount();
        this.tasks = tasks;
        if (animate) {
            int count = getItemCount();
            notifyItemRangeChanged(0, Math.min(oldCount, count));
            if (count > oldCount) {
                notifyItemRangeInserted(oldCount, count - oldCount);
            } else if (count < oldCount) {
                notifyItemRangeRemoved(count, oldCount - count);
            }
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the listed task of the same id with this one.
     */
    public void updateItem(TaskVO task) {
        int index = tasks.indexOf(task);
        if (index >= 0) {
            tasks.set(index, task);
            notifyItemChanged(index);
        }
    }

    public TaskVO getLastTask() {
        return tasks.isEmpty() ? null : tasks.get(tasks.size() - 1);
    }

    /**
     * The "load more" row shows only under done tasks, so a list in progress never asks for done
     * pages.
     */
    private boolean hasMoreRow() {
        TaskVO last = getLastTask();
        return !end && last != null && last.getStatus() == 1;
    }

    @Override
    public int getItemCount() {
        return tasks.size() + (hasMoreRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < tasks.size() ? TYPE_TASK : TYPE_MORE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_MORE) {
            View view = inflater.inflate(R.layout.item_task_list_more, parent, false);
            view.setOnClickListener(v -> {
                TaskVO last = getLastTask();
                if (last != null) {
                    listener.onTaskRecall(last);
                }
            });
            return new MoreHolder(view);
        }
        return new TaskHolder(inflater.inflate(R.layout.item_task_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TaskHolder) {
            ((TaskHolder) holder).bind(tasks.get(position));
        }
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    class TaskHolder extends RecyclerView.ViewHolder {
        final FontIcon checkbox;
        final TextView content;
        final TextView info;
        final FontIcon star;
        final FontIcon push;
        TaskVO task;

        TaskHolder(View view) {
            super(view);
            checkbox = (FontIcon) view.findViewById(R.id.task_checkbox);
            content = (TextView) view.findViewById(R.id.task_content);
            info = (TextView) view.findViewById(R.id.task_info);
            star = (FontIcon) view.findViewById(R.id.task_star);
            push = (FontIcon) view.findViewById(R.id.task_push);
            checkbox.setOnClickListener(v -> listener.onTaskToggle(task));
            push.setOnClickListener(v -> listener.onTaskPush(task));
            view.setOnClickListener(v -> listener.onTaskClick(task));
            view.setOnLongClickListener(v -> {
                listener.onTaskLongClick(task);
                return true;
            });
        }

        void bind(TaskVO task) {
            this.task = task;
            boolean done = task.getStatus() == 1;
            checkbox.setText(done ? R.string.icon_font_fangxuanzhong : R.string.icon_font_fangxuankuang);
            String text = task.getContent() == null ? "" : task.getContent().trim();
            if (done) {
                SpannableString struck = new SpannableString(text);
                struck.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setText(struck);
            } else {
                content.setText(text);
            }
            StringBuilder sb = new StringBuilder();
            if (task.getCharger() != null) {
                sb.append(NameFormatter.formatName(task.getCharger().getName()));
            }
            if (task.getDeadline() > 0) {
                if (sb.length() > 0) {
                    sb.append("  ");
                }
                sb.append(TimeUtils.formatDeadline(task.getDeadline()));
            }
            info.setText(sb);
            info.setVisibility(TextUtils.isEmpty(sb) ? View.GONE : View.VISIBLE);
            star.setVisibility(task.getLevel() == 1 ? View.VISIBLE : View.GONE);
            push.setVisibility(done ? View.GONE : View.VISIBLE);
        }
    }

    static class MoreHolder extends RecyclerView.ViewHolder {
        MoreHolder(View view) {
            super(view);
        }
    }
}

/*
 * Drives the task detail screen by loading a task and its comments through TaskRemoteApi into one
 * list, comments, that the view renders. The list keeps the task header (type 0) at index 0, then
 * comment rows (type 1), then one footer row. The footer is type 2 when no comment rows exist, 4
 * at the end, and 3 otherwise. loadTaskDetail must run first because it sets task, which
 * loadComments, deleteTask and openMemberPicker read. lastCommentId carries the paging cursor
 * between loadComments calls.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.app.Activity;

import com.belrebex.core.MvpView;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.task.TaskNavigator;
import com.belrebex.qoffice.biz.task.local.TaskRemoteApi;
import com.belrebex.qoffice.biz.task.model.CommentListVo;
import com.belrebex.qoffice.biz.task.model.CommentResultVO;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.task.model.EditTaskType;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TaskDetailPresenter implements TaskDetailContract.Presenter {
    @Inject
    TaskRemoteApi taskService;
    private TaskDetailContract.DetailView view;
    private TaskVO task;
    /**
     * Paging cursor sent to getComments; updated from each result and reset to 0 when a deleted
     * comment is reported missing, so the next load starts from the beginning.
     */
    private long lastCommentId = 0;
    List<CommentListVo> comments;
    /**
     * Footer row currently in comments; removed at the start of each update so only the newest
     * footer stays in the list.
     */
    CommentListVo footerItem;

    @Inject
    public TaskDetailPresenter(MvpView baseView) {
        // The injected view must implement DetailView, or this cast throws ClassCastException.
        this.view = (TaskDetailContract.DetailView) baseView;
    }

    @Override
    public void editTask(TaskVO task, final EditTaskType type, final boolean isSilentEditTask) {
        if (!isSilentEditTask) {
            view.showLoading();
        }

        final DataCallback<Void> callback = createEditCallback(type, isSilentEditTask);

        //根据任务编辑类型分发接口进行处理
        switch (type.getType()) {
            case 0:
                taskService.editTask(task, type.getTypeSub(), callback);
                break;
            case 1:
                taskService.completeTask(task, callback);
                break;
            case 2:
                taskService.reopenTask(task, callback);
                break;
            case 3:
                taskService.editTaskDescription(task, callback);
                break;
            case 4:
                taskService.updateTaskStatus(task.getTaskId(), task.getFirstId(), task.getStatus(), callback);
                break;
            default:
                if (!isSilentEditTask) {
                    view.hideLoading();
                }
                break;
        }
    }

    /**
     * Records the outcome on the EditTaskType itself, with result 0 on success and 1 on failure,
     * before the view reads it in responseEditTask. For a silent edit the result is still set but
     * the view is not notified.
     */
    public DataCallback<Void> createEditCallback(final EditTaskType type, final boolean isSilentEditTask) {
        return new DataCallback<Void>(null) {
            @Override
            public void onDataSuccess(Void aVoid) {
                type.setResult(0);
                if (!isSilentEditTask) {
                    view.responseEditTask(type);
                    view.hideLoading();
                }
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                type.setResult(1);
                if (!isSilentEditTask) {
                    view.responseEditTask(type);
                    view.hideLoading();
                    // Only error code 487 adds the task_complete_error toast; other failures just
                    // report result 1.
                    if (errorCode == 487)
                        view.showToast(R.string.task_complete_error);
                }
            }
        };
    }

    /**
     * Needs task set by loadTaskDetail; on success the view gets the deleted task before it is
     * asked to finish.
     */
    public void deleteTask() {
        view.showLoading();
        taskService.deleteTask(task.getTaskId(), task.getFirstId(), new DataCallback<Void>(null) {
            @Override
            public void onDataSuccess(Void aVoid) {
                view.hideLoading();
                view.onDelTask(task);
                view.finishSelf();
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                view.hideLoading();
                view.showToast(R.string.delete_task_failed);
            }
        });
    }

    public void loadTaskDetail(TaskVO task) {
        this.task = task;
        // The header is built and shown from the passed task before the network reply, so the view
        // has content while getTaskDetail runs.
        setTaskHeader(this.task);
        view.showTaskDetail(comments);

        taskService.getTaskDetail(this.task, new DataCallback<TaskVO>(null) {
            @Override
            public void onDataSuccess(TaskVO task) {
                // Uses the task field, not the callback's task argument, to rebuild the header
                // before redrawing.
                setTaskHeader(TaskDetailPresenter.this.task);
                view.showTaskDetail(comments);
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                // Codes 481, 1000 and 480 show a toast and close the screen, 100001 closes without
                // a toast, and any other code leaves the screen open.
                if (errorCode == 481) {
                    view.showToast(R.string.task_not_exist);
                    view.close();
                } else if (errorCode == 1000 || errorCode == 480) {
                    view.showToast(R.string.not_task_members);
                    view.close();
                } else if (errorCode == 100001) {
                    view.close();
                }
            }
        });
    }

    @Override
    public void loadComments(final DataListener<Void> callback, final boolean collapse) {
        // Fetches comments after lastCommentId. A null result is handled as an empty final page,
        // which leaves a type 2 footer if only the header remains and a type 4 footer otherwise.
        taskService.getComments(task.getTaskId(), task.getFirstId(), lastCommentId, new DataCallback<CommentResultVO>(null) {
            @Override
            public void onDataSuccess(CommentResultVO commentResultVO) {
                if (commentResultVO == null) {
                    updateComments(null, true, true);
                } else {
                    lastCommentId = commentResultVO.getLastCommentId();
                    updateComments(commentResultVO.getCommentVOs(), commentResultVO.isEnd(), commentResultVO.isAppend());
                }

                if (callback != null) {
                    callback.onDataReceived(null);
                }

                // The collapse argument is applied to the header's task only when index 1 holds a
                // comment row, which means at least one comment follows the header.
                if (comments != null && comments.size() > 1 && comments.get(1).getType() == 1) {
                    TaskVO taskVO = comments.get(0).getTaskVO();
                    if (taskVO != null) {
                        if (collapse) {
                            taskVO.setCollapse(true);
                        } else {
                            taskVO.setCollapse(false);
                        }
                    }
                }
                view.showTaskDetail(comments);
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onException(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Builds the candidate list from the task's members plus creator and charger, each added only
     * if not already present by equals. The cast throws ClassCastException if getMembers returns a
     * List that is not an ArrayList.
     */
    public void openMemberPicker() {
        ArrayList<TaskUserVO> others = new ArrayList<>();
        ArrayList<TaskUserVO> members = (ArrayList<TaskUserVO>) task.getMembers();
        if (members != null) {
            for (TaskUserVO contactTOs : members) {
                others.add(contactTOs);
            }
        }

        if (!others.contains(task.getCreator())) {
            others.add(task.getCreator());
        }

        if (!others.contains(task.getCharger())) {
            others.add(task.getCharger());
        }

        TaskNavigator.getInstance().startComment((Activity) view.getContext(), task.getTaskId(), task.getFirstId(), others, 1003);
    }

    public void remindTask(long taskId, long firstId) {
        view.showLoading();
        taskService.remindTask(taskId, firstId, new DataCallback<Void>(null) {
            @Override
            public void onDataSuccess(Void aVoid) {
                view.hideLoading();
                view.showToast(R.string.send_prompt_success);
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                view.hideLoading();
                // An error code of -1 hides the loading indicator without showing a failure toast.
                if (-1 != errorCode) {
                    view.showToast(R.string.send_prompt_failed);
                }
            }
        });
    }

    /**
     * Creates the list on first use, then replaces index 0 with a new type-0 header row; it
     * assumes index 0 holds the header whenever the list is non-empty.
     */
    private void setTaskHeader(TaskVO task) {
        if (comments == null) {
            comments = new ArrayList<>();
        }
        if (comments.size() > 0) {
            comments.remove(0);
        }
        comments.add(0, new CommentListVo(0, task));
    }

    /**
     * Example: with [header, c1, c2, footer3], a non-append page [c9] with end true drops the
     * footer, trims to [header], and adds c9 and a type 4 footer. The result is [header, c9,
     * footer4]. Append pages keep the existing comment rows.
     */
    private void updateComments(List<CommentVO> commentList, boolean end, boolean append) {
        if (footerItem != null) {
            comments.remove(footerItem);
        }

        if (commentList != null) {
            // 强制刷新时，把之前的评论项清除掉
            if (!append && comments.size() > 1) {
                comments = comments.subList(0, 1);
            }

            for (CommentVO commentVO : commentList) {
                comments.add(new CommentListVo(1, commentVO));
            }
        }

        if (comments.size() <= 1) {
            footerItem = new CommentListVo(2);
        } else if (end) {
            footerItem = new CommentListVo(4);
        } else {
            footerItem = new CommentListVo(3);
        }

        comments.add(footerItem);
    }

    @Override
    public TaskVO getTask() {
        return task;
    }

    /**
     * Passes the caller's listener straight to the API; neither the comments list nor the view is
     * touched here.
     */
    public void completeTask(long taskId, long firstId, DataListener<Void> callback) {
        taskService.completeTaskById(taskId, firstId, callback);
    }

    public void reopenTask(long taskId, long firstId, DataListener<Void> callback) {
        taskService.reopenTaskById(taskId, firstId, callback);
    }

    @Override
    public void deleteComment(long taskId, final long commentId, long firstId, final int position) {
        view.showLoading();
        taskService.deleteComment(taskId, commentId, firstId, new DataCallback<Void>(null) {
            @Override
            public void onDataSuccess(Void aVoid) {
                view.deleteCommentSuccess(position);
                view.hideLoading();
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                view.hideLoading();
                // Error 482 resets the cursor, trims the list to the header and reloads comments
                // from the start with collapse false, while any other error just shows a toast.
                if (errorCode == 482) {
                    view.showToast(R.string.delete_no_comment);
                    lastCommentId = 0;
                    if (comments.size() > 1) {
                        comments = comments.subList(0, 1);
                    }
                    TaskDetailPresenter.this.loadComments(null, false);
                } else {
                    view.showToast(R.string.delete_comment_failed);
                }
            }
        });
    }

    @Override
    public void processUi() {
        view.processUi();
    }

    @Override
    public void showProgressContainer(int taskTypeId) {
        view.showProgressContainer(taskTypeId);
    }
}

/*
 * Holds one cached comment row as a mutable bean with no logic. Only id is boxed, so it alone can
 * be null; a null id marks an object not yet inserted, and CommentEntityDao fills it in from the
 * new row id.
 */
package com.belrebex.core.db.generator;

/**
 * A comment on a task or meeting (tid), cached per type of target.
 */
public class CommentEntity {

    private Long id;
    /**
     * commentId, tid, type and createTime are primitives and read 0 after the no-argument
     * constructor, so 0 cannot be told apart from unset.
     */
    private long commentId;
    private long tid;
    private int type;
    private String creatorUid;
    private String creatorName;
    private String content;
    private long createTime;

    public CommentEntity() {
    }

    /**
     * Parameters follow declaration order; id comes first and may be null for a comment not yet
     * inserted.
     */
    public CommentEntity(Long id, long commentId, long tid, int type, String creatorUid, String creatorName, String content, long createTime) {
        this.id = id;
        this.commentId = commentId;
        this.tid = tid;
        this.type = type;
        this.creatorUid = creatorUid;
        this.creatorName = creatorName;
        this.content = content;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreatorUid() {
        return creatorUid;
    }

    public void setCreatorUid(String creatorUid) {
        this.creatorUid = creatorUid;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

}

/*
 * Carries one vote's list data as ten plain fields, each with a getter and a setter. Values are
 * stored and returned unchanged, with no check on the status codes or the times.
 */
package com.belrebex.core.db.entity;

/**
 * A vote of the vote list, kept as the local copy of the server's list. userStatus is the current
 * user's (0 not read, 1 read, 2 voted); optType 1 means the options carry pictures.
 */
public class VoteEntity {

    /**
     * Boxed so it can be null, which is what the empty constructor leaves; the time fields are
     * primitives and start at 0.
     */
    private Long voteId;
    private String subject;
    private String userId;
    private String userName;
    private long createdTime;
    private long endTime;
    /**
     * Nothing here limits userStatus or optType to the values named above; any int is kept as
     * given.
     */
    private int userStatus;
    private int voteStatus;
    private int optType;
    /**
     * Keeps its is prefix, so the accessors are getIsCreatorIncluded and setIsCreatorIncluded.
     */
    private boolean isCreatorIncluded;

    public VoteEntity() {
    }

    /**
     * Assigns the arguments in order. userId and userName are adjacent strings, createdTime and
     * endTime are adjacent longs, and userStatus, voteStatus and optType are three adjacent ints,
     * so a transposition compiles unnoticed.
     */
    public VoteEntity(Long voteId, String subject, String userId, String userName, long createdTime, long endTime, int userStatus, int voteStatus, int optType, boolean isCreatorIncluded) {
        this.voteId = voteId;
        this.subject = subject;
        this.userId = userId;
        this.userName = userName;
        this.createdTime = createdTime;
        this.endTime = endTime;
        this.userStatus = userStatus;
        this.voteStatus = voteStatus;
        this.optType = optType;
        this.isCreatorIncluded = isCreatorIncluded;
    }

    public Long getVoteId() {
        return voteId;
    }

    public void setVoteId(Long voteId) {
        this.voteId = voteId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * endTime is stored independently of createdTime, and no order between the two is enforced
     * here.
     */
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getVoteStatus() {
        return voteStatus;
    }

    public void setVoteStatus(int voteStatus) {
        this.voteStatus = voteStatus;
    }

    public int getOptType() {
        return optType;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }

    public boolean getIsCreatorIncluded() {
        return isCreatorIncluded;
    }

    public void setIsCreatorIncluded(boolean isCreatorIncluded) {
        this.isCreatorIncluded = isCreatorIncluded;
    }
}

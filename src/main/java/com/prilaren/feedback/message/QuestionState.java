package com.prilaren.feedback.message;

/**
 * The user's answer to "was your question solved?": state 1 solved, 2 not solved, 0 not asked
 * yet; with the last reply it answered and when.
 */
public class QuestionState {
    public static final int STATE_NONE = 0;
    public static final int STATE_SOLVED = 1;
    public static final int STATE_UNSOLVED = 2;

    private int state = STATE_NONE;
    private long lastReplyMsgId = -1;
    private long askResolveTime = -1;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getLastReplyMsgId() {
        return lastReplyMsgId;
    }

    public void setLastReplyMsgId(long lastReplyMsgId) {
        this.lastReplyMsgId = lastReplyMsgId;
    }

    public long getAskResolveTime() {
        return askResolveTime;
    }

    public void setAskResolveTime(long askResolveTime) {
        this.askResolveTime = askResolveTime;
    }

    public boolean isSolved() {
        return state == STATE_SOLVED;
    }
}

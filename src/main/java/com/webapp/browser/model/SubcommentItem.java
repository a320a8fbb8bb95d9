/*
 * Holds one reply under a comment: who wrote it, whom it answers and its text. All three values
 * are set once by the constructor and only read back through getters.
 */
package com.webapp.browser.model;

/**
 * 子评论：回复人、被回复人和回复内容
 */
public class SubcommentItem {
    private String userName;
    private String replyToName;
    private String content;

    public SubcommentItem(String userName, String replyToName, String content) {
        this.userName = userName;
        this.replyToName = replyToName;
        this.content = content;
    }

    public String getUserName() {
        return userName;
    }

    public String getReplyToName() {
        return replyToName;
    }

    public String getContent() {
        return content;
    }
}

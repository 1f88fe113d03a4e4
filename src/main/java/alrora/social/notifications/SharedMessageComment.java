/*
 * Holds one comment on a shared message and turns its Markdown body into styled text when it is
 * read. Its fields match GroupSharedMessageComment except that it has no LastModifiedTime.
 */
package alrora.social.notifications;

import in.uncod.android.bypass.Bypass;

public class SharedMessageComment {
    String CommentatorProfileId,Time,CommentThreadId,Comment,UploaderName,MessageId;

    public String getMessageId() {
        return MessageId;
    }

    public void setMessageId(String messageId) {
        MessageId = messageId;
    }

    public String getUploaderName() {
        return UploaderName;
    }

    public void setUploaderName(String uploaderName) {
        UploaderName = uploaderName;
    }

    public String getCommentThreadId() {
        return CommentThreadId;
    }

    public void setCommentThreadId(String commentThreadId) {
        CommentThreadId = commentThreadId;
    }


    /**
     * Each call creates a new Bypass and parses Comment again, returning a spannable CharSequence
     * instead of the raw string that setComment stored.
     */
    public CharSequence getComment() {
        Bypass bypass = new Bypass();
        return bypass.markdownToSpannable(Comment);
    }

    public String getCommentatorProfileId() {
        return CommentatorProfileId;
    }

    public String getTime() {
        return Time;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public void setCommentatorProfileId(String commentatorProfileId) {
        CommentatorProfileId = commentatorProfileId;
    }

    public void setTime(String time) {
        Time = time;
    }
}

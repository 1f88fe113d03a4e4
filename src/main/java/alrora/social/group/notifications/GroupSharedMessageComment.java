/*
 * Holds one comment on a group shared message as plain strings, and turns the comment body from
 * Markdown into styled text when it is read. Setters store raw values unchanged, and getComment is
 * the only accessor that transforms its field.
 */
package alrora.social.group.notifications;

import in.uncod.android.bypass.Bypass;

public class GroupSharedMessageComment {
    /**
     * Every field is package-private and starts null. LastModifiedTime is a String here, while
     * GroupSharedMessages keeps its LastModifiedTime as a long.
     */
    String CommentatorProfileId,Time,CommentThreadId,Comment,UploaderName,MessageId,LastModifiedTime;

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

    public String getLastModifiedTime() {
        return LastModifiedTime;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        LastModifiedTime = lastModifiedTime;
    }

    public String getCommentThreadId() {
        return CommentThreadId;
    }

    public void setCommentThreadId(String commentThreadId) {
        CommentThreadId = commentThreadId;
    }


    /**
     * Builds a new Bypass on each call and parses the stored Markdown into a spannable
     * CharSequence. Callers get formatted text rather than the raw string given to setComment, and
     * repeated calls parse again because nothing is cached.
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

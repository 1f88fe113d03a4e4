/*
 * Carries a plain shared message: its text, uploader, time, id and platform number, plus arrays of
 * SharedMessageComment and SharedMessageLike. CheckInBusiness, RecommendStore, RecommendItem and
 * RecommendItemInStore repeat all of these fields and add their own, without inheritance.
 */
package alrora.social.notifications;

public class SharedMessages {
    SharedMessageComment[] Comments;
    String MainMessage,UploaderProfileId,Time,UploaderName,MessageId;
    /**
     * Is 0 until set. Time is a String, so the two timestamps use different types.
     */
    long LastModifiedTime;
    int PlatformType;
    SharedMessageLike[] LikesProfileIds;

    public int getPlatformType() {
        return PlatformType;
    }

    public void setPlatformType(int platformType) {
        PlatformType = platformType;
    }

    /**
     * Returns the stored array by reference, and its elements are full like records, not bare ids.
     */
    public SharedMessageLike[] getLikesProfileIds() {
        return LikesProfileIds;
    }

    public void setLikesProfileIds(SharedMessageLike[] likesProfileIds) {
        LikesProfileIds = likesProfileIds;
    }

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

    public long getLastModifiedTime() {
        return LastModifiedTime;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        LastModifiedTime = lastModifiedTime;
    }

    /**
     * Null until setComments is called, so callers must check before iterating.
     */
    public SharedMessageComment[] getComments() {
        return Comments;
    }

    public String getMainMessage() {
        return MainMessage;
    }

    public String getTime() {
        return Time;
    }

    public String getUploaderProfileId() {
        return UploaderProfileId;
    }

    public void setComments(SharedMessageComment[] comments) {
        Comments = comments;
    }

    public void setMainMessage(String mainMessage) {
        MainMessage = mainMessage;
    }

    public void setTime(String time) {
        Time = time;
    }

    public void setUploaderProfileId(String uploaderProfileId) {
        UploaderProfileId = uploaderProfileId;
    }
}

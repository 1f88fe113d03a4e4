/*
 * Carries one message posted in a group, with its comments, its likes and the group's id and name.
 * It holds arrays of GroupSharedMessageComment and GroupSharedMessageLike. Every accessor stores
 * or returns the same array reference without copying, so a change made through a returned array
 * is seen by this object.
 */
package alrora.social.group.notifications;

public class GroupSharedMessages {
    /**
     * Null until setComments is called, so code that iterates over it must check for null first.
     */
    GroupSharedMessageComment[] Comments;
    String MainMessage,UploaderProfileId,Time,UploaderName,GroupId,GroupName,MessageId;
    /**
     * Held as a long while Time is a String, so the two timestamps cannot be compared without
     * parsing Time.
     */
    long LastModifiedTime;
    int PlatformType;
    /**
     * Despite the field name, each element is a full GroupSharedMessageLike record and not a bare
     * profile id.
     */
    GroupSharedMessageLike[] LikesProfileIds;

    public int getPlatformType() {
        return PlatformType;
    }

    public void setPlatformType(int platformType) {
        PlatformType = platformType;
    }

    public GroupSharedMessageLike[] getLikesProfileIds() {
        return LikesProfileIds;
    }

    public void setLikesProfileIds(GroupSharedMessageLike[] likesProfileIds) {
        LikesProfileIds = likesProfileIds;
    }



    public String getGroupId() {
        return GroupId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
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

    public GroupSharedMessageComment[] getComments() {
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

    public void setComments(GroupSharedMessageComment[] comments) {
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

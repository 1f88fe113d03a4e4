/*
 * Represents a post recommending a business. It holds the uploader's message, the business id,
 * name and type, and the comments and likes attached to the post. Its fields match those of
 * CheckInBusiness one for one. Accessors store and return values directly, with no validation and
 * no copying of arrays.
 */
package alrora.social.notifications;

public class RecommendStore {
    SharedMessageComment[] Comments;
    /**
     * String fields stay null until their setters run, and no setter trims or validates its input.
     */
    String MainMessage, UploaderProfileId, Time,
            UploaderName,BusinessAlroraId, BusinessName, MessageId,
            BusinessType;
    long LastModifiedTime;
    /**
     * Defaults to 0 when never set.
     */
    int PlatformType;
    /**
     * Each element is a like record, not just an id.
     */
    SharedMessageLike[] LikesProfileIds;


    public int getPlatformType() {
        return PlatformType;
    }

    public void setPlatformType(int platformType) {
        PlatformType = platformType;
    }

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

    public String getBusinessName() {
        return BusinessName;
    }

    public void setBusinessName(String businessName) {
        BusinessName = businessName;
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

    public String getBusinessType() {
        return BusinessType;
    }

    public void setBusinessType(String businessType) {
        BusinessType = businessType;
    }

    public String getBusinessAlroraId() {
        return BusinessAlroraId;
    }

    /**
     * Returns the stored array itself, so writing into it changes this object's comments.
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

    public void setBusinessAlroraId(String businessAlroraId) {
        BusinessAlroraId = businessAlroraId;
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

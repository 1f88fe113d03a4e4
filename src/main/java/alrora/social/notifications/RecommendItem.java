/*
 * Represents a post recommending an item. It holds the item's id, name, description and page link,
 * the uploader's message, and the attached comment and like arrays. Unlike CheckInBusiness and
 * RecommendStore, it has no business fields, but it adds an int RecoType. Accessors store and
 * return values directly, so arrays are shared by reference.
 */
package alrora.social.notifications;

public class RecommendItem {
    SharedMessageComment[] Comments;
    /**
     * Every string starts null. Time is text, while LastModifiedTime is a long.
     */
    String MainMessage, Description,UploaderProfileId, Time,
            UploaderName, ItemId, PageLink,ItemName, MessageId;
    long LastModifiedTime;
    /**
     * Both ints are 0 if never set, so a stored 0 cannot be told apart from an unset value.
     */
    int PlatformType, RecoType;
    SharedMessageLike[] LikesProfileIds;

    public int getPlatformType() {
        return PlatformType;
    }

    public void setPlatformType(int platformType) {
        PlatformType = platformType;
    }

    public int getRecoType() {
        return RecoType;
    }

    /**
     * Returned exactly as stored, since no URL checking happens here.
     */
    public String getPageLink() {
        return PageLink;
    }

    public void setRecoType(int recoType) {
        RecoType = recoType;
    }

    public void setPageLink(String pageLink) {
        PageLink = pageLink;
    }

    /**
     * Returns the stored array by reference, and each element is a full like record.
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

    public SharedMessageComment[] getComments() {
        return Comments;
    }

    public String getItemId() {
        return ItemId;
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

    public void setItemId(String itemId) {
        ItemId = itemId;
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

    public String getDescription() {
        return Description;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }
}

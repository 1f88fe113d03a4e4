/*
 * Represents a post recommending an item offered by a business. It has all of RecommendItem's item
 * fields and all of RecommendStore's business fields, plus EventId, DBItemId and an int
 * RecoSource. Each getter only returns its field and each setter only overwrites it, with no
 * checks. Nulls and empty strings pass through unchanged, and arrays are shared by reference.
 */
package alrora.social.notifications;

public class RecommendItemInStore {
    SharedMessageComment[] Comments;
    /**
     * ItemId and DBItemId are separate fields with separate accessors, so setting one never
     * changes the other.
     */
    String MainMessage, Description,UploaderProfileId, Time,
            UploaderName,BusinessAlroraId, BusinessName, MessageId, BusinessType,
            ItemId, PageLink, EventId, ItemName, DBItemId;
    long LastModifiedTime;
    /**
     * All three ints are 0 if their setters are never called, which looks the same as a stored 0.
     */
    int PlatformType, RecoType, RecoSource;
    /**
     * Each element is a full like record, not a bare profile id, and the array is null until set.
     */
    SharedMessageLike[] LikesProfileIds;

    public int getRecoSource() {
        return RecoSource;
    }

    public int getRecoType() {
        return RecoType;
    }

    public int getPlatformType() {
        return PlatformType;
    }

    public String getEventId() {
        return EventId;
    }

    public String getDBItemId() {
        return DBItemId;
    }

    public String getPageLink() {
        return PageLink;
    }

    public void setRecoSource(int recoSource) {
        RecoSource = recoSource;
    }

    public void setRecoType(int recoType) {
        RecoType = recoType;
    }

    public void setPlatformType(int platformType) {
        PlatformType = platformType;
    }

    public void setEventId(String eventId) {
        EventId = eventId;
    }

    /**
     * The parameter has the same name as the field, so this. is required. Without it the
     * assignment would write the parameter to itself and leave the field null.
     */
    public void setDBItemId(String DBItemId) {
        this.DBItemId = DBItemId;
    }

    public void setPageLink(String pageLink) {
        PageLink = pageLink;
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

    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public String getBusinessType() {
        return BusinessType;
    }

    public void setBusinessType(String businessType) {
        BusinessType = businessType;
    }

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

    /**
     * Stores the caller's array itself, so later changes the caller makes to it show up here.
     */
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

    public String getBusinessAlroraId() {
        return BusinessAlroraId;
    }

    public String getDescription() {
        return Description;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setBusinessAlroraId(String businessAlroraId) {
        BusinessAlroraId = businessAlroraId;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }
}

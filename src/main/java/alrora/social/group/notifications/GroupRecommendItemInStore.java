/*
 * Holds one recommended store item shared in a group. It combines the business fields of a
 * check-in with item fields: name, description, page link, item and database item ids, event id,
 * and recommendation source and type. Each field is reached through one getter and one setter,
 * with no validation or copying. Unset strings and arrays read null and unset numbers read 0.
 */
package alrora.social.group.notifications;

public class GroupRecommendItemInStore {
	String GroupName;
	String GroupId;
	String UploaderName;
	public String getUploaderName() {
		return UploaderName;
	}

	public void setUploaderName(String uploaderName) {
		UploaderName = uploaderName;
	}

	public void setGroupId(String groupId) {
		GroupId = groupId;
	}
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	public String getGroupId() {
		return GroupId;
	}
	
	public String getGroupName() {
		return GroupName;
	}
	String MessageId;
	
	String BusinessName;
	long LastModifiedTime;
	public long getLastModifiedTime() {
		return LastModifiedTime;
	}

	public void setLastModifiedTime(long lastModifiedTime) {
		LastModifiedTime = lastModifiedTime;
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

	public int getPlatformType() {
		return PlatformType;
	}

	public void setPlatformType(int platformType) {
		PlatformType = platformType;
	}

	/**
	 * Array of GroupSharedMessageLike objects, shared with whoever set it.
	 */
	GroupSharedMessageLike[] LikesProfileIds;

	public GroupSharedMessageLike[] getLikesProfileIds() {
		return LikesProfileIds;
	}

	public void setLikesProfileIds(GroupSharedMessageLike[] likesProfileIds) {
		LikesProfileIds = likesProfileIds;
	}
	/**
	 * Declared after getPlatformType and setPlatformType use it, which Java allows for fields.
	 */
	int PlatformType;	
	String BusinessType;
	String BusinessAlroraId;
	GroupSharedMessageComment[] Comments;

	String PageLink;
	public String getPageLink() {
		return PageLink;
	}

	public void setPageLink(String pageLink) {
		PageLink = pageLink;
	}

	String Description;
	String ItemName;

	String MainMessage;
	String Time;
	String UploaderProfileId;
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
	 * Returns the stored array, not a copy, so writes into the result change this object's
	 * comments; null until setComments runs.
	 */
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

	public void setBusinessAlroraId(String businessAlroraId) {
		BusinessAlroraId = businessAlroraId;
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
	
	/**
	 * RecoSource and RecoType are plain ints stored and returned as given; the class assigns no
	 * meaning to their values.
	 */
	int RecoSource;
	int RecoType;
	String EventId;
	/**
	 * Kept apart from ItemId, with separate accessors; setting one never updates the other.
	 */
	String DBItemId;
	String ItemId;
	public int getRecoSource() {
		return RecoSource;
	}

	public int getRecoType() {
		return RecoType;
	}

	public String getEventId() {
		return EventId;
	}

	public String getDBItemId() {
		return DBItemId;
	}

	public String getItemId() {
		return ItemId;
	}

	public void setRecoSource(int recoSource) {
		RecoSource = recoSource;
	}

	public void setRecoType(int recoType) {
		RecoType = recoType;
	}

	public void setEventId(String eventId) {
		EventId = eventId;
	}

	/**
	 * The parameter name differs from the field only in case, so the plain assignment needs no
	 * this. qualifier.
	 */
	public void setDBItemId(String dBItemId) {
		DBItemId = dBItemId;
	}

	public void setItemId(String itemId) {
		ItemId = itemId;
	}
	

}

/*
 * Holds one recommended item posted in a group: group and uploader identity, item id and name,
 * description, page link, recommendation type, message text, timestamps, likes and comments.
 * Accessors read and write single fields directly with no validation. Array accessors share the
 * caller's array rather than copying it.
 */
package alrora.social.group.notifications;

public class GroupRecommendItem {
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
	
	String ItemName;
	/**
	 * A long separate from the Time string; the class never derives one from the other.
	 */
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

	public String getItemName() {
		return ItemName;
	}

	/**
	 * The parameter has the same name as the field, so this. is needed; without it the assignment
	 * would only set the parameter and ItemName would stay null.
	 */
	public void setItemName(String ItemName) {
		this.ItemName = ItemName;
	}

	public int getPlatformType() {
		return PlatformType;
	}

	public void setPlatformType(int platformType) {
		PlatformType = platformType;
	}

	GroupSharedMessageLike[] LikesProfileIds;

	public GroupSharedMessageLike[] getLikesProfileIds() {
		return LikesProfileIds;
	}

	public void setLikesProfileIds(GroupSharedMessageLike[] likesProfileIds) {
		LikesProfileIds = likesProfileIds;
	}
	int PlatformType;	
	String ItemId;
	GroupSharedMessageComment[] Comments;

	String PageLink;
	public String getPageLink() {
		return PageLink;
	}

	public void setPageLink(String pageLink) {
		PageLink = pageLink;
	}

	String Description;
	String MainMessage;
	String Time;
	String UploaderProfileId;
	/**
	 * An int with no range check; the value is only stored and returned.
	 */
	int RecoType;
	public int getRecoType() {
		return RecoType;
	}

	public void setRecoType(int recoType) {
		RecoType = recoType;
	}

	public String getDescription() {
		return Description;
	}

	

	public String getItemId() {
		return ItemId;
	}

	

	/**
	 * Returns the stored comments array itself, or null if setComments was never called, so
	 * callers need their own null check.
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

	public void setDescription(String description) {
		Description = description;
	}

	public void setItemId(String itemId) {
		ItemId = itemId;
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

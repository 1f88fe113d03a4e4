/*
 * Holds one business check-in item shared in a group: group and uploader identity, message id,
 * business details, text, timestamps, likes and comments. Every getter and setter reads or writes
 * one field directly, with no validation or copying. Values therefore stay null or 0 until set,
 * and arrays are shared with the caller.
 */
package alrora.social.group.notifications;

public class GroupCheckInBusiness {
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
	/**
	 * Kept as a long alongside the separate Time string; the two are set independently and nothing
	 * keeps them consistent.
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
	 * Holds GroupSharedMessageLike objects. The getter and setter pass this array reference
	 * through unchanged, so a caller writing into it alters this item.
	 */
	GroupSharedMessageLike[] LikesProfileIds;

	public GroupSharedMessageLike[] getLikesProfileIds() {
		return LikesProfileIds;
	}

	public void setLikesProfileIds(GroupSharedMessageLike[] likesProfileIds) {
		LikesProfileIds = likesProfileIds;
	}
	/**
	 * Declared after its accessors use it, which Java permits; defaults to 0 and carries no range
	 * check.
	 */
	int PlatformType;	
	String BusinessType;
	String BusinessAlroraId;
	GroupSharedMessageComment[] Comments;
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

	

}

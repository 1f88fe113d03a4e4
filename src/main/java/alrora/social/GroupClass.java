/*
 * Holds a group's name, description, creator, creation date, type, liking profile ids and member
 * profiles as mutable fields, with plain getters and setters and no validation.
 */
package alrora.social;

public class GroupClass {
	String CreationDate;
	String GroupCreatorProfileId;
	String GroupDescription;
	String GroupId;
	String GroupName;
	/**
	 * An int with no range check; the class gives no meaning to its values.
	 */
	int GroupType;
	String[] LikeProfileIds;
	ProfileClass[] Members;
	public int getGroupType() {
		return GroupType;
	}
	public void setGroupType(int groupType) {
		GroupType = groupType;
	}
	public String getCreationDate() {
		return CreationDate;
	}
	public String getGroupCreatorProfileId() {
		return GroupCreatorProfileId;
	}
	public String getGroupDescription() {
		return GroupDescription;
	}
	public String getGroupId() {
		return GroupId;
	}
	public String getGroupName() {
		return GroupName;
	}
	public String[] getLikeProfileIds() {
		return LikeProfileIds;
	}
	/**
	 * Returns the stored array itself, not a copy as ProfileClass does for its arrays, so writing
	 * into the result changes this group's members; null until setMembers runs.
	 */
	public ProfileClass[] getMembers() {
		return Members;
	}
	public void setCreationDate(String creationDate) {
		CreationDate = creationDate;
	}
	public void setGroupCreatorProfileId(String groupCreatorProfileId) {
		GroupCreatorProfileId = groupCreatorProfileId;
	}
	public void setGroupDescription(String groupDescription) {
		GroupDescription = groupDescription;
	}
	public void setGroupId(String groupId) {
		GroupId = groupId;
	}
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	public void setLikeProfileIds(String[] likeProfileIds) {
		LikeProfileIds = likeProfileIds;
	}
	public void setMembers(ProfileClass[] members) {
		Members = members;
	}

}

/*
 * Holds one retailer's profile as a mutable bean: type, name and id strings, address and
 * coordinates, a single opening and closing time, int store, delivery and status values, and
 * arrays of contacts, images, likers, reviews and events. Each public method returns or overwrites
 * exactly one field, with no validation or derived values. The fields are package-private, so
 * same-package code can bypass the accessors. Unset fields read as 0, 0.0 or null.
 */
package alrora.business;

import alrora.social.notifications.ReviewBusiness;

/**
 * Only the implicit no-argument constructor exists, so a profile starts empty and is filled by
 * setters in any order.
 */
public class RetailerProfile {

	/**
	 * An int rather than a boolean, so any value is stored, and an unset flag reads as 0.
	 */
	int HomeDeliveryAvailableFlag;

	/**
	 * Named in lower case, unlike the other fields. The from and to strings are separate, with no
	 * check that one precedes the other.
	 */
	String timingsFrom;
	String timingsTo;
	String Country;
	String RetailerAlroraId;
	String RetailerName;
	String RetailerType;
	String AddressLine1;
	String AddressLine2;
	String Suburb;
	String City;
	String State;
	String Pincode;
	double Latitude;
	double Longitude;
	/**
	 * An int kept exactly as given, and nothing here restricts its values.
	 */
	int RetailerOnlineStatus;
	int HasPhysicalStoreFlag;
	int HasEcommerceStoreFlag;
	/**
	 * Array getters return the stored reference itself, so edits to the elements of a returned
	 * array are visible through this profile.
	 */
	String[] ContactNumbers;
	String[] ImagesLink;
	String WebpageLink;
	String[] LikeProfileIds;
	ReviewBusiness[] Reviews;
	ReviewBusiness[] ReviewsFriends;
	EventBase[] Events;

	public String getTimingsFrom() {
		return timingsFrom;
	}

	public String getTimingsTo() {
		return timingsTo;
	}

	public void setTimingsFrom(String timingsFrom) {
		// The this qualifier is needed because the parameter has the same name as the field. A
		// bare timingsFrom = timingsFrom would assign the parameter to itself and leave the field
		// null.
		this.timingsFrom = timingsFrom;
	}

	public void setTimingsTo(String timingsTo) {
		this.timingsTo = timingsTo;
	}

	public EventBase[] getEvents() {
		return Events;
	}

	public void setEvents(EventBase[] events) {
		Events = events;
	}

	public int getHomeDeliveryAvailableFlag() {
		return HomeDeliveryAvailableFlag;
	}

	public void setHomeDeliveryAvailableFlag(int homeDeliveryAvailableFlag) {
		// The other setters need no this, because their capitalised fields differ from the
		// lower-case parameter names.
		HomeDeliveryAvailableFlag = homeDeliveryAvailableFlag;
	}

	public String getCountry() {
		return Country;
	}

	public void setCountry(String country) {
		Country = country;
	}

	public String[] getContactNumbers() {
		return ContactNumbers;
	}

	public void setContactNumbers(String[] contactNumbers) {
		ContactNumbers = contactNumbers;
	}

	public String[] getImagesLink() {
		return ImagesLink;
	}

	public void setImagesLink(String[] imagesLink) {
		ImagesLink = imagesLink;
	}

	public String[] getLikeProfileIds() {
		return LikeProfileIds;
	}

	public ReviewBusiness[] getReviews() {
		return Reviews;
	}

	public ReviewBusiness[] getReviewsFriends() {
		return ReviewsFriends;
	}

	public String getWebpageLink() {
		return WebpageLink;
	}

	public void setLikeProfileIds(String[] likeProfileIds) {
		LikeProfileIds = likeProfileIds;
	}

	public void setReviews(ReviewBusiness[] reviews) {
		Reviews = reviews;
	}

	public void setReviewsFriends(ReviewBusiness[] reviewsFriends) {
		ReviewsFriends = reviewsFriends;
	}

	public void setWebpageLink(String webpageLink) {
		WebpageLink = webpageLink;
	}

	public String getRetailerAlroraId() {
		return RetailerAlroraId;
	}

	public void setRetailerAlroraId(String retailerAlroraId) {
		RetailerAlroraId = retailerAlroraId;
	}

	public int getHasEcommerceStoreFlag() {
		return HasEcommerceStoreFlag;
	}

	public int getHasPhysicalStoreFlag() {
		return HasPhysicalStoreFlag;
	}

	public void setHasEcommerceStoreFlag(int hasEcommerceStoreFlag) {
		HasEcommerceStoreFlag = hasEcommerceStoreFlag;
	}

	public void setHasPhysicalStoreFlag(int hasPhysicalStoreFlag) {
		HasPhysicalStoreFlag = hasPhysicalStoreFlag;
	}

	public String getAddressLine1() {
		return AddressLine1;
	}

	public String getAddressLine2() {
		return AddressLine2;
	}

	public String getCity() {
		return City;
	}

	public double getLatitude() {
		return Latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public String getPincode() {
		return Pincode;
	}

	public String getRetailerType() {
		return RetailerType;
	}

	public String getState() {
		return State;
	}

	public String getSuburb() {
		return Suburb;
	}

	public String getRetailerName() {
		return RetailerName;
	}

	public int getRetailerOnlineStatus() {
		return RetailerOnlineStatus;
	}

	public void setAddressLine1(String addressLine1) {
		AddressLine1 = addressLine1;
	}

	public void setAddressLine2(String addressLine2) {
		AddressLine2 = addressLine2;
	}

	public void setCity(String city) {
		City = city;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public void setPincode(String pincode) {
		Pincode = pincode;
	}

	/**
	 * RetailerType is free text, and no method checks it against a fixed set of kinds.
	 */
	public void setRetailerType(String retailerType) {
		RetailerType = retailerType;
	}

	public void setState(String state) {
		State = state;
	}

	public void setSuburb(String suburb) {
		Suburb = suburb;
	}

	public void setRetailerName(String retailerName) {
		RetailerName = retailerName;
	}

	public void setRetailerOnlineStatus(int retailerOnlineStatus) {
		RetailerOnlineStatus = retailerOnlineStatus;
	}

}

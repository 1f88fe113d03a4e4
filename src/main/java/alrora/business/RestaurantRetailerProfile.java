/*
 * Holds one restaurant's profile as a mutable bean: int flags, double ratings, cost and
 * coordinates, address and timing strings, arrays of contacts, cuisines, images, likers and
 * recommended items, and references to timing, menu, review, event and rating objects. Each public
 * method either returns one field or overwrites one field. None of them checks, converts or
 * derives a value, so the object keeps whatever combination of values its callers last stored. The
 * fields are package-private, so code in alrora.business can also read and write them directly
 * without the accessors. Before any setter runs, numeric fields read as 0 or 0.0 and object and
 * array fields read as null.
 */
package alrora.business;

import alrora.business.restaurant.BusinessTimings;
import alrora.business.restaurant.HappyHoursTimings;
import alrora.business.restaurant.MenuCard;
import alrora.business.restaurant.RatingBase;
import alrora.social.notifications.ReviewBusiness;

/**
 * Declares no constructor, so only the implicit no-argument one exists. An instance starts empty
 * and is filled through the setters in any order, since no setter depends on another field.
 */
public class RestaurantRetailerProfile {

	/**
	 * Stored as a plain int with no range limit, so any int, negatives included, comes back
	 * unchanged from getUserLike.
	 */
	int UserLike;
	/**
	 * The flags are ints rather than booleans, so callers must agree on their own encoding.
	 * Nothing here maps a value such as 1 or 0 to yes or no, and an unset flag reads as 0.
	 */
	int IsFastFoodFlag;
	int IsCafeFlag;
	int RestaurantHasBarFlag;
	int StagEntryFlag;
	int LiveMusicFlag;
	int AcFlag;
	int OutdoorSeatingFlag;
	int SmokingAreaFlag;
	int WifiFlag;
	int ValetParkingFlag;
	int TableBookingAvailableFlag;
	int TableBookingOnlineFlag;
	int SessionAvailableFlag;
	int SessionOnlineFlag;
	int HomeDeliveryAvailableFlag;
	int HomeDeliveryOnlineFlag;
	int TakeoutAvailableFlag;
	int TakeoutOnlineFlag;
	int HasPhysicalStoreFlag;
	int HasEcommerceStoreFlag;
	int CreditCardAcceptFlag;
	/**
	 * The ratings are independent doubles. OverallRating is stored as given and is not computed
	 * from the ambience, service, food or fun values, so changing FoodRating from 3.5 to 4.5
	 * leaves OverallRating where it was.
	 */
	double AmbienceRating;
	double ServiceRating;
	double FoodRating;
	double OverallRating;
	double FunRating;
	/**
	 * Kept apart from CurrencyCode, and nothing ties the amount to a currency, so a reader has to
	 * pair the two itself.
	 */
	double CostForTwo;
	/**
	 * Coordinates are not range-checked, so a value like 200.0 is stored and returned as is.
	 */
	double Latitude;
	double Longitude;

	String Country;
	String CurrencyCode;
	/**
	 * These timing objects sit beside the plain HappyHoursFrom/To and Timings strings, and no
	 * method keeps the two forms in step. Setting HHTimings leaves HappyHoursFrom untouched, and
	 * the other way round.
	 */
	HappyHoursTimings HHTimings;
	BusinessTimings BTimings;
	String AddressLine1;
	String AddressLine2;
	String Suburb;
	String City;
	String State;
	String Pincode;

	String HappyHoursFrom;
	String HappyHoursTo;
	/**
	 * Two from/to pairs give room for two time ranges. Each of the four strings is set and read on
	 * its own, so a range can be half filled, and a from later than its to is accepted.
	 */
	String TimingsFrom1;
	String TimingsTo1;
	String TimingsFrom2;
	String TimingsTo2;
	String RestaurantName;
	String RestaurantAlroraId;
	String WebpageLink;
	int RestaurantOnlineStatus;
	/**
	 * Each array field holds whatever array reference its setter received, and the getter returns
	 * that same reference. Writes into the elements of a returned array show up in this profile
	 * and in any other holder of the array.
	 */
	String[] ContactNumbers;
	String[] LikeProfileIds;
	String[] Cuisines;
	String[] ImagesLink;
	/**
	 * A two-level array. getTopRecoItems hands back the outer array, and its inner rows are shared
	 * with it, so replacing a row or editing a cell changes what this profile reports.
	 */
	String[][] TopRecoItems;

	/**
	 * Reviews and ReviewsFriends are separate arrays with separate setters, and nothing copies or
	 * filters entries from one into the other.
	 */
	ReviewBusiness[] Reviews;
	ReviewBusiness[] ReviewsFriends;
	MenuCard Menu;
	EventBase[] Events;
	RatingBase[] FriendsRating;
	
	/**
	 * Returns the stored reference, or null if setHHTimings has not been called.
	 */
	public HappyHoursTimings getHHTimings() {
		return HHTimings;
	}
	public BusinessTimings getBTimings() {
		return BTimings;
	}
	public void setHHTimings(HappyHoursTimings hHTimings) {
		HHTimings = hHTimings;
	}
	public void setBTimings(BusinessTimings bTimings) {
		BTimings = bTimings;
	}
	public String[][] getTopRecoItems() {
		return TopRecoItems;
	}
	public void setTopRecoItems(String[][] topRecoItems) {
		TopRecoItems = topRecoItems;
	}
	public RatingBase[] getFriendsRating() {
		return FriendsRating;
	}
	public void setFriendsRating(RatingBase[] friendsRating) {
		FriendsRating = friendsRating;
	}
	public int getUserLike() {
		return UserLike;
	}
	public void setUserLike(int userLike) {
		UserLike = userLike;
	}
	public int getRestaurantOnlineStatus() {
		return RestaurantOnlineStatus;
	}
	public void setRestaurantOnlineStatus(int restaurantOnlineStatus) {
		RestaurantOnlineStatus = restaurantOnlineStatus;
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
	public String getWebpageLink() {
		return WebpageLink;
	}
	public void setWebpageLink(String webpageLink) {
		WebpageLink = webpageLink;
	}
	
	
	public ReviewBusiness[] getReviewsFriends() {
		return ReviewsFriends;
	}
	public void setReviewsFriends(ReviewBusiness[] reviewsFriends) {
		ReviewsFriends = reviewsFriends;
	}
	public String getCurrencyCode() {
		return CurrencyCode;
	}
	public void setCurrencyCode(String currencyCode) {
		CurrencyCode = currencyCode;
	}
	/**
	 * Each rating getter returns the stored double, which is 0.0 for a rating that was never set.
	 */
	public double getAmbienceRating() {
		return AmbienceRating;
	}
	public double getFoodRating() {
		return FoodRating;
	}
	public double getOverallRating() {
		return OverallRating;
	}
	public double getServiceRating() {
		return ServiceRating;
	}
	public double getFunRating() {
		return FunRating;
	}
	public void setAmbienceRating(double ambienceRating) {
		AmbienceRating = ambienceRating;
	}
	public void setFoodRating(double foodRating) {
		FoodRating = foodRating;
	}
	public void setOverallRating(double overallRating) {
		OverallRating = overallRating;
	}
	public void setServiceRating(double serviceRating) {
		ServiceRating = serviceRating;
	}
	public void setFunRating(double funRating) {
		FunRating = funRating;
	}
	public double getCostForTwo() {
		return CostForTwo;
	}
	public void setCostForTwo(double costForTwo) {
		CostForTwo = costForTwo;
	}
	public String[] getLikeProfileIds() {
		return LikeProfileIds;
	}
	public void setLikeProfileIds(String[] likeProfileIds) {
		LikeProfileIds = likeProfileIds;
	}
	public String[] getCuisines() {
		return Cuisines;
	}
	public void setCuisines(String[] cuisines) {
		Cuisines = cuisines;
	}
	/**
	 * Returns null until setEvents is called, so a caller that loops over the result has to handle
	 * that case.
	 */
	public EventBase[] getEvents() {
		return Events;
	}
	public String[] getImagesLink() {
		return ImagesLink;
	}
	public int getIsCafeFlag() {
		return IsCafeFlag;
	}
	public int getIsFastFoodFlag() {
		return IsFastFoodFlag;
	}
	public MenuCard getMenu() {
		return Menu;
	}
	public ReviewBusiness[] getReviews() {
		return Reviews;
	}
	public void setEvents(EventBase[] events) {
		Events = events;
	}
	public void setImagesLink(String[] imagesLink) {
		ImagesLink = imagesLink;
	}
	public void setIsCafeFlag(int isCafeFlag) {
		IsCafeFlag = isCafeFlag;
	}
	public void setIsFastFoodFlag(int isFastFoodFlag) {
		IsFastFoodFlag = isFastFoodFlag;
	}
	public void setMenu(MenuCard menu) {
		Menu = menu;
	}
	public void setReviews(ReviewBusiness[] reviews) {
		Reviews = reviews;
	}
	public int getAcFlag() {
		return AcFlag;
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
	public int getCreditCardAcceptFlag() {
		return CreditCardAcceptFlag;
	}
	public String getHappyHoursFrom() {
		return HappyHoursFrom;
	}
	public String getHappyHoursTo() {
		return HappyHoursTo;
	}
	public int getHasEcommerceStoreFlag() {
		return HasEcommerceStoreFlag;
	}
	public int getHasPhysicalStoreFlag() {
		return HasPhysicalStoreFlag;
	}
	public int getHomeDeliveryAvailableFlag() {
		return HomeDeliveryAvailableFlag;
	}
	public int getHomeDeliveryOnlineFlag() {
		return HomeDeliveryOnlineFlag;
	}
	public double getLatitude() {
		return Latitude;
	}
	public int getLiveMusicFlag() {
		return LiveMusicFlag;
	}
	public double getLongitude() {
		return Longitude;
	}
	public int getOutdoorSeatingFlag() {
		return OutdoorSeatingFlag;
	}
	public String getPincode() {
		return Pincode;
	}
	public int getRestaurantHasBarFlag() {
		return RestaurantHasBarFlag;
	}
	public String getRestaurantName() {
		return RestaurantName;
	}
	public String getRestaurantAlroraId() {
		return RestaurantAlroraId;
	}
	public int getSessionAvailableFlag() {
		return SessionAvailableFlag;
	}
	public int getSessionOnlineFlag() {
		return SessionOnlineFlag;
	}
	public int getSmokingAreaFlag() {
		return SmokingAreaFlag;
	}
	public int getStagEntryFlag() {
		return StagEntryFlag;
	}
	public String getState() {
		return State;
	}
	public String getSuburb() {
		return Suburb;
	}
	public int getTableBookingAvailableFlag() {
		return TableBookingAvailableFlag;
	}
	public int getTableBookingOnlineFlag() {
		return TableBookingOnlineFlag;
	}
	public int getTakeoutAvailableFlag() {
		return TakeoutAvailableFlag;
	}
	public int getTakeoutOnlineFlag() {
		return TakeoutOnlineFlag;
	}
	public String getTimingsFrom1() {
		return TimingsFrom1;
	}
	public String getTimingsFrom2() {
		return TimingsFrom2;
	}
	public String getTimingsTo1() {
		return TimingsTo1;
	}
	public String getTimingsTo2() {
		return TimingsTo2;
	}
	public int getValetParkingFlag() {
		return ValetParkingFlag;
	}
	public int getWifiFlag() {
		return WifiFlag;
	}
	/**
	 * Setters overwrite the field unconditionally. Because an unset flag also reads as 0, there is
	 * no way to tell a flag set to 0 from one never set.
	 */
	public void setAcFlag(int acFlag) {
		AcFlag = acFlag;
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
	public void setCreditCardAcceptFlag(int creditCardAcceptFlag) {
		CreditCardAcceptFlag = creditCardAcceptFlag;
	}
	public void setHappyHoursFrom(String happyHoursFrom) {
		HappyHoursFrom = happyHoursFrom;
	}
	public void setHappyHoursTo(String happyHoursTo) {
		HappyHoursTo = happyHoursTo;
	}
	public void setHasEcommerceStoreFlag(int hasEcommerceStoreFlag) {
		HasEcommerceStoreFlag = hasEcommerceStoreFlag;
	}
	public void setHasPhysicalStoreFlag(int hasPhysicalStoreFlag) {
		HasPhysicalStoreFlag = hasPhysicalStoreFlag;
	}
	public void setHomeDeliveryAvailableFlag(int homeDeliveryAvailableFlag) {
		HomeDeliveryAvailableFlag = homeDeliveryAvailableFlag;
	}
	public void setHomeDeliveryOnlineFlag(int homeDeliveryOnlineFlag) {
		HomeDeliveryOnlineFlag = homeDeliveryOnlineFlag;
	}
	/**
	 * Latitude and Longitude have separate setters, so between the two calls the pair can describe
	 * a mix of old and new location.
	 */
	public void setLatitude(double latitude) {
		Latitude = latitude;
	}
	public void setLiveMusicFlag(int liveMusicFlag) {
		LiveMusicFlag = liveMusicFlag;
	}
	public void setLongitude(double longitude) {
		Longitude = longitude;
	}
	public void setOutdoorSeatingFlag(int outdoorSeatingFlag) {
		OutdoorSeatingFlag = outdoorSeatingFlag;
	}
	public void setPincode(String pincode) {
		Pincode = pincode;
	}
	public void setRestaurantHasBarFlag(int restaurantHasBarFlag) {
		RestaurantHasBarFlag = restaurantHasBarFlag;
	}
	/**
	 * The name is stored without trimming or checks, and null and empty strings are kept as given.
	 */
	public void setRestaurantName(String restaurantName) {
		RestaurantName = restaurantName;
	}
	/**
	 * The id is a plain string field like the others, and nothing here stops two profiles from
	 * holding the same id.
	 */
	public void setRestaurantAlroraId(String restaurantAlroraId) {
		RestaurantAlroraId = restaurantAlroraId;
	}
	public void setSessionAvailableFlag(int sessionAvailableFlag) {
		SessionAvailableFlag = sessionAvailableFlag;
	}
	public void setSessionOnlineFlag(int sessionOnlineFlag) {
		SessionOnlineFlag = sessionOnlineFlag;
	}
	public void setSmokingAreaFlag(int smokingAreaFlag) {
		SmokingAreaFlag = smokingAreaFlag;
	}
	public void setStagEntryFlag(int stagEntryFlag) {
		StagEntryFlag = stagEntryFlag;
	}
	public void setState(String state) {
		State = state;
	}
	public void setSuburb(String suburb) {
		Suburb = suburb;
	}
	public void setTableBookingAvailableFlag(int tableBookingAvailableFlag) {
		TableBookingAvailableFlag = tableBookingAvailableFlag;
	}
	public void setTableBookingOnlineFlag(int tableBookingOnlineFlag) {
		TableBookingOnlineFlag = tableBookingOnlineFlag;
	}
	public void setTakeoutAvailableFlag(int takeoutAvailableFlag) {
		TakeoutAvailableFlag = takeoutAvailableFlag;
	}
	public void setTakeoutOnlineFlag(int takeoutOnlineFlag) {
		TakeoutOnlineFlag = takeoutOnlineFlag;
	}
	public void setTimingsFrom1(String timingsFrom1) {
		TimingsFrom1 = timingsFrom1;
	}
	public void setTimingsFrom2(String timingsFrom2) {
		TimingsFrom2 = timingsFrom2;
	}
	public void setTimingsTo1(String timingsTo1) {
		TimingsTo1 = timingsTo1;
	}
	public void setTimingsTo2(String timingsTo2) {
		TimingsTo2 = timingsTo2;
	}
	public void setValetParkingFlag(int valetParkingFlag) {
		ValetParkingFlag = valetParkingFlag;
	}
	public void setWifiFlag(int wifiFlag) {
		WifiFlag = wifiFlag;
	}

}

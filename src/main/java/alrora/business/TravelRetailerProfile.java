/*
 * Holds one travel retailer's profile for other code to fill and read. It keeps booking-channel
 * and service flags as ints, location as coordinates and address strings, and opening times as
 * strings. Reviews, events, contact numbers, image links and liking profile ids are kept as
 * arrays. No method reads more than one field, so nothing keeps fields consistent, for example the
 * address with the coordinates. A new instance has every int at 0, both coordinates at 0.0 and
 * every object field null until its setter is called.
 */
package alrora.business;

import alrora.social.notifications.ReviewBusiness;

/**
 * Mutable holder for one travel retailer. Every setter stores its argument as given and every
 * getter returns the stored value, with no checks or conversion. Fields have package access, so
 * other classes in alrora.business can write them without using the setters.
 */
public class TravelRetailerProfile {
    
    /**
     * The four transport flags are plain ints with no range check, so any value is kept. An unset
     * flag reads 0, the same as one set to 0, so a reader cannot tell the two apart.
     */
    int HasAirlineBookingFlag;
    int HasCabBookingFlag;
    int HasBusBookingFlag;
    int HasTrainBookingFlag;
    /**
     * Latitude and Longitude are unchecked doubles. An unset position reads as 0.0, 0.0, which is
     * a real point, so these fields alone cannot show that a location is missing.
     */
    double Latitude;
    double Longitude;
    /**
     * Pincode is kept as a String, so leading zeros and non-digit characters are returned
     * unchanged.
     */
    String Pincode;
    String RetailerName;
    String RetailerAlroraId;
    String RetailerType;
    String State;
    String Suburb;
    /**
     * The three booking-channel flags are independent ints; nothing stops all three from being 0
     * or all being set at once.
     */
    int HasInPersonBooking;
    int HasTelephoneBooking;
    int HasOnlineBooking;
    /**
     * The agent and provider flags are likewise independent; a retailer can carry both, either or
     * neither.
     */
    int isTravelAgentFlag;
    int isTravelProviderFlag;
    /**
     * Reviews and ReviewsFriends are two separate arrays. Nothing here checks that one is
     * contained in the other or removes entries found in both.
     */
    ReviewBusiness[] Reviews;
    ReviewBusiness[] ReviewsFriends;
    String[] ContactNumbers;
    String[] ImagesLink;
    String AddressLine1;
    String AddressLine2;
    String City;
    String[] LikeProfileIds;
    String Country;
    String WebpageLink;
    /**
     * RetailerOnlineStatus is an int held as set; no method derives it from the other fields.
     */
    int RetailerOnlineStatus;
    EventBase[] Events;
    /**
     * Opening times are raw Strings with no parsing, so their format is whatever the caller
     * stored, and no check makes timingsFrom come before timingsTo.
     */
    String timingsFrom;
    String timingsTo;

    public String getTimingsFrom() {
        return timingsFrom;
    }

    public String getTimingsTo() {
        return timingsTo;
    }

    public void setTimingsFrom(String timingsFrom) {
        this.timingsFrom = timingsFrom;
    }

    public void setTimingsTo(String timingsTo) {
        this.timingsTo = timingsTo;
    }

    /**
     * Returns the stored array reference itself, so changes a caller makes to its elements show up
     * in this profile. The same holds for every array getter in this class.
     */
    public EventBase[] getEvents() {
        return Events;
    }

    /**
     * Keeps the caller's array reference, so the caller still shares it after this call. Passing
     * null leaves the profile with no events.
     */
    public void setEvents(EventBase[] Events) {
        this.Events = Events;
    }

    
    public int getHasInPersonBooking() {
        return HasInPersonBooking;
    }

    public int getHasOnlineBooking() {
        return HasOnlineBooking;
    }

    public int getHasTelephoneBooking() {
        return HasTelephoneBooking;
    }

    public void setHasInPersonBooking(int HasInPersonBooking) {
        this.HasInPersonBooking = HasInPersonBooking;
    }

    public void setHasOnlineBooking(int HasOnlineBooking) {
        this.HasOnlineBooking = HasOnlineBooking;
    }

    public void setHasTelephoneBooking(int HasTelephoneBooking) {
        this.HasTelephoneBooking = HasTelephoneBooking;
    }

    public int getIsTravelAgentFlag() {
        return isTravelAgentFlag;
    }

    public int getIsTravelProviderFlag() {
        return isTravelProviderFlag;
    }

    public void setIsTravelAgentFlag(int isTravelAgentFlag) {
        this.isTravelAgentFlag = isTravelAgentFlag;
    }

    public void setIsTravelProviderFlag(int isTravelProviderFlag) {
        this.isTravelProviderFlag = isTravelProviderFlag;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }

    
    
    public String[] getContactNumbers() {
        return ContactNumbers;
    }

    public void setContactNumbers(String[] ContactNumbers) {
        this.ContactNumbers = ContactNumbers;
    }

    public String[] getImagesLink() {
        return ImagesLink;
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

    public void setImagesLink(String[] ImagesLink) {
        this.ImagesLink = ImagesLink;
    }

    public void setLikeProfileIds(String[] LikeProfileIds) {
        this.LikeProfileIds = LikeProfileIds;
    }

    public void setReviews(ReviewBusiness[] Reviews) {
        this.Reviews = Reviews;
    }

    public void setReviewsFriends(ReviewBusiness[] ReviewsFriends) {
        this.ReviewsFriends = ReviewsFriends;
    }

    public void setWebpageLink(String WebpageLink) {
        this.WebpageLink = WebpageLink;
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

    public int getHasAirlineBookingFlag() {
        return HasAirlineBookingFlag;
    }

    public int getHasBusBookingFlag() {
        return HasBusBookingFlag;
    }

    public int getHasCabBookingFlag() {
        return HasCabBookingFlag;
    }

    public int getHasTrainBookingFlag() {
        return HasTrainBookingFlag;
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

    public String getRetailerName() {
        return RetailerName;
    }

    public int getRetailerOnlineStatus() {
        return RetailerOnlineStatus;
    }

    public String getRetailerAlroraId() {
        return RetailerAlroraId;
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

    public void setAddressLine1(String AddressLine1) {
        this.AddressLine1 = AddressLine1;
    }

    public void setAddressLine2(String AddressLine2) {
        this.AddressLine2 = AddressLine2;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public void setHasAirlineBookingFlag(int HasAirlineBookingFlag) {
        this.HasAirlineBookingFlag = HasAirlineBookingFlag;
    }

    public void setHasBusBookingFlag(int HasBusBookingFlag) {
        this.HasBusBookingFlag = HasBusBookingFlag;
    }

    public void setHasCabBookingFlag(int HasCabBookingFlag) {
        this.HasCabBookingFlag = HasCabBookingFlag;
    }

    public void setHasTrainBookingFlag(int HasTrainBookingFlag) {
        this.HasTrainBookingFlag = HasTrainBookingFlag;
    }

    public void setLatitude(double Latitude) {
        this.Latitude = Latitude;
    }

    public void setLongitude(double Longitude) {
        this.Longitude = Longitude;
    }

    public void setPincode(String Pincode) {
        this.Pincode = Pincode;
    }

    public void setRetailerName(String RetailerName) {
        this.RetailerName = RetailerName;
    }

    public void setRetailerOnlineStatus(int RetailerOnlineStatus) {
        this.RetailerOnlineStatus = RetailerOnlineStatus;
    }

    public void setRetailerAlroraId(String RetailerAlroraId) {
        this.RetailerAlroraId = RetailerAlroraId;
    }

    public void setRetailerType(String RetailerType) {
        this.RetailerType = RetailerType;
    }

    public void setState(String State) {
        this.State = State;
    }

    public void setSuburb(String Suburb) {
        this.Suburb = Suburb;
    }
    
    
    
    
    
    
    
    
}

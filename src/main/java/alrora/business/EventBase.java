/*
 * Plain mutable holder for one event added on the retailer side: event and retailer ids, name,
 * description, address, start and end dates, phone number, web link and a discount flag. Every
 * value is a string except the int flag. Getters and setters read and write the package-private
 * fields directly with no checks, so they can be called in any order. A field never set stays
 * null, or 0 for the flag.
 */
package alrora.business;

public class EventBase {
	String EventId;
	String RetailerAlroraId;
	public String getRetailerAlroraId() {
		return RetailerAlroraId;
	}

	/**
	 * The parameter is stored as the retailer id even though its name differs from the field.
	 */
	public void setRetailerAlroraId(String RestaurantAlroraId) {
		this.RetailerAlroraId = RestaurantAlroraId;
	}

	String EventDescription;
	
	/*
	Data structure used to store an event added on the retailer side.
	*/
	
	String EventName;
	public String getEventAddress() {
		return EventAddress;
	}

	public String getEventEndDate() {
		return EventEndDate;
	}

	public String getEventPhoneNumber() {
		return EventPhoneNumber;
	}

	public String getEventStartDate() {
		return EventStartDate;
	}

	public String getEventWebLink() {
		return EventWebLink;
	}

	public int getIsDiscountFlag() {
		return IsDiscountFlag;
	}

	public void setEventAddress(String EventAddress) {
		this.EventAddress = EventAddress;
	}

	public void setEventEndDate(String EventEndDate) {
		this.EventEndDate = EventEndDate;
	}

	public void setEventPhoneNumber(String EventPhoneNumber) {
		this.EventPhoneNumber = EventPhoneNumber;
	}

	public void setEventStartDate(String EventStartDate) {
		this.EventStartDate = EventStartDate;
	}

	public void setEventWebLink(String EventWebLink) {
		this.EventWebLink = EventWebLink;
	}

	public void setIsDiscountFlag(int IsDiscountFlag) {
		this.IsDiscountFlag = IsDiscountFlag;
	}

	String EventAddress;
	/**
	 * Dates are kept as raw strings, and no format is checked when they are set.
	 */
	String EventStartDate;
	String EventEndDate;
	String EventPhoneNumber;
	String EventWebLink;
	int IsDiscountFlag; //whether the event is associated with a discount.
	public String getEventDescription() {
		return EventDescription;
	}

	public String getEventId() {
		return EventId;
	}

	public String getEventName() {
		return EventName;
	}

	public void setEventDescription(String EventDescription) {
		this.EventDescription = EventDescription;
	}

	public void setEventId(String EventId) {
		this.EventId = EventId;
	}

	public void setEventName(String EventName) {
		this.EventName = EventName;
	}
}

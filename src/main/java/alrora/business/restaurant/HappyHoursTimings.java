/*
 * Stores one happy-hour window per day, Monday to Sunday, for a restaurant id, as fourteen
 * unparsed Strings, each with its own setter and getter. Unlike BusinessTimings in the same
 * package, each day has a single From/To pair rather than two periods. Nothing ties an instance to
 * a BusinessTimings with the same id or checks that the window falls within opening hours.
 */
package alrora.business.restaurant;

public class HappyHoursTimings {

    /**
     * Null until setRestaurantAlroraId is called, since no constructor assigns it.
     */
    String restaurantAlroraId;

    /**
     * Each From/To pair is independent: no method checks their order or that both halves are set,
     * so a day may read a start with a null end.
     */
    String monTimingsFrom;
    String monTimingsTo;

    String tueTimingsFrom;
    String tueTimingsTo;

    String wedTimingsFrom;
    String wedTimingsTo;

    //Thursday
    String thurTimingsFrom;
    String thurTimingsTo;

    //Friday
    String friTimingsFrom;
    String friTimingsTo;

    //saturday
    String satTimingsFrom;
    String satTimingsTo;

    //Sunday
    String sunTimingsFrom;
    String sunTimingsTo;


    /**
     * Each setter writes only its own field, overwriting any earlier value.
     */
    public void setRestaurantAlroraId(String restaurantAlroraId) {
        this.restaurantAlroraId = restaurantAlroraId;
    }

    public void setMonTimingsFrom(String monTimingsFrom) {
        this.monTimingsFrom = monTimingsFrom;
    }

    public void setMonTimingsTo(String monTimingsTo) {
        this.monTimingsTo = monTimingsTo;
    }

    public void setTueTimingsFrom(String tueTimingsFrom) {
        this.tueTimingsFrom = tueTimingsFrom;
    }

    public void setTueTimingsTo(String tueTimingsTo) {
        this.tueTimingsTo = tueTimingsTo;
    }

    public void setWedTimingsFrom(String wedTimingsFrom) {
        this.wedTimingsFrom = wedTimingsFrom;
    }

    public void setWedTimingsTo(String wedTimingsTo) {
        this.wedTimingsTo = wedTimingsTo;
    }

    public void setThurTimingsFrom(String thurTimingsFrom) {
        this.thurTimingsFrom = thurTimingsFrom;
    }

    public void setThurTimingsTo(String thurTimingsTo) {
        this.thurTimingsTo = thurTimingsTo;
    }

    public void setFriTimingsFrom(String friTimingsFrom) {
        this.friTimingsFrom = friTimingsFrom;
    }

    public void setFriTimingsTo(String friTimingsTo) {
        this.friTimingsTo = friTimingsTo;
    }

    public void setSatTimingsFrom(String satTimingsFrom) {
        this.satTimingsFrom = satTimingsFrom;
    }

    public void setSatTimingsTo(String satTimingsTo) {
        this.satTimingsTo = satTimingsTo;
    }

    public void setSunTimingsFrom(String sunTimingsFrom) {
        this.sunTimingsFrom = sunTimingsFrom;
    }

    public void setSunTimingsTo(String sunTimingsTo) {
        this.sunTimingsTo = sunTimingsTo;
    }

    public String getRestaurantAlroraId() {
        return restaurantAlroraId;
    }

    /**
     * An unset day reads null; no method distinguishes a day without happy hours from one never
     * filled in.
     */
    public String getMonTimingsFrom() {
        return monTimingsFrom;
    }

    public String getMonTimingsTo() {
        return monTimingsTo;
    }

    public String getTueTimingsFrom() {
        return tueTimingsFrom;
    }

    public String getTueTimingsTo() {
        return tueTimingsTo;
    }

    public String getWedTimingsFrom() {
        return wedTimingsFrom;
    }

    public String getWedTimingsTo() {
        return wedTimingsTo;
    }

    /**
     * Thursday accessors use the prefix Thur, matching BusinessTimings, so code that maps days to
     * getters must use that prefix.
     */
    public String getThurTimingsFrom() {
        return thurTimingsFrom;
    }

    public String getThurTimingsTo() {
        return thurTimingsTo;
    }

    public String getFriTimingsFrom() {
        return friTimingsFrom;
    }

    public String getFriTimingsTo() {
        return friTimingsTo;
    }

    public String getSatTimingsFrom() {
        return satTimingsFrom;
    }

    public String getSatTimingsTo() {
        return satTimingsTo;
    }

    public String getSunTimingsFrom() {
        return sunTimingsFrom;
    }

    public String getSunTimingsTo() {
        return sunTimingsTo;
    }
    
    
}

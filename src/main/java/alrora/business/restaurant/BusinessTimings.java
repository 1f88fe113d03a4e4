/*
 * Stores a restaurant's weekly opening hours as 28 independent Strings, four per day from Monday
 * to Sunday, plus the restaurant id, each with its own setter and getter. No method reads or
 * compares two fields, so a day's periods are never checked against each other. From1 need not
 * come before To1, the two periods may overlap, and a period may have a start without an end. A
 * new instance has every field null, which readers must handle for each day and period left unset.
 */
package alrora.business.restaurant;

/**
 * Opening hours for one restaurant, with up to two open periods per day: From1/To1 and From2/To2.
 * Fields have package access within alrora.business.restaurant, so the setters are not the only
 * way in.
 */
public class BusinessTimings {

    /**
     * The restaurant id is stored apart from the times, and nothing links it to any other record;
     * two BusinessTimings objects may carry the same id.
     */
    String restaurantAlroraId;

    /**
     * Each day uses the same four-field pattern: From1 and To1 for the first period, From2 and To2
     * for the second. The strings are stored unparsed, so their time format is set only by whoever
     * writes them.
     */
    String monTimingsFrom1;
    String monTimingsTo1;
    /**
     * Nothing requires a second period, so a day with only one period can leave From2 and To2
     * null.
     */
    String monTimingsFrom2;
    String monTimingsTo2;

    String tueTimingsFrom1;
    String tueTimingsTo1;
    String tueTimingsFrom2;
    String tueTimingsTo2;

    String wedTimingsFrom1;
    String wedTimingsTo1;
    String wedTimingsFrom2;
    String wedTimingsTo2;

    //Thursday
    String thurTimingsFrom1;
    String thurTimingsTo1;
    String thurTimingsFrom2;
    String thurTimingsTo2;

    //Friday
    String friTimingsFrom1;
    String friTimingsTo1;
    String friTimingsFrom2;
    String friTimingsTo2;

    //saturday
    String satTimingsFrom1;
    String satTimingsTo1;
    String satTimingsFrom2;
    String satTimingsTo2;

    //Sunday
    String sunTimingsFrom1;
    String sunTimingsTo1;
    String sunTimingsFrom2;
    String sunTimingsTo2;

    
        /**
         * Overwrites any earlier id; nothing checks that it matches the restaurant these times
         * were loaded for.
         */
        public void setRestaurantAlroraId(String restaurantAlroraId) {
        this.restaurantAlroraId = restaurantAlroraId;
    }

    /**
     * Each setter replaces a single field and touches no other. Setting From1 without To1 leaves
     * the pair half filled until the matching setter runs.
     */
    public void setMonTimingsFrom1(String monTimingsFrom1) {
        this.monTimingsFrom1 = monTimingsFrom1;
    }

    public void setMonTimingsTo1(String monTimingsTo1) {
        this.monTimingsTo1 = monTimingsTo1;
    }

    public void setMonTimingsFrom2(String monTimingsFrom2) {
        this.monTimingsFrom2 = monTimingsFrom2;
    }

    public void setMonTimingsTo2(String monTimingsTo2) {
        this.monTimingsTo2 = monTimingsTo2;
    }

    public void setTueTimingsFrom1(String tueTimingsFrom1) {
        this.tueTimingsFrom1 = tueTimingsFrom1;
    }

    public void setTueTimingsTo1(String tueTimingsTo1) {
        this.tueTimingsTo1 = tueTimingsTo1;
    }

    public void setTueTimingsFrom2(String tueTimingsFrom2) {
        this.tueTimingsFrom2 = tueTimingsFrom2;
    }

    public void setTueTimingsTo2(String tueTimingsTo2) {
        this.tueTimingsTo2 = tueTimingsTo2;
    }

    public void setWedTimingsFrom1(String wedTimingsFrom1) {
        this.wedTimingsFrom1 = wedTimingsFrom1;
    }

    public void setWedTimingsTo1(String wedTimingsTo1) {
        this.wedTimingsTo1 = wedTimingsTo1;
    }

    public void setWedTimingsFrom2(String wedTimingsFrom2) {
        this.wedTimingsFrom2 = wedTimingsFrom2;
    }

    public void setWedTimingsTo2(String wedTimingsTo2) {
        this.wedTimingsTo2 = wedTimingsTo2;
    }

    /**
     * Thursday fields use the prefix thur, not thu, so the accessors are setThurTimingsFrom1 and
     * getThurTimingsFrom1 and so on. Code that builds names from a three-letter day prefix will
     * not find them.
     */
    public void setThurTimingsFrom1(String thurTimingsFrom1) {
        this.thurTimingsFrom1 = thurTimingsFrom1;
    }

    public void setThurTimingsTo1(String thurTimingsTo1) {
        this.thurTimingsTo1 = thurTimingsTo1;
    }

    public void setThurTimingsFrom2(String thurTimingsFrom2) {
        this.thurTimingsFrom2 = thurTimingsFrom2;
    }

    public void setThurTimingsTo2(String thurTimingsTo2) {
        this.thurTimingsTo2 = thurTimingsTo2;
    }

    public void setFriTimingsFrom1(String friTimingsFrom1) {
        this.friTimingsFrom1 = friTimingsFrom1;
    }

    public void setFriTimingsTo1(String friTimingsTo1) {
        this.friTimingsTo1 = friTimingsTo1;
    }

    public void setFriTimingsFrom2(String friTimingsFrom2) {
        this.friTimingsFrom2 = friTimingsFrom2;
    }

    public void setFriTimingsTo2(String friTimingsTo2) {
        this.friTimingsTo2 = friTimingsTo2;
    }

    public void setSatTimingsFrom1(String satTimingsFrom1) {
        this.satTimingsFrom1 = satTimingsFrom1;
    }

    public void setSatTimingsTo1(String satTimingsTo1) {
        this.satTimingsTo1 = satTimingsTo1;
    }

    public void setSatTimingsFrom2(String satTimingsFrom2) {
        this.satTimingsFrom2 = satTimingsFrom2;
    }

    public void setSatTimingsTo2(String satTimingsTo2) {
        this.satTimingsTo2 = satTimingsTo2;
    }

    public void setSunTimingsFrom1(String sunTimingsFrom1) {
        this.sunTimingsFrom1 = sunTimingsFrom1;
    }

    public void setSunTimingsTo1(String sunTimingsTo1) {
        this.sunTimingsTo1 = sunTimingsTo1;
    }

    public void setSunTimingsFrom2(String sunTimingsFrom2) {
        this.sunTimingsFrom2 = sunTimingsFrom2;
    }

    public void setSunTimingsTo2(String sunTimingsTo2) {
        this.sunTimingsTo2 = sunTimingsTo2;
    }

    /**
     * This returns null until setRestaurantAlroraId is called, because no constructor sets it.
     */
    public String getRestaurantAlroraId() {
        return restaurantAlroraId;
    }

    /**
     * Getters return the stored reference directly; a period never set reads null, not an empty
     * string.
     */
    public String getMonTimingsFrom1() {
        return monTimingsFrom1;
    }

    public String getMonTimingsTo1() {
        return monTimingsTo1;
    }

    /**
     * The second-period getters return null for any day whose From2 or To2 was never set, so
     * callers should test for null before using them.
     */
    public String getMonTimingsFrom2() {
        return monTimingsFrom2;
    }

    public String getMonTimingsTo2() {
        return monTimingsTo2;
    }

    public String getTueTimingsFrom1() {
        return tueTimingsFrom1;
    }

    public String getTueTimingsTo1() {
        return tueTimingsTo1;
    }

    public String getTueTimingsFrom2() {
        return tueTimingsFrom2;
    }

    public String getTueTimingsTo2() {
        return tueTimingsTo2;
    }

    public String getWedTimingsFrom1() {
        return wedTimingsFrom1;
    }

    public String getWedTimingsTo1() {
        return wedTimingsTo1;
    }

    public String getWedTimingsFrom2() {
        return wedTimingsFrom2;
    }

    public String getWedTimingsTo2() {
        return wedTimingsTo2;
    }

    public String getThurTimingsFrom1() {
        return thurTimingsFrom1;
    }

    public String getThurTimingsTo1() {
        return thurTimingsTo1;
    }

    public String getThurTimingsFrom2() {
        return thurTimingsFrom2;
    }

    public String getThurTimingsTo2() {
        return thurTimingsTo2;
    }

    public String getFriTimingsFrom1() {
        return friTimingsFrom1;
    }

    public String getFriTimingsTo1() {
        return friTimingsTo1;
    }

    public String getFriTimingsFrom2() {
        return friTimingsFrom2;
    }

    public String getFriTimingsTo2() {
        return friTimingsTo2;
    }

    public String getSatTimingsFrom1() {
        return satTimingsFrom1;
    }

    public String getSatTimingsTo1() {
        return satTimingsTo1;
    }

    public String getSatTimingsFrom2() {
        return satTimingsFrom2;
    }

    public String getSatTimingsTo2() {
        return satTimingsTo2;
    }

    /**
     * No method here maps a day-of-week value to these fields, so callers must pick the getter by
     * name.
     */
    public String getSunTimingsFrom1() {
        return sunTimingsFrom1;
    }

    public String getSunTimingsTo1() {
        return sunTimingsTo1;
    }

    public String getSunTimingsFrom2() {
        return sunTimingsFrom2;
    }

    public String getSunTimingsTo2() {
        return sunTimingsTo2;
    }

    
    
    


}

/*
 * Describes one menu item: its ids, name, description, a unit cost price and the owning
 * restaurant's id, each stored and returned unchanged.
 */
package alrora.business.restaurant;

public class ItemBase {

    String ItemId;
    String ItemName;
    String Description;
    double UnitCostPrice;
    String RestaurantAlroraId;
    /**
     * RestaurantItemId is a separate String from ItemId; no method derives one from the other or
     * checks that they refer to the same item.
     */
    String RestaurantItemId;

    public String getRestaurantItemId() {
        return RestaurantItemId;
    }

    public void setRestaurantItemId(String RestaurantItemId) {
        this.RestaurantItemId = RestaurantItemId;
    }

    public String getRestaurantAlroraId() {
        return RestaurantAlroraId;
    }

    public void setRestaurantAlroraId(String RestaurantAlroraId) {
        this.RestaurantAlroraId = RestaurantAlroraId;
    }

    
    
    
    public String getDescription() {
        return Description;
    }

    public String getItemId() {
        return ItemId;
    }

    public String getItemName() {
        return ItemName;
    }

    /**
     * UnitCostPrice is an unchecked double that is 0.0 until set, so a zero price and a missing
     * price look the same.
     */
    public double getUnitCostPrice() {
        return UnitCostPrice;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public void setItemId(String ItemId) {
        this.ItemId = ItemId;
    }

    public void setItemName(String ItemName) {
        this.ItemName = ItemName;
    }

    public void setUnitCostPrice(double UnitCostPrice) {
        this.UnitCostPrice = UnitCostPrice;
    }
    
    
    
    
    
    
}

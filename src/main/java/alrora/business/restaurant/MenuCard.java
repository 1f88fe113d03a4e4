package alrora.business.restaurant;

/**
 * Root of one menu, holding its top-level categories. RestaurantAlroraId is also stored on each
 * ItemCategory and ItemBase, and nothing here keeps those copies equal.
 */
public class MenuCard {

    String MenuCardId;
    ItemCategory[] Categories;
    String RestaurantAlroraId;

    public String getMenuCardId() {
        return MenuCardId;
    }

    public void setMenuCardId(String MenuCardId) {
        this.MenuCardId = MenuCardId;
    }

    public String getRestaurantAlroraId() {
        return RestaurantAlroraId;
    }

    public void setRestaurantAlroraId(String RestaurantAlroraId) {
        this.RestaurantAlroraId = RestaurantAlroraId;
    }

    public ItemCategory[] getCategories() {
        return Categories;
    }

    public void setCategories(ItemCategory[] Categories) {
        this.Categories = Categories;
    }

    
    
}

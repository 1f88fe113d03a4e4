/*
 * Forms one node of a menu tree: a category holds its own items and an array of child categories,
 * so a menu may nest to any depth.
 */
package alrora.business.restaurant;

public class ItemCategory {

    String CategoryId;
    String CategoryName;
    ItemBase[] Items;
    /**
     * Child categories are stored by reference with no cycle check, so a category can end up among
     * its own descendants. Code that walks the tree recursively relies on callers not building
     * such a loop.
     */
    ItemCategory[] Categories;
    String CategoryDescription;
    String RestaurantAlroraId;

    
    public String getCategoryDescription() {
        return CategoryDescription;
    }

    public void setCategoryDescription(String CategoryDescription) {
        this.CategoryDescription = CategoryDescription;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String CategoryId) {
        this.CategoryId = CategoryId;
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

    public String getCategoryName() {
        return CategoryName;
    }

    public ItemBase[] getItems() {
        return Items;
    }

    public void setCategories(ItemCategory[] Categories) {
        this.Categories = Categories;
    }

    public void setCategoryName(String CategoryName) {
        this.CategoryName = CategoryName;
    }

    public void setItems(ItemBase[] Items) {
        this.Items = Items;
    }

    
    
    
    
    
}

/*
 * Records one rater's scores for service, food, fun and ambience, plus an overall score, along
 * with the rater's id, name and a rating date.
 */
package alrora.business.restaurant;

public class RatingBase {

    String RaterAlroraId;
    String RaterName;
    /**
     * RatingDate is a plain String, so its format is fixed only by whoever sets it, and dates
     * cannot be ordered here without parsing them.
     */
    String RatingDate;
    double ServiceRating;
    double FoodRating;
    double FunRating;
    double AmbienceRating;
    /**
     * OverallRating is set on its own and is not computed from the four other ratings, and no
     * rating has a range check.
     */
    double OverallRating;

    public String getRatingDate() {
        return RatingDate;
    }

    public void setRatingDate(String RatingDate) {
        this.RatingDate = RatingDate;
    }

    public String getRaterName() {
        return RaterName;
    }

    public void setRaterName(String RaterName) {
        this.RaterName = RaterName;
    }

    
    
    public double getFunRating() {
        return FunRating;
    }

    public void setFunRating(double FunRating) {
        this.FunRating = FunRating;
    }

    
    
    public double getAmbienceRating() {
        return AmbienceRating;
    }

    public double getFoodRating() {
        return FoodRating;
    }

    public double getOverallRating() {
        return OverallRating;
    }

    public String getRaterAlroraId() {
        return RaterAlroraId;
    }

    public double getServiceRating() {
        return ServiceRating;
    }

    public void setAmbienceRating(double AmbienceRating) {
        this.AmbienceRating = AmbienceRating;
    }

    public void setFoodRating(double FoodRating) {
        this.FoodRating = FoodRating;
    }

    public void setOverallRating(double OverallRating) {
        this.OverallRating = OverallRating;
    }

    public void setRaterAlroraId(String RaterAlroraId) {
        this.RaterAlroraId = RaterAlroraId;
    }

    public void setServiceRating(double ServiceRating) {
        this.ServiceRating = ServiceRating;
    }

    
    
}

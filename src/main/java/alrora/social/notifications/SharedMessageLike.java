/*
 * Records one like on a shared message: the like and thread ids, the liker's name and profile id,
 * and the time, all kept as strings and returned unchanged.
 */
package alrora.social.notifications;

public class SharedMessageLike {
    /**
     * Same fields as GroupSharedMessageLike, with Time kept as a String rather than a number.
     */
    String LikeId,LikeThreadId,LikerName,LikerProfileId,Time;

    public String getLikeId() {
        return LikeId;
    }

    public String getLikeThreadId() {
        return LikeThreadId;
    }

    public String getLikerName() {
        return LikerName;
    }

    public String getLikerProfileId() {
        return LikerProfileId;
    }

    public String getTime() {
        return Time;
    }

    public void setLikeId(String likeId) {
        LikeId = likeId;
    }

    public void setLikeThreadId(String likeThreadId) {
        LikeThreadId = likeThreadId;
    }

    public void setLikerName(String likerName) {
        LikerName = likerName;
    }

    public void setLikerProfileId(String likerProfileId) {
        LikerProfileId = likerProfileId;
    }

    public void setTime(String time) {
        Time = time;
    }
}

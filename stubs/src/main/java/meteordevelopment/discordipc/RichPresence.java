// Stand-in for discord-ipc's RichPresence: the activity shown on the user's Discord profile.
package meteordevelopment.discordipc;

import com.google.gson.JsonObject;

public class RichPresence {
    private String details;
    private String state;
    private String largeImage, largeText;
    private String smallImage, smallText;
    private long start, end;

    public void setDetails(String details) {
        this.details = details;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setLargeImage(String key, String text) {
        this.largeImage = key;
        this.largeText = text;
    }

    public void setSmallImage(String key, String text) {
        this.smallImage = key;
        this.smallText = text;
    }

    /** Epoch seconds; 0 for none. */
    public void setStart(long start) {
        this.start = start;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public String getDetails() {
        return details;
    }

    public String getState() {
        return state;
    }

    public long getStart() {
        return start;
    }

    /** The activity object of a SET_ACTIVITY command; empty parts are left out. */
    public JsonObject toJson() {
        JsonObject activity = new JsonObject();
        if (details != null && !details.isEmpty()) activity.addProperty("details", details);
        if (state != null && !state.isEmpty()) activity.addProperty("state", state);

        JsonObject assets = new JsonObject();
        if (largeImage != null && !largeImage.isEmpty()) assets.addProperty("large_image", largeImage);
        if (largeText != null && !largeText.isEmpty()) assets.addProperty("large_text", largeText);
        if (smallImage != null && !smallImage.isEmpty()) assets.addProperty("small_image", smallImage);
        if (smallText != null && !smallText.isEmpty()) assets.addProperty("small_text", smallText);
        if (assets.size() > 0) activity.add("assets", assets);

        JsonObject timestamps = new JsonObject();
        if (start > 0) timestamps.addProperty("start", start);
        if (end > 0) timestamps.addProperty("end", end);
        if (timestamps.size() > 0) activity.add("timestamps", timestamps);
        return activity;
    }
}

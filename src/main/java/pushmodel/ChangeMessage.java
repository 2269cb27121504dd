package pushmodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of the socket's data-changed message: the names of the changed entities, e.g. "Order".
 */
public class ChangeMessage {
    @SerializedName("ChangedEntities")
    List<String> changedEntities;

    public List<String> getChangedEntities() {
        return changedEntities;
    }
}

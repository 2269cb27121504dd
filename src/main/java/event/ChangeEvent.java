package event;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of the hub's change event: the names of the changed entities, e.g. "Order".
 */
public class ChangeEvent {
    @SerializedName("ChangedEntities")
    List<String> changedEntities;

    public List<String> getChangedEntities() {
        return changedEntities;
    }
}

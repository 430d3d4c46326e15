/*
 * Holds a JSON object in a public mutable field, with no parsing.
 */
package ads2;

import org.json.JSONObject;

public final class AdConfig {
    public JSONObject json;

    public AdConfig(JSONObject json) {
        this.json = json;
    }
}

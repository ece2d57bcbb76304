/*
 * Parses a handshake JSON object into its sid, upgrades, pingInterval and pingTimeout. The string
 * constructor parses the text and then delegates to the JSONObject constructor. A missing key or a
 * wrong type throws JSONException, and no object is built.
 */
package socket2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandshakeData {

    public HandshakeData(String data) throws JSONException {
        this(new JSONObject(data));
    }

    public HandshakeData(JSONObject data) throws JSONException {
        // Copies the JSON array element by element into a String array of the same length, so an
        // empty array gives an empty result.
        JSONArray upgradesJson = data.getJSONArray("upgrades");
        String[] upgrades = new String[upgradesJson.length()];
        for (int i = 0; i < upgrades.length; i++) {
            upgrades[i] = upgradesJson.getString(i);
        }
        this.sid = data.getString("sid");
        this.upgrades = upgrades;
        this.pingInterval = data.getLong("pingInterval");
        this.pingTimeout = data.getLong("pingTimeout");
    }

    public String sid;
    public String[] upgrades;
    public long pingInterval;
    public long pingTimeout;
}

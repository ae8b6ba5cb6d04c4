/*
 * Holds a JSONObject and offers typed reads that never propagate JSONException. A missing or
 * mistyped key prints a stack trace, and the read returns null, false, 0 or 0f. Subclasses build
 * their field getters on these reads.
 */
package app.product;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper {

    private JSONObject _obj;

    public JsonWrapper(JSONObject obj) {
        this._obj = obj;
    }

    public String getValue(String key) {
        String res = null;
        try {
            // Callers receive null for an absent key, so every string getter built on this can
            // return null.
            res = _obj.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return res;
    }

    public Boolean getBoolean(String key) {
        Boolean res = false;
        try {
            res = _obj.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return res;
    }

    public int getInt(String key) {
        int res = 0;
        try {
            res = _obj.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return res;
    }

    public float getFloat(String key) {
        float res = 0;
        try {
            res = (float) _obj.getDouble(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return res;
    }

    @Override
    public String toString() {
        // Falls back to Object's default text when the wrapper was built with a null object.
        return _obj != null ? _obj.toString() : super.toString();
    }
}

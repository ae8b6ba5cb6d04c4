/*
 * Plain holder for one order record, filled by the constructor and written out by toJSONObject
 * under keys that match the field names.
 */
package app.product;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo {
    public String productName;
    public String orderId;
    public float amount;
    public String desc;
    public int payid;
    public int state;
    public String time;

    public OrderInfo(String id, int payId, String name,
                     String description, float price, int orderState, String date) {
        payid = payId;
        state = orderState;
        productName = name;
        orderId = id;
        amount = price;
        desc = description;
        time = date;
    }

    /**
     * A null String field is left out, because JSONObject.put with a null value removes the key.
     * On JSONException the stack trace is printed and the partly filled object is returned rather
     * than null.
     */
    public JSONObject toJSONObject() {
        JSONObject o = null;
        try {
            o = new JSONObject();

            o.put("productName", productName);
            o.put("orderId", orderId);
            o.put("amount", amount);
            o.put("desc", desc);
            o.put("payid", payid);
            o.put("state", state);
            o.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return o;
    }
}

/*
 * Reads a purchasable product's price, productKey pay ID, description and name from its JSON
 * object.
 */
package app.product;

import org.json.JSONObject;

public class ProductInfo extends JsonWrapper {
    public ProductInfo(JSONObject obj) {
        super(obj);
    }

    public float getPrice() {
        String price = getValue("price");

        // A missing price yields 0. A present but non-numeric value such as "abc" makes
        // Float.valueOf throw NumberFormatException.
        return price == null ? 0 : Float.valueOf(price);
    }
    public String getPayID() {
        return getValue("productKey");
    }
    public String getDesc() {
        return getValue("description");
    }
    public String getName() {
        return getValue("name");
    }
}

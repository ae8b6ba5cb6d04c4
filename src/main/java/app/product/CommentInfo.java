/*
 * Read-only view over a comment JSON object; several getters read keys with other names, for
 * example getUserName reads "nickname" and getZanNum reads "praiseCount".
 */
package app.product;

import org.json.JSONObject;

public class CommentInfo extends JsonWrapper {
    public CommentInfo(JSONObject obj) {
        super(obj);
    }

    public String getComment () {
        return getValue("content");
    }
    public String getUserName() {
        return getValue("nickname");
    }
    public String getSex () {
        return getValue("man");
    }
    public String getZanNum () {
        return getValue("praiseCount");
    }
    public String getCid () {
        return getValue("cid");
    }
}

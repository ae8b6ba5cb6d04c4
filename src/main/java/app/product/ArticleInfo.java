/*
 * Read-only view over an article JSON object; each getter reads one key through getValue, named
 * the same as the getter except for case.
 */
package app.product;

import org.json.JSONObject;

public class ArticleInfo extends JsonWrapper {
    public ArticleInfo(JSONObject obj) {
        super(obj);
    }

    public String getUrl()  {
        return getValue("url");
    }
    public String getHtml() {
        return getValue("html");
    }
    public String getContent() {
        return getValue("content");
    }
    public String getTag() { return getValue("tag"); }
    public String getTitle() {
        return getValue("title");
    }
    public String getImageH() {
        return getValue("imageH");
    }
    public String getImageV() {
        return getValue("imageV");
    }
}

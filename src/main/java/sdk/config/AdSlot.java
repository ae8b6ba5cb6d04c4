/*
 * Describes one ad position with a numeric type and a weight plan. getType turns the type into a
 * short label, and toString uses that label to ask the plan whether it is available. A counter
 * lets canShow return true only on every n-th call.
 */
package sdk.config;

/**
 * 广告位
 */
public class AdSlot {

    /**
     * 广告位名称
     */
    public String pointKey;
    /**
     * 广告类型（1:插屏，2:开屏，3:banner，4:原生，5:视频，6:按钮）
     */
    public int type;
    /**
     * 权重方案名称.
     */
    public String planKey;
    /**
     * 权重方案.
     */
    public AdWeightPlan plan;

    /**
     * Goes up on each canShow call and goes back to zero only through clearCount.
     */
    private int count = 0;

    /**
     * @return 广告位类型
     */
    public String getType() {
        String s = "none";
        // Any type outside 1 to 6 keeps the label "none".
        switch (type) {
            case 1:
                s = "ad";
                break;
            case 2:
                s = "start";
                break;
            case 3:
                s = "banner";
                break;
            case 4:
                s = "native";
                break;
            case 5:
                s = "video";
                break;
            case 6:
                s = "button";
                break;
        }
        return s;
    }

    public Boolean canShow(int value) {
        count++;
        // With value 3, successive calls return false, false, true, and so on; a value of 0 throws
        // ArithmeticException.
        return count % value == 0 ? true : false;
    }

    public int getCount() {
        return count;
    }

    public void clearCount() {
        this.count = 0;
    }

    @Override
    public String toString() {
        return "广告位:" + pointKey + "(" + (plan.isAvailable(getType()).booleanValue() ? "可用" : "不可用") + ")\n" + " 类型:" + getType() + "\n 权重方案:" + planKey + "\n[" + plan.toString() + "]";
    }
}

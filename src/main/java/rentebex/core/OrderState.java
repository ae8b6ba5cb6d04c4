/*
 * Integer result codes that KengSDKEvents compares against the code passed back by
 * OrderManager.verifyPayID.
 */
package rentebex.core;

class OrderState {
    public static int WAIT = 0;
    public static int SUCCEED = 1;
    public static int ERROR = 2;
    public static int DELIVER = 200;
    public static int NOT_EXIST = 402;
    public static int SIGN_ERROR = 400;
    public static int DELIVERED = 401;
    public static int NO_LOCALITY = 600;

}

/*
 * Keeps the logged-in user's profile in a static slot and reports the login outcome to a
 * registered listener.
 */
package app.product;

import sdk.callback.LoginErrorListener;

public class UserData {
    public String openid;
    public String nickName;
    public String avatar;
    public String sex;
    
    public static UserData userData;
    public static LoginErrorListener dataListener;

    /**
     * Null info counts as failure and fires onError, while any non-null info fires onLogin.
     * Nothing is reported if no listener is set yet.
     */
    public static void init(UserData info) {
        userData = info;

        if(dataListener != null) {
            if(userData != null) {
                dataListener.onLogin();
            } else {
                dataListener.onError();
            }
        }
    }
}

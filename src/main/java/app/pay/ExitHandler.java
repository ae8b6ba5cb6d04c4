/*
 * Handles an exit request in order of priority: extension pay callbacks first, then the SDK exit
 * manager, and only if neither takes it, a confirm dialog whose OK closes the app.
 */
package app.pay;

import sdk.callback.DialogListener;
import app.dialog.MessageDialog;
import sdk.ad.PlatformCallback;
import sdk.util.AppContext;
import sdk.ads.ExitManager;
import sdk.ads.PayManager;

import java.util.ArrayList;

public class ExitHandler {
    public void exit() {

        ArrayList<PlatformCallback> _list = PayManager.getExtendPayList();
        if (_list.size() != 0) {
            for(PlatformCallback pay : _list) {
                // The first callback that returns true consumes the exit, and later callbacks are
                // not asked.
                if(pay.onExit()) {
                    return ;
                }
            }
        }

        // A false result means the SDK ran no exit flow of its own, so the app asks the user
        // itself.
        if (! ExitManager.callExit()){
            MessageDialog.show("退出游戏", "是否退出游戏？","确定", "取消",
                    new DialogListener() {
                        @Override
                        public Boolean onOk(MessageDialog alert) {
                            AppContext.close();
                            return true;
                        }

                        @Override
                        public Boolean onCannel(MessageDialog alert) {
                            return true;
                        }
                    }
            );
        }
    }
}

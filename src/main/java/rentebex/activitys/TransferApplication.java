package rentebex.activitys;

import android.app.Application;

/**
 * SDK应用基类，ZAppliction继承于此
 */
public class TransferApplication extends Application {
}

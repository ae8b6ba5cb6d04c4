/*
 * Base activity for SDK screens that adds a way to hide the navigation and status bars.
 */
package rentebex.activitys;

import android.app.Activity;
import android.view.View;

/**
 * SDK界面基类
 */
public class KengBaseActivity extends Activity {

    // 隐藏底部导航栏
    public void hideBottomUIMenu() {
        View decorView = getWindow().getDecorView();
        // With IMMERSIVE_STICKY, a swipe shows the bars only briefly, and they hide again on their
        // own.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}

/*
 * Callback contract for an object that receives an Android activity's lifecycle, new-intent,
 * activity-result and permission-result events.
 */
package sdk.activity;

import android.content.Intent;

public interface ActivityLifeCycle
{
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onRestart();
    void onDestroy();

    void onNewIntent(Intent intent);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}

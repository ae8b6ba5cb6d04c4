/*
 * Fans out every activity lifecycle callback to a list of registered listeners, so one object can
 * be handed on as a single ActivityLifeCycle while several components each receive the events.
 * Each callback walks the same shared list in registration order. A lazily created static instance
 * is offered, but the public constructor also allows separate dispatchers with their own lists.
 */
package app.pay;

import android.content.Intent;

import sdk.activity.ActivityLifeCycle;

import java.util.ArrayList;
import java.util.List;

public class ActivityLifecycleDispatcher implements ActivityLifeCycle {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static ActivityLifecycleDispatcher _handler;

    public static ActivityLifecycleDispatcher getInstance() {
        if (_handler == null) {
            _handler = new ActivityLifecycleDispatcher();
        }

        return _handler;
    }

    /**
     * Listeners in registration order; a listener added twice receives each event twice, because
     * nothing checks for duplicates.
     */
    private List<ActivityLifeCycle> _list;

    public ActivityLifecycleDispatcher() {
        _list = new ArrayList<ActivityLifeCycle>();
    }

    /**
     * Appends with no null or duplicate check; a null entry would make each later dispatch throw
     * NullPointerException when the loop reaches it.
     */
    public void addActivityLifeCycle (ActivityLifeCycle cycle) {
        _list.add(cycle);
    }

    @Override
    public void onResume() {
        for (ActivityLifeCycle a : _list) {
            a.onResume();
        }
    }

    @Override
    public void onPause() {
        for (ActivityLifeCycle a : _list) {
            a.onPause();
        }
    }

    @Override
    public void onDestroy() {
        for (ActivityLifeCycle a : _list) {
            a.onDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (ActivityLifeCycle a : _list) {
            a.onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityLifeCycle a : _list) {
            a.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart() {
        for (ActivityLifeCycle a : _list) {
            a.onStart();
        }
    }

    @Override
    public void onStop() {
        for (ActivityLifeCycle a : _list) {
            a.onStop();
        }
    }

    @Override
    public void onRestart() {
        for (ActivityLifeCycle a : _list) {
            a.onRestart();
        }
    }

    /**
     * The same arrays go to every listener, so a listener that writes into them changes what later
     * listeners see.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityLifeCycle a : _list) {
            a.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}

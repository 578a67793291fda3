package dc.android.libs.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * What a host Activity calls on its plugin: attach(host) first, then onCreate and the other
 * callbacks from the host's own.
 */
public interface IActivityPlugin {

    void attach(Activity activity);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onConfigurationChanged(Configuration newConfig);

    boolean dispatchTouchEvent(MotionEvent ev);

    boolean onTouchEvent(MotionEvent event);
}

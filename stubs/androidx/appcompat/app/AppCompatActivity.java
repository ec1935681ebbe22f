package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for androidx AppCompatActivity, which is served only as an AAR: a plain framework
 * Activity, as the app uses none of the compatibility members.
 */
public class AppCompatActivity extends Activity {
}

package app.core;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: an AppCompat activity with the app theme's action bar and the
 * support fragment manager.
 */
public abstract class BaseActivity extends AppCompatActivity {
}

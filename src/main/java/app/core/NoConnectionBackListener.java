package app.core;

import android.view.View;

import com.peltanor.chiron.ui.NoConnectionActivity;

/**
 * Click listener that performs a back press on the NoConnectionActivity.
 */

public final class NoConnectionBackListener implements View.OnClickListener
{
    public final NoConnectionActivity activity;

    public NoConnectionBackListener(NoConnectionActivity activity)
    {
        super();

        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // Delegates to the activity's own back handling, so this click acts the same as the system
        // back key.
        this.activity.onBackPressed();
    }
}

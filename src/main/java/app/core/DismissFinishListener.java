/*
 * Dismisses the clicked dialog and then finishes the host's activity, so one dialog button both
 * closes the dialog and ends the screen.
 */
package app.core;

import android.content.DialogInterface;

public final class DismissFinishListener implements DialogInterface.OnClickListener {

  public final ActivityHost host;

  public DismissFinishListener(ActivityHost host) {
    this.host = host;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    host.activity.finish();
  }
}

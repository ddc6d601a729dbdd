/*
 * Shared stateless click listener that dismisses the dialog that raised the click, whichever
 * button was pressed.
 */
package app.core;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
   public static final DismissListener INSTANCE = new DismissListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}

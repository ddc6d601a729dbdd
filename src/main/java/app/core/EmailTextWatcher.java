/*
 * Sends the email field's text to the view model from onTextChanged, so the model already holds
 * the new value before afterTextChanged runs.
 */
package app.core;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.internal.Intrinsics;

/**
 * Hands the email text to the view model as it changes; the other callbacks only check for null.
 */
public final class EmailTextWatcher implements TextWatcher {
   public final CustomerContactFragment owner;
   public final Bundle savedState;

   public EmailTextWatcher(CustomerContactFragment owner, Bundle savedState) {
      this.owner = owner;
      this.savedState = savedState;
   }

   @Override
   public void afterTextChanged(Editable e) {
      Intrinsics.checkParameterIsNotNull(e, "e");
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      Intrinsics.checkParameterIsNotNull(s, "s");
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Throws at once if the framework passes a null sequence.
      Intrinsics.checkParameterIsNotNull(s, "s");
      // s is the field's whole current text, not just the edit: typing "a" after "bo" passes
      // "boa".
      CustomerContactFragment.getViewModel(this.owner).setEmail(s.toString());
   }
}

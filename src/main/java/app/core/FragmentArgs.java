package app.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The arguments a step is created with: whether it edits a value the review shows.
 */
public final class FragmentArgs {
    public static final String EDIT_MODE = "edit_mode";

    private FragmentArgs() {
    }

    public static void setEditMode(Fragment fragment, boolean editMode) {
        Bundle arguments = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        arguments.putBoolean(EDIT_MODE, editMode);
        fragment.setArguments(arguments);
    }

    public static boolean isEditMode(Fragment fragment) {
        Bundle arguments = fragment.getArguments();
        return arguments != null && arguments.getBoolean(EDIT_MODE, false);
    }
}

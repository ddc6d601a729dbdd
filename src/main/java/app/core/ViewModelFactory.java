/*
 * Builds any requested view model by reflection, through its public constructor that takes a
 * Repository, passing the app's repository.
 */
package app.core;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.peltanor.chiron.repository.Repository;

/**
 * Creates the app's view models, each with the app's repository.
 */
public class ViewModelFactory implements ViewModelProvider.Factory {
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        try {
            return modelClass.getConstructor(Repository.class).newInstance(App.instance.getRepository());
        } catch (ReflectiveOperationException e) {
            // Fails when the class lacks a public Repository constructor or when that constructor
            // throws.
            throw new IllegalArgumentException("Cannot create " + modelClass.getName(), e);
        }
    }
}

package app.core;

/**
 * The view-model factory under the name the steps use.
 */
public final class CustomerContactViewModelFactory extends ViewModelFactory {
}

/*
 * A zero-argument Kotlin function whose invoke builds a new AuthRepository from App.instance each
 * time it is called; INSTANCE is one provider that can be shared.
 */
package app.core;

import com.peltanor.chiron.repository.Repository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Builds the app's one repository from the services App holds.
 */
public final class RepositoryProvider extends Lambda<Repository> implements Function0<Repository> {
    public static final RepositoryProvider INSTANCE = new RepositoryProvider();

    public RepositoryProvider() {
        super(0);
    }

    @Override
    public final Repository invoke() {
        return new AuthRepository(App.instance);
    }
}

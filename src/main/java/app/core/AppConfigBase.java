/*
 * Base module configuration that supplies the auth, settings and user preference modes, a default
 * security level, and two lazily created services: biometric storage and the repository. Neither
 * service is built until its getter is first called. The static array holds the property
 * references matching those getters: index 0 for biometric storage and 1 for the repository.
 * fetchRemoteConfig initialises Prefs with the module context and then gives the remote config
 * client a minimum fetch interval of one hour. The root checker it creates reports availability as
 * whether a session is logged in.
 */
package app.core;

import android.content.Context;

import com.peltanor.chiron.repository.Repository;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public abstract class AppConfigBase extends ModuleBase {
   /**
    * Property references matching the two lazy delegates, in fixed slots that the getters index: 0
    * for biometric storage and 1 for the repository.
    */
   public static final KProperty[] $$delegatedProperties;
   public final Lazy biometricStorage$delegate;
   public final Lazy repository$delegate;

   static {
      KProperty[] properties = new KProperty[2];
      PropertyReference1Impl biometricStorageProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppConfigBase.class), "biometricStorage",
              "getBiometricStorage()Lapp/core/BiometricStorage;");
      Reflection.property1(biometricStorageProperty);
      properties[0] = biometricStorageProperty;
      PropertyReference1Impl repositoryProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppConfigBase.class), "repository", "getRepository()Lcom/peltanor/chiron/repository/Repository;");
      Reflection.property1(repositoryProperty);
      properties[1] = repositoryProperty;
      $$delegatedProperties = properties;
   }

   public Prefs getAuthMode() {
      return Prefs.AUTH;
   }

   public Prefs getSettingsMode() {
      return Prefs.SETTINGS;
   }

   public Prefs getUserMode() {
      return Prefs.USER;
   }

   public Repository getRepository() {
      Lazy delegate = this.repository$delegate;
      KProperty property = $$delegatedProperties[1];
      return (Repository) delegate.getValue();
   }

   public BiometricStorage getBiometricStorage() {
      Lazy delegate = this.biometricStorage$delegate;
      KProperty property = $$delegatedProperties[0];
      return (BiometricStorage) delegate.getValue();
   }

   public RemoteConfigClient getRemoteConfig() {
      RemoteConfigClient remoteConfig = RemoteConfigClient.getInstance();
      // A null instance throws at this point instead of failing later at the caller.
      Intrinsics.checkExpressionValueIsNotNull(remoteConfig, "FirebaseRemoteConfig.getInstance()");
      return remoteConfig;
   }

   public ClientSecurityLevel getSecurityLevel() {
      return ClientSecurityLevel.DEFAULT;
   }

   @Override
   public void fetchRemoteConfig() {
      // Prefs is initialised from the module context on every call, before the client settings are
      // applied.
      Prefs.Companion.init(this.getContext());
      RemoteConfigClient remoteConfig = this.getRemoteConfig();
      RemoteConfigSettings.Builder builder = new RemoteConfigSettings.Builder();
      // 3600 seconds, so the client keeps a minimum of one hour between fetches.
      builder.setMinimumFetchIntervalInSeconds(3600L);
      remoteConfig.setConfigSettings(builder.build());
   }

   public ModuleBase.RootChecker createRootChecker() {
      return new AppConfigBase.AvailabilityCheck(this.getContext());
   }

   public AppConfigBase() {
      // The biometric storage provider is given this instance, while the repository provider is
      // the shared INSTANCE object; each runs once, on first access.
      this.biometricStorage$delegate = LazyKt.lazy(new BiometricStorageProvider(this));
      this.repository$delegate = LazyKt.lazy(RepositoryProvider.INSTANCE);
   }

   public static final class AvailabilityCheck implements ModuleBase.RootChecker {
      public final Context context;

      @Override
      public boolean isAvailable() {
         // A new SessionManager is built on each check, so the result reflects the login state at
         // that moment.
         return (new SessionManager(this.context)).isLoggedIn();
      }

      public AvailabilityCheck(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         this.context = context;
      }
   }
}

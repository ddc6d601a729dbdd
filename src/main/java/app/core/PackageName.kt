package app.core

/**
 * The app's package name. BiometricCrypto.PreferenceStore names its preferences file after it.
 */
const val PACKAGE_NAME = "com.peltanor.chiron"

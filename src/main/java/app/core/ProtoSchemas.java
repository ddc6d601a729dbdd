/*
 * Provides two protobuf extension schemas. The lite one is built directly and is always available.
 * The full one is created by reflection once, at class load; it is null when that class can't be
 * found or constructed, and requireFullSchema turns that null into an IllegalStateException.
 */
package app.core;

public final class ProtoSchemas {
    public static final ExtensionSchema<?> LITE_SCHEMA = new LiteExtensionSchema();
    /**
     * Static fields initialize in textual order, so the lite schema exists before the full one is
     * looked up.
     */
    public static final ExtensionSchema<?> FULL_SCHEMA = loadFullSchema();

    public ProtoSchemas() {
    }

    public static ExtensionSchema<?> getLiteSchema() {
        return LITE_SCHEMA;
    }

    public static ExtensionSchema<?> requireFullSchema() {
        if (FULL_SCHEMA == null) {
            throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
        } else {
            return FULL_SCHEMA;
        }
    }

    public static ExtensionSchema<?> loadFullSchema() {
        try {
            Class<?> schemaClass = Class.forName("com.google.protobuf.ExtensionSchemaFull");
            return (ExtensionSchema<?>) schemaClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}

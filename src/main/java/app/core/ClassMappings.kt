package app.core

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
internal val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        val name = java.name
        // Primitive classes are swapped for their boxed wrappers, so int becomes Integer. Classes
        // that are not primitive are returned unchanged.
        return if (!java.isPrimitive) java else when (name) {
            "boolean" -> java.lang.Boolean::class.java as Class<T>
            "char" -> java.lang.Character::class.java as Class<T>
            "byte" -> java.lang.Byte::class.java as Class<T>
            "short" -> java.lang.Short::class.java as Class<T>
            "int" -> java.lang.Integer::class.java as Class<T>
            "float" -> java.lang.Float::class.java as Class<T>
            "long" -> java.lang.Long::class.java as Class<T>
            "double" -> java.lang.Double::class.java as Class<T>
            "void" -> java.lang.Void::class.java as Class<T>
            else -> java
        }
    }

/*
 * Maps a KClass to its boxed Java wrapper class when it stands for a primitive, so Int::class
 * yields java.lang.Integer rather than int; non-primitive classes come back as they are.
 */
package app.core

import java.lang.Boolean as JavaBoolean
import java.lang.Byte as JavaByte
import java.lang.Character as JavaCharacter
import java.lang.Double as JavaDouble
import java.lang.Float as JavaFloat
import java.lang.Integer as JavaInteger
import java.lang.Long as JavaLong
import java.lang.Short as JavaShort
import java.lang.Void as JavaVoid
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
internal val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        val name = java.name
        // The primitive is matched by its class name, and each branch casts to the wrapper of that
        // same primitive; a primitive name not listed falls back to the primitive class itself.
        return if (!java.isPrimitive) java else when (name) {
            "boolean" -> JavaBoolean::class.java as Class<T>
            "char" -> JavaCharacter::class.java as Class<T>
            "byte" -> JavaByte::class.java as Class<T>
            "short" -> JavaShort::class.java as Class<T>
            "int" -> JavaInteger::class.java as Class<T>
            "float" -> JavaFloat::class.java as Class<T>
            "long" -> JavaLong::class.java as Class<T>
            "double" -> JavaDouble::class.java as Class<T>
            "void" -> JavaVoid::class.java as Class<T>
            else -> java
        }
    }

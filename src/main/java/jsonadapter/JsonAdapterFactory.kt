package jsonadapter

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.Type

/**
 * Reads and writes the wallet's Kotlin model classes field by field, the names taken from @Json on
 * the field, its property or the constructor parameter that declares it. An instance starts from the no-arg
 * constructor where the class has one, so keys missing from the JSON keep their defaults; nested
 * values go through the Moshi that asked, with its other adapters.
 */
class JsonAdapterFactory : JsonAdapter.Factory {

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (annotations.isNotEmpty()) return null
        val raw = Types.getRawType(type)
        if (!raw.isAnnotationPresent(Metadata::class.java) || raw.isEnum || raw.isInterface ||
            Modifier.isAbstract(raw.modifiers) || raw.name.startsWith("kotlin.")
        ) return null
        val hierarchy = generateSequence<Class<*>>(raw) { it.superclass }.takeWhile { it != Any::class.java }.toList()
        // Kotlin keeps a property's annotation on a synthetic getX$annotations method
        val names = raw.declaredConstructors.flatMap { it.parameters.toList() }
            .mapNotNull { p -> p.getAnnotation(Json::class.java)?.let { p.name to it.name } }.toMap() +
            hierarchy.flatMap { it.declaredMethods.toList() }.filter { it.name.endsWith("\$annotations") }
                .mapNotNull { m ->
                    val property = m.name.removeSuffix("\$annotations").removePrefix("get").replaceFirstChar { it.lowercase() }
                    m.getAnnotation(Json::class.java)?.let { property to it.name }
                }
        val fields = hierarchy.asSequence()
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) }
            .associateBy { it.getAnnotation(Json::class.java)?.name ?: names[it.name] ?: it.name }
        fields.values.forEach { it.isAccessible = true }
        val adapters = fields.mapValues { moshi.adapter<Any>(it.value.genericType) }
        return FieldsAdapter(raw, fields, adapters).nullSafe()
    }

    private class FieldsAdapter(
        private val raw: Class<*>,
        private val fields: Map<String, Field>,
        private val adapters: Map<String, JsonAdapter<Any>>
    ) : JsonAdapter<Any>() {

        private val noArgs = raw.declaredConstructors.firstOrNull { it.parameterCount == 0 }
            ?.apply { isAccessible = true }

        override fun fromJson(reader: JsonReader): Any {
            val instance = noArgs?.newInstance() ?: allocate(raw)
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                val field = fields[name]
                if (field == null) reader.skipValue() else field.set(instance, adapters.getValue(name).fromJson(reader))
            }
            reader.endObject()
            return instance
        }

        override fun toJson(writer: JsonWriter, value: Any?) {
            writer.beginObject()
            fields.forEach { (name, field) ->
                writer.name(name)
                adapters.getValue(name).toJson(writer, field.get(value))
            }
            writer.endObject()
        }

        override fun toString() = "JsonAdapter(${raw.name})"
    }

    private companion object {
        /** A class with no no-arg constructor is made without running one, as Moshi does. */
        private val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe")
            .apply { isAccessible = true }.get(null)
        private val allocateInstance = unsafe.javaClass.getMethod("allocateInstance", Class::class.java)

        fun allocate(raw: Class<*>): Any = allocateInstance.invoke(unsafe, raw)
    }
}

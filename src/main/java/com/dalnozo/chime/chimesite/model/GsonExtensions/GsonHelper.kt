/*
 * Builds one shared Gson instance with type-hierarchy adapters: byte arrays become Base64 strings,
 * and bitmaps become PNG bytes and then Base64 strings. Reading reverses each path: the Base64
 * text is decoded to bytes, and for bitmaps those bytes are decoded to an image. Both directions
 * use NO_WRAP, so the encoded text has no line breaks and the decoder expects none. Because the
 * adapters are registered for type hierarchies, subclasses of Bitmap also go through them.
 */
package com.dalnozo.chime.chimesite.model.GsonExtensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.io.ByteArrayOutputStream
import java.lang.reflect.Type

/**
 * Sets up a GSON helper to support
 * serializing and de-serializing Base64 Strings to
 * byte arrays
 */
object GsonHelper {
    /**
     * Type adapter converting byte arrays to and from Base64 strings.
     */
    private class ByteArrayToBase64TypeAdapter : JsonSerializer<ByteArray>, JsonDeserializer<ByteArray> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type,
                context: JsonDeserializationContext
            ): ByteArray {
                // json.asString needs a JSON string primitive; for example "AQID" decodes to the
                // bytes 1, 2, 3.
                return Base64.decode(json.asString, Base64.NO_WRAP)
            }

            override fun serialize(
                src: ByteArray,
                typeOfSrc: Type,
                context: JsonSerializationContext
            ): JsonElement {
                return JsonPrimitive(Base64.encodeToString(src, Base64.NO_WRAP))
            }
    }

    /**
     * Type adapter converting bitmaps to and from Base64 encoded PNG strings.
     */
    private class BitmapToBase64TypeAdapter : JsonSerializer<Bitmap>, JsonDeserializer<Bitmap> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): Bitmap {
            val byteArray = Base64.decode(json.asString, Base64.NO_WRAP)
            // Decodes the whole array from offset 0, so any format BitmapFactory supports is read,
            // not only the PNG that serialize writes.
            return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
        }

        override fun serialize(
            src: Bitmap,
            typeOfSrc: Type,
            context: JsonSerializationContext
        ): JsonElement {
            val byteArrayOutputStream = ByteArrayOutputStream()
            // PNG is lossless, so compress ignores the quality value of 100.
            src.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
            val bytes: ByteArray = byteArrayOutputStream.toByteArray()
            return JsonPrimitive(Base64.encodeToString(bytes, Base64.NO_WRAP))
        }
    }

    /**
     * Returns our custom Chime Gson object.
     */
    val customGson: Gson = GsonBuilder().registerTypeHierarchyAdapter(ByteArray::class.java, ByteArrayToBase64TypeAdapter())
            .registerTypeHierarchyAdapter(Bitmap::class.java, BitmapToBase64TypeAdapter()).create()
}

/*
 * Corrects a bitmap's orientation using metadata tied to its URI, then rotates it through
 * rotateImage or returns the input bitmap unchanged.
 */
package com.dalnozo.chime.chimesite.model.ImageHelpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore

import java.io.IOException

object ImageRotation {
    @Throws(IOException::class)
    fun rotateImageIfRequired(img: Bitmap, context: Context, selectedImage: Uri): Bitmap {
        // Content URIs are resolved through the ContentResolver; any other scheme, including a
        // null one, takes the EXIF branch, which opens selectedImage.path as a file.
        return if (selectedImage.scheme.equals("content")) {
            val cursor =
                context.contentResolver.query(selectedImage, arrayOf(MediaStore.Images.ImageColumns.ORIENTATION), null, null, null)
            // Column 0 of the first row is the MediaStore orientation in degrees; the cursor is
            // closed on both paths before returning.
            if (cursor!!.moveToFirst()) {
                val rotation: Float = cursor.getFloat(0)
                cursor.close()
                rotateImage(img, rotation)
            } else {
                cursor.close()
                img
            }
        } else {
            val ei = ExifInterface(selectedImage.path)
            val orientation: Int = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            // Only the three pure rotations are handled; mirrored or transverse values, and a
            // missing tag (read as NORMAL), return img as is.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    rotateImage(img, 90f)
                }
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    rotateImage(img, 180f)
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    rotateImage(img, 270f)
                }

                else -> img
            }
        }
    }

    fun rotateImage(img: Bitmap, degree: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degree)
        // The matrix is applied to the full source rectangle with filtering; at 90 or 270 degrees
        // width and height swap, so 400x300 becomes 300x400.
        val rotatedImage: Bitmap = Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
        return rotatedImage
    }
}

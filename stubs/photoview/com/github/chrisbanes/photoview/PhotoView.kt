// Stand-in for PhotoView's com.github.chrisbanes.photoview.PhotoView (not served by any registry):
// an ImageView that shows its image; pinch-zoom and pan are not reproduced.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatImageView(context, attrs, defStyle)

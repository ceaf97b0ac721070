// Stand-in for androidhive's info.androidhive.fontawesome.FontTextView (not served by any registry):
// a TextView for icon glyphs; no icon font is bundled, so it draws its text in the default typeface.
package info.androidhive.fontawesome

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class FontTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
    AppCompatTextView(context, attrs, defStyleAttr)

/*
 * Subclasses the ZXing CaptureActivity and adds no behaviour of its own.
 */
package com.dalnozo.chime.chimesite.view.WebLogin

import com.journeyapps.barcodescanner.CaptureActivity

class CaptureActivityPortrait : CaptureActivity() {
}

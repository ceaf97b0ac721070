/*
 * Reuses the library's barcode capture screen unchanged, with no added behaviour.
 */
package com.dalnozo.chime.chimesite.view.Tablet

import com.journeyapps.barcodescanner.CaptureActivity

class CaptureTabletLogin : CaptureActivity() {

}

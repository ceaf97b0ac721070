// Stand-in for AltBeacon's org.altbeacon.beacon.powersave.BackgroundPowerSaver (not served by any
// registry). With no scanning to slow down in the background, it does nothing.
package org.altbeacon.beacon.powersave

import android.content.Context

class BackgroundPowerSaver(context: Context)

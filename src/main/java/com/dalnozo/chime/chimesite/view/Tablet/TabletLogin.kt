/*
 * Displays a login QR code for a newly generated session id. It first asks the registry repository
 * for the code image, then starts a login session for the same id. The bitmap is shown only after
 * both calls succeed. An error from either call closes the screen.
 */
package com.dalnozo.chime.chimesite.view.Tablet

import android.os.Bundle
import android.os.Handler
import android.widget.ImageView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Platform.RegistryAccess.IRegistryRepository
import com.dalnozo.chime.chimesite.model.Domain.Platform.RegistryAccess.OkHttpRegistryRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

import java.util.UUID

class TabletLogin : ChimeAppCompatActivityBase() {
    lateinit var loginRepository: IRegistryRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_tablet_login)

        loginRepository = OkHttpRegistryRepository(getChimeApplication(), getChimeApplication().webClient)

        // close the login screen after 20 seconds
        Handler().postDelayed({ finish() }, 20000)
            // The same id goes to both repository calls, tying the displayed code to the session
            // that is started.
            val generatedSessionId = UUID.randomUUID().toString()
            loginRepository.GetLoginQrCode(generatedSessionId) { qrCode ->
                when (qrCode) {
                    is Outcome.Error -> {
                        qrCode.message
                        finish()
                    }
                    is Outcome.Success -> {
                        // The session is started only after the code was fetched, and qrCode is
                        // smart-cast to Success here, so its bitmap is still reachable in this
                        // nested callback.
                        loginRepository.StartLoginSession( generatedSessionId) { result: Outcome<Boolean> ->
                            when(result) {
                                is Outcome.Error -> finish()
                                is Outcome.Success -> {
                                    // The image is set through runOnUiThread because Android views
                                    // may only be changed from the main thread.
                                    runOnUiThread {
                                        findViewById<ImageView>(R.id.qr_code).setImageBitmap(qrCode.value)
                                    }
                                }
                            }
                        }
                   }
                }
            }
}
}

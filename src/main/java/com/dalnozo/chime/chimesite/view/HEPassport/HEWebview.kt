/*
 * Opens the page named by the intent's "url" extra in a WebView. When "islinking" is true, it also
 * stores that url as the user's passport id, saves the mobile context offline and sends a
 * third-party identity record through the repository. Done just goes back. Clear Data is shown
 * only when linking; it blanks the stored id, saves the context again and goes back. init runs
 * after setContentView and after the repository is built, because it reads views and may call
 * linkPassport.
 */
package com.dalnozo.chime.chimesite.view.HEPassport

import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.ThirdPartyIdentitys.IThirdPartyIdentityRepository
import com.dalnozo.chime.chimesite.model.Domain.ThirdPartyIdentitys.OkHttpThirdPartyIdentityRepository
import com.dalnozo.chime.chimesite.model.Domain.ThirdPartyIdentitys.ThirdPartyIdentityModel
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

import kotlinx.android.synthetic.main.activity_he_passport.*

class HEWebview : ChimeAppCompatActivityBase() {

    private lateinit var uiViewController: UIViewController
    private lateinit var thirdPartyIdentityRepository: IThirdPartyIdentityRepository
    private lateinit var url: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_he_passport)
        thirdPartyIdentityRepository = OkHttpThirdPartyIdentityRepository(
            chimeApplication,
            chimeApplication.webClient
        )
        init()

        btn_done.setOnClickListener {
            onBackPressed()
        }

        // Blanking hePassportId and saving again undoes the id that init stored when linking.
        btn_clear.setOnClickListener {
            chimeMobileContext().userData.hePassportId = ""
            chimeApplication.chimeMobileContextOffLineRepository.SaveChimeMobileContext(
                chimeMobileContext()
            )
            onBackPressed()
        }
    }

    private fun init() {
        url = intent.getStringExtra("url")
        // Defaults to false when the extra is absent, so the screen then only shows the page and
        // hides Clear Data.
        val islinking = intent.getBooleanExtra("islinking", false)
        if (islinking) {
            chimeMobileContext().userData.hePassportId = url
            chimeApplication.chimeMobileContextOffLineRepository.SaveChimeMobileContext(
                chimeMobileContext()
            )
            linkPassport()
        } else { btn_clear.visibility = View.GONE }

        setViews()
    }

    private fun linkPassport() {
        uiViewController = UIViewController(this)
        // The record ties the url, as its identityKey, to the user's resourceId under a fixed
        // system name.
        val id = ThirdPartyIdentityModel()
        id.identityKey = url
        id.systemName = "HighwaysEnglandPassport"
        id.regardingId = chimeMobileContext().userData.resourceId
        thirdPartyIdentityRepository.Save(id) {
        }
    }

    private fun setViews() {
        btn_done.text = chimeMobileContext().stringManager.getString(
            "22014d34-3c51-4fe3-ab3b-1833d6a15391",
            "Done"
        )
        btn_clear.text = chimeMobileContext().stringManager.getString(
            "a9434339-492c-465e-82c0-b452b503c9ff",
            "Clear Data"
        )
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        wv_webview.webViewClient = WebViewClient()
        // The page starts at 75 percent scale.
        wv_webview.setInitialScale(75)
        wv_webview.loadUrl(url)
    }
}

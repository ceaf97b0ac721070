/*
 * Shows the stored accounts in a vertical list and lets the user add one or go back. onCreate sets
 * the layout and the list's LinearLayoutManager and creates the UIViewController. setViews then
 * themes the header and attaches AccountSwitcherAdapter. The plus button opens an AccountAddDialog
 * that shares this activity's UIViewController, so its progress and error dialogs appear over this
 * screen.
 */
package com.dalnozo.chime.chimesite.view.Profile.AccountSwitch

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

class AccountSwitcher : ChimeAppCompatActivityBase()
{
    /**
     * Assigned in onCreate before the add button's listener is set, so it is initialised by the
     * time a dialog is built from it.
     */
    private lateinit var uiViewController: UIViewController

    public override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recyclerview_generic)
        findViewById<RecyclerView>(R.id.rv_vertical).layoutManager = LinearLayoutManager(this)
        uiViewController = UIViewController(this)
        setViews()

        findViewById<ImageView>(R.id.btn_right).setOnClickListener(object : View.OnClickListener
        {
            public override fun onClick(v: View?)
            {
                val dialog = AccountAddDialog(getChimeApplication(), this@AccountSwitcher,this@AccountSwitcher, uiViewController)
                // Back presses and outside touches do not close the dialog, so its own Cancel
                // button or a sign-in that starts SplashScreen are the ways out.
                dialog.setCancelable(false)
                dialog.show()
            }
        })

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener
        {
            public override fun onClick(v: View?)
            {
                onBackPressed()
            }
        })
    }

    private fun setViews()
    {
        // The header's right button becomes the add-account button by taking the plus icon.
        findViewById<ImageView>(R.id.btn_right).background = resources.getDrawable(R.drawable.plus_icon_wht)
        findViewById<TextView>(R.id.tv_title).text = chimeMobileContext().stringManager.getString("e0ad38b6-0a4a-42b5-a6ce-99873fcc29b8", "Accounts")
        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(chimeMobileContext().BackGroundColour())
        findViewById<View>(R.id.vw_colourview).setBackgroundColor(chimeMobileContext().PrimaryColour())
        findViewById<TextView>(R.id.tv_title).setTextColor(chimeMobileContext().ButtonColour())
        findViewById<RecyclerView>(R.id.rv_vertical).adapter = AccountSwitcherAdapter(this,getChimeApplication(), this)
    }
}

/*
 * Shows the details of one project: the Project comes from the "project" intent extra and is
 * handed to ProjectDetailsModel together with a who's-on-site repository built on the
 * application's web client. A progress dialog stays up until the model's InitialiseData callback
 * runs initializeView, which fills in the header, the on-site counts and a two-column dashboard
 * grid. The loading, dismiss and error methods each wrap their dialog call in runOnUiThread, so
 * they can be called from a background thread.
 */
package com.dalnozo.chime.chimesite.view.ProjectList.projectdetailsscreen

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.model.Domain.WhosOnSites.IWhosOnSiteRepository
import com.dalnozo.chime.chimesite.model.Domain.WhosOnSites.OkHttpWhosOnSiteRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.dalnozo.chime.chimesite.view.Main.DashboardAdapter
import kotlinx.android.synthetic.main.activity_site_details.*

class ProjectDetailsView : ChimeAppCompatActivityBase() {

    private lateinit var uiViewController: UIViewController
    private lateinit var project: Project
    private lateinit var viewModel: ProjectDetailsModel
    private lateinit var whosOnSiteRepository: IWhosOnSiteRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_site_details)

        this.uiViewController = UIViewController(this)

        val chimeApplication = this.getChimeApplication()

        val webClient = this.getChimeApplication().webClient

        whosOnSiteRepository = OkHttpWhosOnSiteRepository(
            chimeAndroidApplication = chimeApplication,
            webClient = webClient
        )

        // The cast throws if the extra is missing or is not a Project, so this screen must be
        // started with a "project" extra.
        project = intent.getSerializableExtra("project") as Project

        viewModel = ProjectDetailsModel(
            chimeAndroidApplication = this.getChimeApplication(),
            parentActivity = this,
            project = this.project,
            whosOnSiteRepository = this.whosOnSiteRepository)

        // The dialog stays up until initializeView dismisses it once the data has loaded.
        this.uiViewController.displayProgressDialog(this)

        // initializeView does its work inside runOnUiThread, so this callback may arrive on any
        // thread.
        viewModel.InitialiseData {
            initializeView()
        }

    }

    fun initializeView() {
        this.runOnUiThread {

            this.uiViewController.dismissDialog()

            this.iv_back.setOnClickListener { onBackPressed() }
            this.container.setBackgroundColor(this.chimeMobileContext().BackGroundColour())
            this.vw_colourview.setBackgroundColor(this.chimeMobileContext().PrimaryColour())
            this.tv_title.setTextColor(this.chimeMobileContext().ButtonColour())

            this.tv_title.text = "Site Details"
            this.tv_site_name.text = "${viewModel.project.number} - ${viewModel.project.name}"

            // When the model has no whosOnSite, both counts show 0 instead of failing.
            this.tv_total_on_site_amount.text = (viewModel.whosOnSite?.totalNumberOnSite ?: 0).toString()
            this.tv_current_on_site_amount.text = (viewModel.whosOnSite?.activeNumberOnSite ?: 0).toString()

            // The grid is built only at this point because the adapter reads
            // viewModel.dashboardItems as it is now, after InitialiseData has finished.
            this.setDashboardGrid()
        }
    }

    fun displayLoadingView(){
        this.runOnUiThread {
            this.uiViewController.displayProgressDialog(this)
        }
    }

    fun dismissLoadingView(){
        this.runOnUiThread {
            this.uiViewController.dismissDialog()
        }
    }

    fun displayErrorMessage(message : String, error : String, errorCode : String, callUrl : String){
        this.runOnUiThread {
            this.uiViewController.showErrorDialog(message, error, errorCode, callUrl)
        }
    }

    internal fun setDashboardGrid(){
        // The span count of 2 lays the dashboard items out two per row.
        val mLayoutManager = GridLayoutManager(this, 2)
        this.rv_vertical.layoutManager = mLayoutManager
        val dashboardAdapter = DashboardAdapter(
            this.getChimeApplication(),
            this,
            viewModel.dashboardItems,
            this.uiViewController,
            null
        )

        this.rv_vertical.adapter = dashboardAdapter
    }

}

/*
 * Loads a fixed set of image resources once and keeps them as properties, so screens and list rows
 * can share ready-made icons instead of resolving resource IDs themselves. Every property is
 * filled by a call to AppCompatResources.getDrawable against the application passed to the
 * constructor, so all loading happens while an instance is being constructed. Each property has
 * the nullable type that getDrawable returns, so readers must handle null. Properties declared
 * with var can be replaced after construction, while val ones keep the drawable loaded here.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeMobileContext

import androidx.appcompat.content.res.AppCompatResources

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R

/**
 * The application object is the Context for every lookup; using it rather than an Activity means
 * the loaded drawables refer to the application and not to any single screen.
 */
class ChimeImages(val chimeAndroidApplication: ChimeAndroidApplication) {

    /**
     * Properties are initialised in declaration order, each with its own getDrawable call, so
     * adding an entry adds one more resource load to every construction of this class.
     */
    val configureSite   =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.configsites)
    val whosOnSite      =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.whosonsitebit)
    /**
     * Declared var, so any holder of this instance can swap in a different drawable, and later
     * readers will see the replacement.
     */
    var clockingHistory =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.clockinghistory)
    var idCard          =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.idcardbit)
    var tablet          =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.tableticonbit)
    /**
     * The tablet icon comes in plain, offline, amber offline and online forms, letting a caller
     * pick the image that matches a device's connection state.
     */
    var tabletOffline   =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.tablet_offline_icon)
    var tabletOfflineAmber   =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.tablet_offline_amber)
    var tabletOnline    =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.tablet_online_icon)
    var personalDetails =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.personaldetailsbit)
    var personalDetailsRow =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.personaldetailsrowbit)

    val sites            =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.sitesbit)
    var sitesFolder      =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.sitesfldbit)
    var addSite          =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.addsitesbit)

    var addressBook      =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.addressbookbit)

    /**
     * Both buying properties load the same resource, and so do the two delivery properties and the
     * two requisition properties below; each call still gives its own Drawable object under a
     * separate name.
     */
    val buyingFolder     =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.buyingbit)
    val buying           =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.buyingbit)
    /**
     * Same resource as createPo below, so order-creation rows and purchase-order rows show the
     * same image.
     */
    val createOrder      =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.orderrowbit)
    val logDelivery      =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.deliverlyrowbit)
    val logDeliveryRow   =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.deliverlyrowbit)

    val requisitionForm  =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.requisitionrowbit)
    val requisitionRow  =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.requisitionrowbit)

    val webLogin  =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.webloginbit)

    val chimeForms       =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.formsbit)
    val chimeFormRow     =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.formsrowbit)
    /**
     * A var, unlike createOrder, so it can be reassigned on its own while createOrder stays fixed.
     */
    var createPo         =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.orderrowbit)
    var siteNotesFolder  =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.sitenotesfldbit)
    var siteNotes        =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.sitenotesbit)
    var addSiteNotes     =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.addsitenotesbit)
    var addAccident      =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.accidentbit)
    var addContact       =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.addcontactbit)
    var directions       =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.directionsbit)

    var configureBeacon  =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.beaconfld)
    var beaconList       =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.beaconbit)

    var toolboxTalks     =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.toolboxbit)
    var toolboxTalkRow   =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.toolboxrowbit)

    var rams             =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.ramsbit)
    var ramsRow          =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.ramsrowbit)

    /**
     * The start and stop icons form a pair, so a caller can switch between them to show whether
     * someone is on site.
     */
    var startOnSite      =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.startbit)
    var stopOnSite       =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.stopbit)
    var timesheets       =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.timesheetsbit)
    var timesheetDetail  =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.timesheetsrowbit)

    /**
     * Lock and unlock are separate drawables, so a view can show whichever one matches the site's
     * current lock state.
     */
    var lockSite         =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.lock_site)
    var unlockSite       =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.unlock_site)
    var changeSiteManager =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.swap_manager)

    var tasks            =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.tasksbit)
    var settings         =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.settingsbit)
    var documents         =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.documentsbit)
    var reports           =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.reportsbit)
    /**
     * Row icon for individual reports, separate from the reports section icon above it.
     */
    var reportRow           =  AppCompatResources.getDrawable(chimeAndroidApplication, R.drawable.reportsrowbit)

}

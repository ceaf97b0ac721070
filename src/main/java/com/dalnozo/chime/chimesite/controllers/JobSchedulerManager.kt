/*
 * Holds the system JobScheduler, fetched once from the application when the manager is built.
 */
package com.dalnozo.chime.chimesite.controllers

import android.app.job.JobScheduler
import android.content.Context

import com.dalnozo.chime.chimesite.ChimeAndroidApplication

class JobSchedulerManager (val chimeAndroidApplication: ChimeAndroidApplication) {

    /**
     * Assigned in init, so it is set before any caller can read it.
     */
    lateinit var jobScheduler: JobScheduler

    init {
        jobScheduler = chimeAndroidApplication.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
    }
}

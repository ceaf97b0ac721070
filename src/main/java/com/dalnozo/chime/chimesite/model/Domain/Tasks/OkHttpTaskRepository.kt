/*
 * Implements the task repository over HTTP. Each method builds a URL from the current context's
 * base API address and passes it to the injected web client. The cancel, complete and batch
 * methods send a PUT or POST and call back once the client responds. The three query methods share
 * one path: a successful response is parsed as a StoreData of tasks and its records are passed on.
 * On a failed request or a null parse the callback gets an empty list, so callers cannot tell a
 * failure from having no tasks.
 */
package com.dalnozo.chime.chimesite.model.Domain.Tasks

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.Tasks.Models.CreateActionTypeTaskBatch
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.StoreData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

/**
 * The base URL is read on every call rather than stored, so a change to the application's current
 * context applies to the next request.
 */
class OkHttpTaskRepository(val chimeAndroidApplication: ChimeAndroidApplication, val webClient: IChimeWebClient) : ITaskRepository {
    override fun MarkTaskAsCancelled(taskId: String, callback: () -> Unit) {
        val url = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/task/Cancel/$taskId"

        // The client's result is ignored, so the callback runs the same way whether or not the
        // cancel succeeded. The empty string is the PUT body.
        webClient.putData(url, "") { callback.invoke() }
    }

    override fun MarkTaskAsComplete(taskId: String, callback: () -> Unit) {
        val url = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/task/MarkComplete/$taskId"

        webClient.putData(url, "") { callback.invoke() }
    }

    override fun CreateActionTaskBatch(command: CreateActionTypeTaskBatch, callback: () -> Unit) {
        val url = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/task/CreateActionTypeTaskBatch"

        // A new Gson instance serializes the command to JSON, which is sent as the POST body.
        webClient.postData(url, Gson().toJson(command)) { callback.invoke() }
    }

    override fun GetOpenByUserByActionType(regardingId: String, actionTypeId: String, callback: (tasks: ArrayList<Task>) -> Unit) {
        val url = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/task/OpenByEntityType/$regardingId/$actionTypeId"

        webClient.getData(url) {
            if(it is HttpRequestResult.Success)
            {
                // The anonymous TypeToken subclass keeps the Task type argument, which Gson needs
                // to build Task objects inside records rather than generic maps.
                val typeOf = object : TypeToken<StoreData<Task>>() {}.type

                val data = Gson().fromJson<StoreData<Task>>(it.data, typeOf)
                // Gson returns null for an empty body, so this falls back to an empty list instead
                // of passing null on.
                val tasks = if(data == null){
                    ArrayList<Task>()
                }
                else{
                    data.records
                }

                callback.invoke(tasks)
            }
            else{
                callback.invoke(ArrayList<Task>())
            }
        }
    }

    override fun GetCompletedByUserByActionType(regardingId: String, actionTypeId: String, callback: (tasks: ArrayList<Task>) -> Unit) {
        val url = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/task/CompletedByEntityType/$regardingId/$actionTypeId"

        webClient.getData(url) {
            if(it is HttpRequestResult.Success)
            {
                val typeOf = object : TypeToken<StoreData<Task>>() {}.type

                val data = Gson().fromJson<StoreData<Task>>(it.data, typeOf)
                val tasks = if(data == null){
                    ArrayList<Task>()
                }
                else{
                    data.records
                }

                callback.invoke(tasks)
            }
            else{
                callback.invoke(ArrayList<Task>())
            }
        }
    }

    override fun GetByRegardingId(regardingId: String, callback: (tasks: ArrayList<Task>) -> Unit) {
        val url = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/task/list/$regardingId"

        // This is the same parse-and-fallback path as the open-task query; only the list URL
        // differs.
        webClient.getData(url) {
            if(it is HttpRequestResult.Success)
            {
                val typeOf = object : TypeToken<StoreData<Task>>() {}.type

                val data = Gson().fromJson<StoreData<Task>>(it.data, typeOf)
                val tasks = if(data == null){
                    ArrayList<Task>()
                }
                else{
                    data.records
                }

                callback.invoke(tasks)
            }
            else{
                callback.invoke(ArrayList<Task>())
            }
        }
    }
}

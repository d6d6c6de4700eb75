// Stand-in for Google Play services' module install, a device service: the device's record of
// installed optional modules lives in the context's SharedPreferences.
package com.google.android.gms.common.moduleinstall

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** An API whose code lies in an optional module; the module is named by the API's class. */
interface OptionalModuleApi

object ModuleInstall {
  fun getClient(context: Context) = ModuleInstallClient(context)
}

class ModuleInstallClient(context: Context) {
  private val installed = context.getSharedPreferences("gms_optional_modules", Context.MODE_PRIVATE)

  fun areModulesAvailable(vararg apis: OptionalModuleApi): Task<ModuleAvailabilityResponse> =
    Tasks.forResult(ModuleAvailabilityResponse(apis.all { installed.getBoolean(it.javaClass.name, false) }))

  fun deferredInstall(vararg apis: OptionalModuleApi): Task<Void?> {
    // Marks the modules installed at once. Play services' deferredInstall only schedules a
    // background install for later.
    installed.edit().apply { apis.forEach { putBoolean(it.javaClass.name, true) } }.apply()
    return Tasks.forResult(null)
  }
}

class ModuleAvailabilityResponse(private val available: Boolean) {
  fun areModulesAvailable() = available
}

/*
 * Holds one UI string as a mutable id paired with its default value.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.UiStrings

class UiStringModel(var id: String, var defaultValue:String)

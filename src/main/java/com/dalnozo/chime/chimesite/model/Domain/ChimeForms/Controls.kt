package com.dalnozo.chime.chimesite.model.Domain.ChimeForms

import com.google.gson.annotations.SerializedName

/**
 * One control of a form section: type is the control kind (ChimeTextBox, ChimeYesNo,
 * ChimeSignature, ...), value the user's answer as text. Controls added by the dialogs carry only
 * id ("<controlId>#...") and value. Open so the template control (ControlX) can share its fields.
 * The required flag is "required" in the server's JSON, as on the template sections.
 */
open class Controls {
    var id: String? = null
    var label: String? = null
    var type: String? = null
    var value: String? = null
    @SerializedName(value = "required", alternate = ["isRequired"])
    var isRequired: Boolean = false
}

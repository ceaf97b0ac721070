/*
 * Callback interface through which a tapped text item reports its position.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls

interface TextDeleted {

    fun textPressed(position: Int)

}

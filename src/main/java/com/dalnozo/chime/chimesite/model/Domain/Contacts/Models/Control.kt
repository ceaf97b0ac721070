/*
 * Empty class with no properties or behavior, so its instances carry no state.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

class Control {
}

/*
 * Declares a class with no properties, so its instances carry no data.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.Models

class ParentRecord

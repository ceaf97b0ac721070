/*
 * Declares an empty class with no properties, constructor arguments or methods.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.Models

class MetaRecord

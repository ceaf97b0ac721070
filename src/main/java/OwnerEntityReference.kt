/**
 * Holds one referenced entity's id, type, name, description and two flags; every field is a
 * constructor parameter.
 */
data class OwnerEntityReference(
    val id: String,
    val entityType: String,
    val displayName: String,
    val description: String,
    val allDetailsComplete: Boolean,
    val hasId: Boolean
)

/**
 * Holds one referenced entity's id, type, name, description and two flags; instances with equal
 * fields are equal.
 */
data class DeletedById(
    val id: String,
    val entityType: String,
    val displayName: String,
    val description: String,
    val allDetailsComplete: Boolean,
    val hasId: Boolean
)

/*
 * Serialization error that keeps the list of field names found missing.
 */
package app.factory

class MissingFieldsException(
    val missingFields: List<String>,
    message: String?,
    cause: MissingFieldsException?
) : SerializationException(message, cause)

package api.response

/**
 * Base class of the server response DTOs.
 */
open class BaseDto

/*
 * Open params type that passes an optional product code and customer id, both defaulting to null,
 * to BaseParams.
 */
package app.params

import app.params.base.BaseParams

open class BasicParams @JvmOverloads constructor(productCode: String? = null, customerId: String? = null) : BaseParams(productCode, customerId)

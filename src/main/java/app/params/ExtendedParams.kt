/*
 * Open params type that forwards an optional product code, customer id, product name and image,
 * all defaulting to null, to BaseExtendedParams.
 */
package app.params

import app.params.base.BaseExtendedParams

open class ExtendedParams @JvmOverloads constructor(
    productCode: String? = null,
    customerId: String? = null,
    productName: String? = null,
    productImage: String? = null
) : BaseExtendedParams(productCode, customerId, productName, productImage)

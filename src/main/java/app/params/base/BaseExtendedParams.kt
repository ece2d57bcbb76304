package app.params.base

/**
 * Base of app.params.ExtendedParams, written from its only caller: ExtendedParams hands it the
 * product code, customer id, product name and product image, and reads nothing back.
 */
open class BaseExtendedParams(productCode: String?, customerId: String?, productName: String?, productImage: String?)

package app.params.base

/**
 * Base of app.params.BasicParams, written from its only caller: BasicParams hands it the product
 * code and the customer id, and reads nothing back.
 */
open class BaseParams(productCode: String?, customerId: String?)

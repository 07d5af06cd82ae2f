/*
 * Implemented by screens that present an ApiResult.Error to the user.
 */
package errors

import app.api.service.ApiResult

/**
 * A screen that shows a failed request's error to the user.
 */
interface ErrorListener {
    fun showError(errorResource: ApiResult.Error<*>)
}

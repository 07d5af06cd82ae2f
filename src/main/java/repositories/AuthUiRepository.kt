/*
 * Loads the forgot-password, login and registration page components from the auth service. Each
 * method wraps its result in an ApiResult, and any exception is logged and returned as an error
 * result.
 */
package repositories

import app.api.service.ApiResult
import app.api.service.AuthService
import app.api.service.ResponseHandler
import app.logging.Logger
import tv.accedo.one.core.model.components.AuthenticationComponent

class AuthUiRepository(
    private val responseHandler: ResponseHandler,
    private val authService: AuthService
) {
    /**
     * All three methods follow the same pattern and differ only in which service call they make.
     * This class keeps no copy of a page, so every call goes to the service again.
     */
    suspend fun getForgotPasswordPage(): ApiResult<AuthenticationComponent> = try {
        responseHandler.onSuccess(authService.getForgotPassword())
    } catch (exception: Exception) {
        Logger.error(exception)
        responseHandler.onError(exception)
    }

    suspend fun getLoginPage(): ApiResult<AuthenticationComponent> = try {
        responseHandler.onSuccess(authService.getLogin())
    } catch (exception: Exception) {
        Logger.error(exception)
        responseHandler.onError(exception)
    }

    suspend fun getRegisterPage(): ApiResult<AuthenticationComponent> = try {
        responseHandler.onSuccess(authService.getRegistration())
    } catch (exception: Exception) {
        Logger.error(exception)
        responseHandler.onError(exception)
    }
}

/*
 * Runs startup calls through the account and configuration repositories: fetching user offers,
 * extending the customer token and fetching configurations.
 */
package tv.accedo.via.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData

import javax.inject.Inject

import tv.accedo.via.base.BaseViewModel
import tv.accedo.via.exceptions.ViaException
import tv.accedo.via.model.account.UserOffer
import tv.accedo.via.repository.RepositoryHolder
import tv.accedo.via.repository.Resource

class InitializationViewModel @Inject constructor(private val app: Application, private val repositoryHolder: RepositoryHolder) :
    BaseViewModel(app) {
    fun getAccountOffers(): LiveData<Resource<List<UserOffer>>> =
        repositoryHolder.accountRepo.getOffers(loadingEvent)

    fun extendCustomerToken(): LiveData<ViaException?> = repositoryHolder.accountRepo.extendCustomerToken()

    @JvmOverloads
    fun fetchConfigurations( isDeepLink : Boolean = false)
    {
        return repositoryHolder.configurationsRepo.fetchConfigurations(isDeepLink)
    }
}

/*
 * Gives the subscriptions screen two account-repository calls: extending the customer token, which
 * yields a LiveData of an optional ViaException, and fetching user offers, which is handed the
 * inherited loadingEvent.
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

class SubscriptionsViewModel @Inject constructor(private val app: Application, private val repositoryHolder: RepositoryHolder):
    BaseViewModel(app) {

    fun extendCustomerToken(): LiveData<ViaException?> = repositoryHolder.accountRepo.extendCustomerToken()

    fun getUserOffers(): LiveData<Resource<List<UserOffer>>> = repositoryHolder.accountRepo.getOffers(loadingEvent)

}

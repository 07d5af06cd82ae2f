/*
 * Validates an Android purchase receipt and reloads user offers, both through the account
 * repository with the inherited loadingEvent.
 */
package tv.accedo.via.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData

import javax.inject.Inject

import tv.accedo.via.base.BaseViewModel
import tv.accedo.via.model.account.UserOffer
import tv.accedo.via.proto.Account
import tv.accedo.via.repository.RepositoryHolder
import tv.accedo.via.repository.Resource

class ValidateReceiptViewModel @Inject constructor(private val app: Application, private val repositoryHolder: RepositoryHolder) : BaseViewModel(app) {

    /**
     * The repository takes loadingEvent first and the receipt second, unlike the other account
     * calls in these view models.
     */
    fun validateReceipt(receipt: Account.AndroidReceipt): LiveData<Resource<Boolean>> =
            repositoryHolder.accountRepo.validateReceipt(loadingEvent, receipt)

    fun getUserOffers(): LiveData<Resource<List<UserOffer>>> =
            repositoryHolder.accountRepo.getOffers(loadingEvent)

}

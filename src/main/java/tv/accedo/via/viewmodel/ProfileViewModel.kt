/*
 * Exposes the user's consent status to a profile screen by forwarding checkUserConsent to the
 * consent repository with the base class's loadingEvent, returning its LiveData unchanged.
 */
package tv.accedo.via.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData

import javax.inject.Inject

import tv.accedo.via.base.BaseViewModel
import tv.accedo.via.repository.RepositoryHolder
import tv.accedo.via.repository.Resource
import tv.accedo.via.repository.UserConsent

class ProfileViewModel @Inject constructor(private val app: Application, private val repositoryHolder: RepositoryHolder) : BaseViewModel(app){

    fun checkUserConsent() : LiveData<Resource<UserConsent>> {
        return repositoryHolder.consentRepo.checkUserConsent(loadingEvent)
    }
}

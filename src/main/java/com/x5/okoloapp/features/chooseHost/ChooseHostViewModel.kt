/*
 * Stores the host chosen on the stand picker as a Host with id 1 through HostRepository, so every
 * choice targets the same record.
 */
package com.x5.okoloapp.features.chooseHost

import androidx.lifecycle.ViewModel
import com.x5.okoloapp.models.Host
import com.x5.okoloapp.repositories.HostRepository
import javax.inject.Inject

class ChooseHostViewModel @Inject constructor(
    private val hostRepository: HostRepository
) : ViewModel() {

    // One stored host, always under id 1
    fun saveHost(host: String) {
        hostRepository.updateHost(Host(1, host))
    }
}

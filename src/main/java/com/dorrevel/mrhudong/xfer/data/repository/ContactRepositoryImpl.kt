/*
 * Declares ContactRepositoryImpl as a ContactRepository implementation with no body of its own.
 */
package com.dorrevel.mrhudong.xfer.data.repository

import com.dorrevel.mrhudong.xfer.domain.repository.ContactRepository

class ContactRepositoryImpl : ContactRepository

/*
 * Declares AppRepositoryImpl as an AppRepository implementation with no body of its own.
 */
package com.dorrevel.mrhudong.xfer.data.repository

import com.dorrevel.mrhudong.xfer.domain.repository.AppRepository

class AppRepositoryImpl : AppRepository

/*
 * Declares FileRepositoryImpl as a FileRepository implementation with no body of its own.
 */
package com.dorrevel.mrhudong.xfer.data.repository

import com.dorrevel.mrhudong.xfer.domain.repository.FileRepository

class FileRepositoryImpl : FileRepository

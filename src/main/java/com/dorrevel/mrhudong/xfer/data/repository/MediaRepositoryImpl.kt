/*
 * Declares MediaRepositoryImpl as a MediaRepository implementation with no body of its own.
 */
package com.dorrevel.mrhudong.xfer.data.repository

import com.dorrevel.mrhudong.xfer.domain.repository.MediaRepository

class MediaRepositoryImpl : MediaRepository

/*
 * Declares an empty interface with no members for implementers to satisfy.
 */
package com.dorrevel.mrhudong.xfer.domain.repository

interface FileRepository

/*
 * Models four mutually exclusive detail-screen states; only Error carries data, its message.
 */
package com.dorrevel.mrhudong.xfer.presentation.detail

sealed class DetailUiState {
    data object Loading : DetailUiState()
    data object Loaded : DetailUiState()
    data class Error(val message: String) : DetailUiState()
    data object Empty : DetailUiState()
}

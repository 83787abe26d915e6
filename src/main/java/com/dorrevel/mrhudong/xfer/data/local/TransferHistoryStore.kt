/*
 * Keeps transfer records as one JSON array under a single key in a private SharedPreferences file,
 * so the history survives app restarts. Every public operation reads and decodes the whole list
 * through getAllMutable, changes it in memory, and writes the whole list back through persist;
 * nothing is cached between calls. Writes use apply, which stores the change in memory at once and
 * writes it to disk in the background, so later reads in the same process already see it.
 */
package com.dorrevel.mrhudong.xfer.data.local

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorrevel.mrhudong.xfer.domain.model.TransferRecord

import java.lang.reflect.Type

/**
 * 传输历史存储
 * 持久化保存传输记录，应用重启后仍可查看
 */
class TransferHistoryStore(context: Context) {
    
    private val prefs: SharedPreferences = context.getSharedPreferences(
        PREFS_NAME, Context.MODE_PRIVATE
    )
    private val gson = Gson()
    /**
     * TypeToken keeps the generic List<TransferRecord> type at runtime, so Gson can decode the
     * list despite type erasure.
     */
    private val listType: Type = object : TypeToken<List<TransferRecord>>() {}.type
    
    /**
     * 获取所有传输记录
     */
    fun getAll(): List<TransferRecord> {
        return getAllMutable()
    }
    
    /**
     * 根据ID获取传输记录
     */
    fun getById(id: String): TransferRecord? {
        return getAllMutable().find { it.id == id }
    }
    
    /**
     * 保存传输记录
     */
    fun save(record: TransferRecord) {
        val records = getAllMutable()
        // The newest record goes to index 0 and the loop trims from the end, so the oldest record
        // is dropped first. For example, 50 stored plus one new makes 51, and one removal brings
        // it back to 50.
        records.add(0, record) // 最新的记录放在前面
        // 最多保留50条记录
        while (records.size > MAX_RECORDS) {
            records.removeAt(records.size - 1)
        }
        persist(records)
    }
    
    /**
     * 删除传输记录
     */
    fun delete(id: String) {
        val records = getAllMutable()
        records.removeAll { it.id == id }
        persist(records)
    }
    
    /**
     * 清空所有记录
     */
    fun clear() {
        prefs.edit().remove(KEY_RECORDS).apply()
    }
    
    /**
     * 清空已发送的记录（isSender = true）
     */
    fun clearSenderRecords() {
        val records = getAllMutable()
        records.removeAll { it.isSender }
        // With nothing left, the key is removed instead of storing "[]"; both read back as an
        // empty list.
        if (records.isEmpty()) {
            prefs.edit().remove(KEY_RECORDS).apply()
        } else {
            persist(records)
        }
    }
    
    /**
     * 清空已接收的记录（isSender = false）
     */
    fun clearReceiverRecords() {
        val records = getAllMutable()
        records.removeAll { !it.isSender }
        if (records.isEmpty()) {
            prefs.edit().remove(KEY_RECORDS).apply()
        } else {
            persist(records)
        }
    }
    
    /**
     * 持久化记录列表
     */
    private fun persist(records: MutableList<TransferRecord>) {
        val json = gson.toJson(records)
        prefs.edit().putString(KEY_RECORDS, json).apply()
    }
    
    /**
     * Returns a fresh mutable list decoded from the stored JSON. A missing key, a JSON null or any
     * parse exception all give an empty list, so unreadable data looks like an empty history.
     */
    private fun getAllMutable(): MutableList<TransferRecord> {
        val json = prefs.getString(KEY_RECORDS, null) ?: return mutableListOf()
        return try {
            gson.fromJson(json, listType) ?: mutableListOf()
        } catch (e: Exception) {
            mutableListOf()
        }
    }
    
    companion object {
        private const val PREFS_NAME = "transfer_history"
        private const val KEY_RECORDS = "records"
        private const val MAX_RECORDS = 50
    }
}

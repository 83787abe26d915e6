/*
 * Lets the user review and tick the items of one data category: contacts, images, videos,
 * installed user apps, or a further type. The Itent_DataType extra picks the category, and the
 * title shows the checked and total counts. initViewData reuses the list held on
 * MROSEVSectZL1TypeActivity for that category. When that list is empty it gets permission and
 * fills the list through one of the suspend loaders, which query on Dispatchers.IO and then
 * refresh the title and adapter. Item callbacks and the select-all button keep checkedCount in
 * step with the ticks, and the on-screen back button writes the adapter's list back to
 * MROSEVSectZL1TypeActivity before returning the type as result_flag. Separately, showAd, postEcpm
 * and startAdTimer load ads through the view model, report prices, and show interstitials on a
 * timer once an ad has reported.
 */
package com.norvanor.szbaxiang.dor

import android.content.ContentUris
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.ContactsContract
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.lifecycleScope
import com.quarelin.util.base.BaseActivity
import com.quarelin.util.base.adapter.AdapterItemCallbackListener
import com.quarelin.util.base.view.NoScrollLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.permissionx.guolindev.PermissionX
import com.norvanor.szbaxiang.R
import com.norvanor.szbaxiang.csp.MROSEVSendViewModel
import com.norvanor.szbaxiang.databinding.ActivityZllrogrvListBinding
import com.norvanor.szbaxiang.kea1.MROSEVDetailListAdapter
import com.norvanor.szbaxiang.lrosevcommon.destroyBannerAd
import com.norvanor.szbaxiang.lrosevcommon.destroyInterstitialFullAd
import com.norvanor.szbaxiang.lrosevcommon.getDeviceId
import com.norvanor.szbaxiang.lrosevcommon.showInterstitialFullAd
import com.norvanor.szbaxiang.pl1.MROSEVRemClonesdfApp
import com.norvanor.szbaxiang.repository.data.MRO_LxRTPspApData
import com.norvanor.szbaxiang.selectroom.MROSEVSectZL1TypeActivity
import com.special.integration.external.ad.ADInfo
import com.special.synthesize.essential.EventAny
import com.umeng.analytics.MobclickAgent
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Screen state lives in plain fields used from the main thread: dataList is the list shown,
 * checkedCount and titlePrefix feed the title text, and adRequested and timerCount drive
 * startAdTimer.
 */
class MROSEVSeLxr2DetailActivity : BaseActivity<ActivityZllrogrvListBinding, MROSEVSendViewModel>() {
    private var loadPending = false
    /**
     * Number of ticked items, shown in the title as prefix(checked/total); initViewData seeds it
     * from the ischeck flags, and the item callback keeps it between 0 and dataList.size.
     */
    private var checkedCount = 0
    private var progressPopup: PopupWindow? = null
    /**
     * The adapter gets a reference back to this activity as soon as the field is built, before
     * initViewData runs.
     */
    private val listAdapter = MROSEVDetailListAdapter().apply {
        this.activity = this@MROSEVSeLxr2DetailActivity
    }
    /**
     * Replaced in initViewData by the list held on MROSEVSectZL1TypeActivity for the chosen type;
     * the loaders append to whatever list this field then refers to, so the qt and unknown types
     * keep this empty list.
     */
    private var dataList = ArrayList<MRO_LxRTPspApData>()
    /**
     * Stays empty for the qt type and unknown types, so their title shows only the counts, for
     * example (0/0).
     */
    private var titlePrefix = ""

    override val layoutId: Int
        get() = R.layout.activity_zllrogrv_list

    override val viewModelId: Int
        get() = 4

    private var dataType = ""
    /**
     * Set by postEcpm whenever an ad callback reports; until then startAdTimer only re-arms itself
     * without showing an interstitial.
     */
    var adRequested = false
    /**
     * The upper bound of nextLong is exclusive, so this is always 2; startAdTimer shows an
     * interstitial while it is at least 0, so the values 2, 1 and 0 allow up to three before it
     * drops to -1 and the chain stops.
     */
    private var timerCount = Random.nextLong(2, 3)
    /**
     * Lets onResume post the ad-container event only on the first resume of this instance.
     */
    private var firstResume = true
    override fun initViewData() {
        // The string template turns a missing extra into the text null instead of a Kotlin null,
        // so the when below always compares a string; the on-screen back button reads the raw
        // extra again instead of this field.
        dataType = "${intent.getStringExtra("Itent_DataType")}"
        when (dataType) {
            // Contacts: an empty list means nothing is held yet, so the contacts permission is
            // checked and the list is filled; a non-empty list is shown as it is, keeping its
            // earlier ticks.
            getString(R.string.lrogrvcs_sel_lxr) -> {
                titlePrefix = getString(R.string.lrogrvact_select_brand4) + getString(R.string.lrogrvcs_sel_lxr)
                dataList = MROSEVSectZL1TypeActivity.allContactItems
                if (dataList.isEmpty()) {
                    showProgressDialog1()
                    if (!PermissionX.isGranted(this, android.Manifest.permission.READ_CONTACTS)) {
                        hideProgressDialog1()
                        // Without the permission, the progress dialog is hidden while the
                        // explanation is shown; the first listener leaves the screen and the
                        // second asks for the permission again.
                        val dialog = showWarnlDialog2(
                            "获取联系人需要你允许读取联系人列表数据权限哦",
                            DialogInterface.OnClickListener { _, _ -> finish() },
                            DialogInterface.OnClickListener { d, _ -> d?.dismiss()
                                // Ask for the permission again and load the contacts once it is granted
                                showProgressDialog1()
                                // On a refusal only the progress dialog is hidden, and the screen
                                // stays open with an empty list.
                                PermissionX.init(this).permissions(android.Manifest.permission.READ_CONTACTS)
                                    .request { allGranted, _, _ ->
                                        if (allGranted) {
                                            MROSEVRemClonesdfApp.appExecutors?.diskIO()?.execute {
                                                // lifecycleScope.launch dispatches to the main
                                                // thread, so the title update and
                                                // notifyDataSetChanged run there; loadContacts
                                                // queries on Dispatchers.IO.
                                                lifecycleScope.launch {
                                                    loadContacts()
                                                    hideProgressDialog1()
                                                }
                                            }
                                        } else {
                                            hideProgressDialog1()
                                        }
                                    }
                            }
                        )
                        dialog?.show()
                    }
                    else {
                        // Permission already held: the list loads straight away, and the progress
                        // dialog is hidden only after loadContacts returns, because the coroutine
                        // suspends until its IO query is done.
                        MROSEVRemClonesdfApp.appExecutors?.diskIO()?.execute {
                            lifecycleScope.launch {
                                loadContacts()
                                hideProgressDialog1()
                            }
                        }
                    }
                }
                // The second argument differs by type: 1 here and for qt and unknown types, 4 for
                // images and videos, and 3 for installed apps.
                binding?.detailListView?.layoutManager = NoScrollLayoutManager(this, 1)
            }

            getString(R.string.lrogrvcs_sel_tp) -> {
                titlePrefix = getString(R.string.lrogrvact_select_brand4) + getString(R.string.lrogrvcs_sel_tp)
                dataList = MROSEVSectZL1TypeActivity.allTpItems
                if (dataList.isEmpty()) {
                    showProgressDialog1()
                    // Before API 30 the read-storage permission is requested; from API 30 the
                    // all-files access permission replaces it, and the videos branch below makes
                    // the same choice.
                    var permission = android.Manifest.permission.READ_EXTERNAL_STORAGE
                    if (Build.VERSION.SDK_INT >= 30) {
                        permission = android.Manifest.permission.MANAGE_EXTERNAL_STORAGE
                    }
                    if (!PermissionX.isGranted(this, permission)) {
                        hideProgressDialog1()
                        val dialog = showWarnlDialog2(
                            "获取图片需要你允许读取数据权限哦",
                            DialogInterface.OnClickListener { _, _ -> finish() },
                            DialogInterface.OnClickListener { d, _ -> d?.dismiss()
                                // Ask for the permission again and load the images once it is granted
                                showProgressDialog1()
                                // onExplainRequestReason lets PermissionX show its own reason
                                // dialog with the same prompt before asking again, which the
                                // contacts path does not do.
                                PermissionX.init(this).permissions(permission)
                                    .onExplainRequestReason { scope, deniedList -> scope.showRequestReasonDialog(deniedList, "获取图片需要你允许读取数据权限哦", "确定", "取消") }
                                    .request { allGranted, _, _ ->
                                        if (allGranted) {
                                            MROSEVRemClonesdfApp.appExecutors?.diskIO()?.execute {
                                                lifecycleScope.launch {
                                                    loadImages()
                                                    hideProgressDialog1()
                                                }
                                            }
                                        } else {
                                            hideProgressDialog1()
                                        }
                                    }
                            },
                        )
                        dialog?.show()
                    }else{
                        // Same order as for contacts: query, append, refresh the title and
                        // adapter, then hide the progress dialog.
                        MROSEVRemClonesdfApp.appExecutors?.diskIO()?.execute {
                            lifecycleScope.launch {
                                loadImages()
                                hideProgressDialog1()
                            }
                        }
                    }

                }
                binding?.detailListView?.layoutManager = NoScrollLayoutManager(this, 4)
            }

            getString(R.string.lrogrvcs_sel_sp) -> {
                titlePrefix = getString(R.string.lrogrvact_select_brand4) + getString(R.string.lrogrvcs_sel_sp)
                dataList = MROSEVSectZL1TypeActivity.allSpItems
                if (dataList.isEmpty()) {
                    showProgressDialog1()
                    var permission = android.Manifest.permission.READ_EXTERNAL_STORAGE
                    if (Build.VERSION.SDK_INT >= 30) {
                        permission = android.Manifest.permission.MANAGE_EXTERNAL_STORAGE
                    }
                    if (!PermissionX.isGranted(this, permission)) {
                        hideProgressDialog1()
                        val dialog = showWarnlDialog2(
                            "获取视频需要你允许读取数据权限哦",
                            DialogInterface.OnClickListener { _, _ -> finish() },
                            DialogInterface.OnClickListener { d, _ -> d?.dismiss()
                                // Ask for the permission again and load the videos once it is granted
                                showProgressDialog1()
                                PermissionX.init(this).permissions(permission)
                                    .onExplainRequestReason { scope, deniedList -> scope.showRequestReasonDialog(deniedList, "获取视频需要你允许读取数据权限哦", "确定", "取消") }
                                    .request { allGranted, _, _ ->
                                        if (allGranted) {
                                            MROSEVRemClonesdfApp.appExecutors?.diskIO()?.execute {
                                                lifecycleScope.launch {
                                                    loadVideos()
                                                    hideProgressDialog1()
                                                }
                                            }
                                        } else {
                                            hideProgressDialog1()
                                        }
                                    }
                            },
                        )
                        dialog?.show()
                    }else{
                        MROSEVRemClonesdfApp.appExecutors?.diskIO()?.execute {
                            lifecycleScope.launch {
                                loadVideos()
                                hideProgressDialog1()
                            }
                        }
                    }
                }
                binding?.detailListView?.layoutManager = NoScrollLayoutManager(this, 4)
            }

            getString(R.string.lrogrvcs_sel_rj) -> {
                titlePrefix = getString(R.string.lrogrvact_select_brand4) + getString(R.string.lrogrvcs_sel_rj)
                dataList = MROSEVSectZL1TypeActivity.allRjItems
                if (dataList.isEmpty()) {
                    showProgressDialog1()
                    // Installed apps need no runtime permission here; from API 30 a stored
                    // can_getInstalled flag stands in for the user's consent, and below API 30 the
                    // list loads without asking.
                    if (Build.VERSION.SDK_INT >= 30) {
                        //先获取一下本地持久化是否已经获取过权限
                        if (SPUtils.getInstance("").getBoolean("can_getInstalled", false)) {
                            MROSEVRemClonesdfApp.appExecutors?.diskIO()?.execute {
                                lifecycleScope.launch {
                                    loadInstalledApps()
                                    hideProgressDialog1()
                                    // Only the installed-apps paths also dismiss progressPopup,
                                    // and only if it is showing.
                                    progressPopup?.let { if (it.isShowing!!) {
                                        it.dismiss()
                                    } }
                                }
                            }
                        }
                        else {
                            hideProgressDialog1()
                            // Without the stored flag, this dialog is the consent step; the first
                            // listener leaves the screen and the second loads the list.
                            val dialog = showWarnlDialog2(
                                "获取设备安装应用列表需要你允许读取数据权限哦",
                                DialogInterface.OnClickListener { _, _ -> finish() },
                                DialogInterface.OnClickListener { d, _ -> d?.dismiss()
                                    // Load the app list and remember that the user agreed
                                    showProgressDialog1()
                                    MROSEVRemClonesdfApp.appExecutors?.diskIO()?.execute {
                                        lifecycleScope.launch {
                                            loadInstalledApps()
                                            hideProgressDialog1()
                                            progressPopup?.let { if (it.isShowing!!) {
                                                it.dismiss()
                                            } }
                                            // The flag is written only after the list has loaded
                                            // inside the coroutine, so if the screen is destroyed
                                            // first and lifecycleScope is cancelled, the next open
                                            // shows the dialog again.
                                            SPUtils.getInstance().put("can_getInstalled", true)
                                        }
                                    }
                                },
                            )
                            dialog?.show()

                        }
                    }else{
                        MROSEVRemClonesdfApp.appExecutors?.diskIO()?.execute {
                            lifecycleScope.launch {
                                loadInstalledApps()
                                hideProgressDialog1()
                                progressPopup?.let { if (it.isShowing!!) {
                                    it.dismiss()
                                } }
                            }
                        }
                    }

                }
                binding?.detailListView?.layoutManager = NoScrollLayoutManager(this, 3)
            }

            // The qt type loads nothing here: dataList stays the empty list built with the field
            // and titlePrefix stays empty.
            getString(R.string.lrogrvcs_sel_qt) -> {
                binding?.detailListView?.layoutManager = NoScrollLayoutManager(this, 1)
            }

            else->{
                binding?.detailListView?.layoutManager = NoScrollLayoutManager(this, 1)
            }
        }
        // Before leaving, the adapter's current list is written to the MROSEVSectZL1TypeActivity
        // field for this type, so a later visit finds a non-empty list and skips loading; the type
        // string is then returned as result_flag with RESULT_OK.
        binding?.brandBack?.setOnClickListener {
            if (dataType==getString(R.string.lrogrvcs_sel_qt)){
                MROSEVSectZL1TypeActivity.allQtItems = listAdapter.getDataList() as ArrayList<MRO_LxRTPspApData>
            }

            // These checks compare the raw extra, so with no extra none of them run and
            // result_flag carries null.
            val type = intent.getStringExtra("Itent_DataType")
            if (type==getString(R.string.lrogrvcs_sel_lxr)){
                MROSEVSectZL1TypeActivity.allContactItems = listAdapter.getDataList() as ArrayList<MRO_LxRTPspApData>
            }

            if (type==getString(R.string.lrogrvcs_sel_tp)){
                MROSEVSectZL1TypeActivity.allTpItems = listAdapter.getDataList() as ArrayList<MRO_LxRTPspApData>
            }

            if (type==getString(R.string.lrogrvcs_sel_sp)){
                MROSEVSectZL1TypeActivity.allSpItems = listAdapter.getDataList() as ArrayList<MRO_LxRTPspApData>
            }

            if (type==getString(R.string.lrogrvcs_sel_rj)){
                MROSEVSectZL1TypeActivity.allRjItems = listAdapter.getDataList() as ArrayList<MRO_LxRTPspApData>
            }

            val intent = Intent()
            intent.putExtra("result_flag", type)
            setResult(RESULT_OK, intent)
            finish()
        }
        // Select all toggles on the button's own text. From 全选, every adapter item is ticked and
        // the count is set to dataList.size; otherwise every item is cleared and the count is set
        // to 0. With 12 items and 3 ticked, the title becomes prefix(12/12), and a second press
        // gives prefix(0/12).
        binding?.selbrandAll?.setOnClickListener {
            binding?.selbrandAll?.let {
                if (it.text.equals("全选")) {
                    it.text = "取消全选"
                    val previousList = listAdapter.getDataList()
                    previousList.forEachIndexed { index, brandUiBean ->
                        brandUiBean.ischeck = true
                    }
                    checkedCount = dataList.size
                    binding?.selbrandTitle?.let {
                        it.text = "$titlePrefix($checkedCount/${dataList.size})"
                    }
                    // The same list is handed back so the adapter redraws with the changed flags.
                    listAdapter.setDataList(previousList)

                } else {
                    it.text = "全选"
                    val previousList = listAdapter.getDataList()
                    previousList.forEachIndexed { index, brandUiBean ->
                        brandUiBean.ischeck = false
                    }
                    checkedCount = 0
                    binding?.selbrandTitle?.let {
                        it.text = "$titlePrefix($checkedCount/${dataList.size})"
                    }
                    listAdapter.setDataList(previousList)
                }
            }
        }

        // Counts the ticks already present, which matters for a list reused from
        // MROSEVSectZL1TypeActivity; an empty list leaves the count at 0.
        for (data in dataList) {
            if (data.ischeck ) {
                checkedCount++
            }
        }
        binding?.selbrandTitle?.let {
            it.text = "$titlePrefix($checkedCount/${dataList.size})"
        }

        binding?.detailListView?.adapter = listAdapter
        listAdapter.itemCallback = object : AdapterItemCallbackListener() {
            override fun itemClick(obj: Any?, position: Int) {
                val data = obj as MRO_LxRTPspApData?
            }

            // Each tick or untick moves the count by one, clamped to the range 0 to dataList.size:
            // with 5 items and 5 counted, another tick leaves 5, and with 0 counted an untick
            // leaves 0.
            override fun Callback(position: Int, isCheck: Boolean) {

                    if (isCheck) {
                        if ((checkedCount + 1)<=dataList.size) {
                            checkedCount += 1
                        }

                    }else{
                        if ((checkedCount - 1)>=0) {
                            checkedCount -= 1
                        }
                    }
                    binding?.selbrandTitle?.let {
                        it.text = "$titlePrefix($checkedCount/${dataList.size})"
                    }

            }
        }
        // The adapter is given dataList itself; the loaders later append to that list and call
        // notifyDataSetChanged instead of setting a new list.
        listAdapter.setDataList(dataList)
        hideProgressDialog()
        // Ads are requested once at setup; onNetworkConnected requests them again after a
        // reconnect.
        showAd()
    }

    /**
     * Called with a price from ad callbacks. adRequested is set before the empty check, so even an
     * empty price lets startAdTimer begin showing interstitials. A non-empty price makes sure a
     * UUID is stored, filling it from getDeviceId when missing, and is then posted through the
     * view model.
     */
    fun postEcpm(ecpm: String) {
        adRequested = true
        if (ecpm.isEmpty()) {
            return
        }
        val uuid = SPUtils.getInstance("").getString("UUID")
        if (uuid.isNullOrEmpty()) {
            SPUtils.getInstance("").put("UUID", getDeviceId(this@MROSEVSeLxr2DetailActivity))
        }
        viewModel?.postUser(ecpm)
    }

    fun showAd() {
        // Nothing is loaded unless CSJ_ISQUEST is stored as true; binding is copied to a local so
        // the null check still holds when binding.adfram is read below.
        val csj_ISQUEST = SPUtils.getInstance().getBoolean("CSJ_ISQUEST", false)
        if (csj_ISQUEST) {
            val binding = binding
            if (binding != null) {
                hideBottomUIMenu()
                showProgressDialog()
                viewModel?.let {
                    // Inside these lambdas, it is each callback's own String, the price handed to
                    // postEcpm. The first two callbacks mark the load with changeLoad(1) and
                    // report the price, the third hides the progress dialog, and the fourth
                    // restores the bottom UI.
                    it.laodlrogrvAd(this, {
                        viewModel!!.changeLoad(1)
                        postEcpm(it)
                        hideBottomUIMenu()
                    }, this@MROSEVSeLxr2DetailActivity, binding.adfram, {
                        viewModel!!.changeLoad(1)
                        postEcpm(it)
                        hideBottomUIMenu()
                    }, {
                        hideBottomUIMenu()
                        hideProgressDialog()
                    }, {
                        showBottomUIMenu()
                    })
                }
            }
        }
    }

    /**
     * Ads are retried only on a change from disconnected to connected; repeated connected events
     * while already connected do nothing.
     */
    override fun onNetworkConnected() {
        if (isConnected == false) {
            showAd()
        }
        isConnected = true
    }

    /**
     * The interstitial and banner ads are released before the base class tears the activity down.
     */
    override fun onDestroy() {
        destroyInterstitialFullAd()
        destroyBannerAd()
        super.onDestroy()
    }

    override fun onNetworkDisconnected() {
        isConnected = false
    }


    /**
     * The hardware back key returns the stored dataType as result_flag. Unlike the on-screen back
     * button, it does not write the adapter's list back to MROSEVSectZL1TypeActivity. super is not
     * called for this key, so the default back handling does not run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent()
            intent.putExtra("result_flag", dataType)
            setResult(RESULT_OK, intent)
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
    /**
     * Pairs with resumeTimer in onResume, so the view model's timer is paused for as long as the
     * screen is not in the foreground.
     */
    override fun onPause() {
        MobclickAgent.onPause(this);
        viewModel?.pauseTimer()
        super.onPause()
    }

    override fun onResume() {
        // The ad-container event goes out once per activity instance, using the adContent frame
        // found in the base root view.
        if (firstResume) {
            firstResume = false
            var layout: FrameLayout = bindingBaseView.root.findViewById(R.id.adContent)
            var adInfo = ADInfo(this, layout, "")
            EventAny.post("/Irp/Alayer/Main", "AD", adInfo)
        }
        // With CSJ_ISQUEST set, every resume calls startAdTimer again.
        val csj_ISQUEST = SPUtils.getInstance("").getBoolean("CSJ_ISQUEST", false)
        if (csj_ISQUEST) {
            startAdTimer()
        }
        MobclickAgent.onResume(this);
        viewModel?.resumeTimer()
        super.onResume()
    }

    /**
     * Each tick of the view model's random timer either re-arms the timer, until postEcpm has set
     * adRequested, or shows an interstitial while timerCount is 0 or more. The interstitial's
     * first callback lowers timerCount and starts the next round, and its second reports the
     * price. Once timerCount is below 0 nothing re-arms, so the chain ends.
     */
    fun startAdTimer() {
        viewModel?.startRandomTimer {
            if (adRequested) {
                if (timerCount >= 0) {
                    showInterstitialFullAd(this, {
                        timerCount -= 1
                        startAdTimer()
                    }, { price ->
                        postEcpm(price)
                    })
                }
            }else{
                startAdTimer()
            }
        }
    }

    /**
     * The phone-data URI gives one row per phone number, so a contact with two numbers becomes two
     * items. The query runs on Dispatchers.IO, and the rows are appended on the caller's thread
     * before the title and adapter are refreshed.
     */
    suspend fun loadContacts() {
        val uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
        dataList.addAll(withContext(Dispatchers.IO) {
        val rows = ArrayList<MRO_LxRTPspApData>()
        // A null projection returns every column; a null cursor adds nothing, and use closes the
        // cursor even if reading throws.
        contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                val phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                // Contacts carry the number in phone and have no uri or icon.
                rows.add(MRO_LxRTPspApData(name = name, type = getString(R.string.lrogrvcs_sel_lxr), phone = phoneNumber, uri = null, icon = null))
            }
        }
        rows
        })
        dataList.forEach {
            LogUtils.e("getTP", "Name: ${it.name},  uri: ${it.uri},  phone: ${it.phone}")
        }
        // Loading leaves checkedCount as it was, so with a count of 0 and 40 new rows the title
        // reads prefix(0/40).
        binding?.selbrandTitle?.let {
            it.text = "$titlePrefix($checkedCount/${dataList.size})"
        }
        listAdapter.notifyDataSetChanged()
    }
    suspend fun loadImages() {
        // Only the id and display name are read; sorting by DATE_MODIFIED descending lists the
        // most recently changed images first.
        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED)
        val sortOrder = "${MediaStore.Images.Media.DATE_MODIFIED} DESC"
        val cr = contentResolver
        dataList.addAll(withContext(Dispatchers.IO) {
        val rows = ArrayList<MRO_LxRTPspApData>()
        cr.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumn)
                val name = cursor.getString(nameColumn)
                val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)

                rows.add(MRO_LxRTPspApData(name,getString(R.string.lrogrvcs_sel_tp), phone = null, uri=uri.toString(), icon = null))
            }
        }
        rows
        })
        binding?.selbrandTitle?.let {
            it.text = "$titlePrefix($checkedCount/${dataList.size})"
        }
        dataList.forEach {
            LogUtils.e("getTP", "Name: ${it.name},  uri: ${it.uri},  phone: ${it.phone}")
        }
        listAdapter.notifyDataSetChanged()
    }
    /**
     * Same flow as loadImages, run against the video table: most recently modified first, the URI
     * built from the row id and stored as text, phone left null.
     */
    suspend fun loadVideos() {
        val projection = arrayOf(MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_ADDED)
        val sortOrder = "${MediaStore.Video.Media.DATE_MODIFIED} DESC"
        val cr = contentResolver
        dataList.addAll(withContext(Dispatchers.IO) {
        val rows = ArrayList<MRO_LxRTPspApData>()
        cr.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
            val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)

            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumn)
                val name = cursor.getString(nameColumn)
                val uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)

                rows.add(MRO_LxRTPspApData(name,getString(R.string.lrogrvcs_sel_sp), phone = null, uri=uri.toString(), icon = null))
            }
        }
        rows
        })
        binding?.selbrandTitle?.let {
            it.text = "$titlePrefix($checkedCount/${dataList.size})"
        }
        dataList.forEach {
            LogUtils.e("getsP", "Name: ${it.name},  uri: ${it.uri},  phone: ${it.phone}")
        }
        listAdapter.notifyDataSetChanged()
    }
    /**
     * Lists the installed applications and keeps those without FLAG_SYSTEM. Each becomes an item
     * with its label as name, its package name in phone and its icon as a bitmap. On API 30 and
     * later, the platform's package-visibility rules decide which packages are returned.
     */
    suspend fun loadInstalledApps() {
        val packageManager = packageManager
        dataList.addAll(withContext(Dispatchers.IO) {
        val rows = ArrayList<MRO_LxRTPspApData>()
        val installedApps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
        val installedUserApps = mutableListOf<ApplicationInfo>()

        for (installedApp in installedApps) {
            // A zero result from the bit test means the system flag is not set, so system apps are
            // left out, including updated ones, which keep the flag.
            if ((installedApp.flags and ApplicationInfo.FLAG_SYSTEM) == 0) {
                installedUserApps.add(installedApp)
            }
        }

        installedUserApps.forEach { app ->
            LogUtils.e("App: ${app.loadLabel(packageManager)},  Package: ${app.packageName}, Icon:${app.loadIcon(packageManager)}")
            // loadLabel and loadIcon run inside the IO block, so reading labels and drawing icons
            // into bitmaps stays off the main thread.
            rows.add(MRO_LxRTPspApData(name=app.loadLabel(packageManager).toString(), type=getString(R.string.lrogrvcs_sel_rj), phone=app.packageName, uri = null, icon = app.loadIcon(packageManager).toBitmap()))
        }
        rows
        })
        // Back on the caller's thread, the title shows the new total and the adapter redraws.
        binding?.selbrandTitle?.let {
            it.text = "$titlePrefix($checkedCount/${dataList.size})"
        }
        listAdapter.notifyDataSetChanged()

    }

    /**
     * Registered as a field initializer, which meets the Activity Result API's rule that
     * registration happen before the activity is started. On a grant it loads contacts in
     * lifecycleScope; otherwise it shows the contacts prompt as a toast. Unlike the paths in
     * initViewData, it neither shows nor hides the progress dialog.
     */
    private val requestReadContactsLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            lifecycleScope.launch {
                loadContacts()
            }
        } else {
            ToastUtils.showShort("获取联系人需要你允许读取联系人列表数据权限哦")
        }
    }

    /**
     * Same pattern for images: a grant starts loadImages in lifecycleScope, and a refusal shows
     * the images prompt as a toast.
     */
    private val requestReadImagesLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            lifecycleScope.launch {
                loadImages()
            }

        } else {
            ToastUtils.showShort( "获取图片需要你允许读取数据权限哦")
        }
    }

    /**
     * Same pattern for videos: a grant starts loadVideos in lifecycleScope, and a refusal shows
     * the videos prompt as a toast.
     */
    private val requestReadVideosLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            lifecycleScope.launch {
                loadVideos()
            }
        } else {
            ToastUtils.showShort("获取视频需要你允许读取数据权限哦")
        }
    }

    /**
     * Same pattern for installed apps; unlike the consent dialog in initViewData, a grant here
     * loads the list without writing can_getInstalled.
     */
    private val requestReadAppLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            lifecycleScope.launch {
                loadInstalledApps()
            }

        } else {
            ToastUtils.showShort("获取设备安装应用列表需要你允许读取数据权限哦")
        }
    }
}

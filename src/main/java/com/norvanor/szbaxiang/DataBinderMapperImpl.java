/*
 * Maps Android layout resources to their data-binding classes for the androidx data binding
 * library, implementing the DataBinderMapper methods it calls. A layout id is first translated
 * through layoutResourceIds into a local number from 1 to 63. getDataBinder then switches on that
 * number, checks the root view's tag against one expected string and constructs the matching
 * binding class. Two nested tables cover the reverse directions: InnerLayoutIdLookup turns a tag
 * string back into a layout id, and InnerBrLookup turns a numeric binding-variable id into its
 * name. collectDependencies supplies three further mappers so layouts from other packages can be
 * resolved as well.
 */
package com.norvanor.szbaxiang;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvanor.szbaxiang.databinding.ActivityBaseBindingImpl;
import com.norvanor.szbaxiang.databinding.ActivityFilelrogrvReceiver1BindingImpl;
import com.norvanor.szbaxiang.databinding.ActivityFilelrogrvSenderBindingImpl;
import com.norvanor.szbaxiang.databinding.ActivityFsjslrogrvDetailListBindingImpl;
import com.norvanor.szbaxiang.databinding.ActivityJsqBindingImpl;
import com.norvanor.szbaxiang.databinding.ActivityRedianlrogrvBindingImpl;
import com.norvanor.szbaxiang.databinding.ActivitySdtBindingImpl;
import com.norvanor.szbaxiang.databinding.ActivitySelectDevicetpeBindingImpl;
import com.norvanor.szbaxiang.databinding.ActivitySelectlrogrvZltypeBindingImpl;
import com.norvanor.szbaxiang.databinding.ActivitySetlrogrvBindingImpl;
import com.norvanor.szbaxiang.databinding.ActivitySmylrogrvBindingImpl;
import com.norvanor.szbaxiang.databinding.ActivityWeblrogrvBindingImpl;
import com.norvanor.szbaxiang.databinding.ActivityWnlBindingImpl;
import com.norvanor.szbaxiang.databinding.ActivityZllrogrvDetailListBindingImpl;
import com.norvanor.szbaxiang.databinding.ActivityZllrogrvListBindingImpl;
import com.norvanor.szbaxiang.databinding.ActivitylrogrvFeedbacklrogrvBindingImpl;
import com.norvanor.szbaxiang.databinding.C42ActivityCategoryDetailBindingImpl;
import com.norvanor.szbaxiang.databinding.C42ActivityConnectBindingImpl;
import com.norvanor.szbaxiang.databinding.C42ActivityDataSelectionBindingImpl;
import com.norvanor.szbaxiang.databinding.C42ActivitySet1lrogrvBindingImpl;
import com.norvanor.szbaxiang.databinding.C42ActivitySpllrogrvBindingImpl;
import com.norvanor.szbaxiang.databinding.C42ActivitySummaryBindingImpl;
import com.norvanor.szbaxiang.databinding.C42ActivityTablrogrvBindingImpl;
import com.norvanor.szbaxiang.databinding.C42ActivityTransferBindingImpl;
import com.norvanor.szbaxiang.databinding.C42ActivityTransferHistoryDetailBindingImpl;
import com.norvanor.szbaxiang.databinding.C42ActivityTransferHistoryHostBindingImpl;
import com.norvanor.szbaxiang.databinding.C42ActivityTransferResultCategoryBindingImpl;
import com.norvanor.szbaxiang.databinding.C42FragmentConnectingBindingImpl;
import com.norvanor.szbaxiang.databinding.C42FragmentHotspotGuideBindingImpl;
import com.norvanor.szbaxiang.databinding.C42FragmentHsjlrogrvBindingImpl;
import com.norvanor.szbaxiang.databinding.C42FragmentHwjlrogrvBindingImpl;
import com.norvanor.szbaxiang.databinding.C42FragmentMinelrogrvBindingImpl;
import com.norvanor.szbaxiang.databinding.C42FragmentQrGeneratorBindingImpl;
import com.norvanor.szbaxiang.databinding.C42FragmentQrScannerBindingImpl;
import com.norvanor.szbaxiang.databinding.C42FragmentSenderConnectBindingImpl;
import com.norvanor.szbaxiang.databinding.C42FragmentTransferHistoryBindingImpl;
import com.norvanor.szbaxiang.databinding.C42ItemAppBindingImpl;
import com.norvanor.szbaxiang.databinding.C42ItemCategoryCardBindingImpl;
import com.norvanor.szbaxiang.databinding.C42ItemContactBindingImpl;
import com.norvanor.szbaxiang.databinding.C42ItemFileBindingImpl;
import com.norvanor.szbaxiang.databinding.C42ItemHistoryPreviewMediaBindingImpl;
import com.norvanor.szbaxiang.databinding.C42ItemHistoryPreviewTextBindingImpl;
import com.norvanor.szbaxiang.databinding.C42ItemMediaGridBindingImpl;
import com.norvanor.szbaxiang.databinding.C42ItemReceivedApkBindingImpl;
import com.norvanor.szbaxiang.databinding.C42ItemResultAppBindingImpl;
import com.norvanor.szbaxiang.databinding.C42ItemSummaryBindingImpl;
import com.norvanor.szbaxiang.databinding.C42ItemTransferHeaderBindingImpl;
import com.norvanor.szbaxiang.databinding.C42ItemTransferHistoryBindingImpl;
import com.norvanor.szbaxiang.databinding.C42ItemTransferProgressBindingImpl;
import com.norvanor.szbaxiang.databinding.ControItemLayoutBindingImpl;
import com.norvanor.szbaxiang.databinding.DialogBwlBindingImpl;
import com.norvanor.szbaxiang.databinding.DialogLjqrBindingImpl;
import com.norvanor.szbaxiang.databinding.DialogXyBindingImpl;
import com.norvanor.szbaxiang.databinding.FragmentBaseBindingImpl;
import com.norvanor.szbaxiang.databinding.FragmentlrogrvMatcheddeviceslistBindingImpl;
import com.norvanor.szbaxiang.databinding.ItemBrandBindingImpl;
import com.norvanor.szbaxiang.databinding.ItemBwlListBindingImpl;
import com.norvanor.szbaxiang.databinding.ItemKnowledgeBindingImpl;
import com.norvanor.szbaxiang.databinding.ItemlrogrvCsjsDetailBindingImpl;
import com.norvanor.szbaxiang.databinding.ItemlrogrvKnowledgeDetailBindingImpl;
import com.norvanor.szbaxiang.databinding.ItemlrogrvLxrlistDetailBindingImpl;
import com.norvanor.szbaxiang.databinding.SyDialogItemBindingImpl;
import com.norvanor.szbaxiang.databinding.TabItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The class holds no instance fields; all state is the static tables, so any instance gives the
 * same answers. Five places list the layouts and must stay in step: the constants, the static
 * block filling layoutResourceIds, the switch in getDataBinder, InnerLayoutIdLookup, and the
 * import of each binding class. A layout added to only some of them is handled in some directions
 * and not others.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 63 without gaps, and none is 0. That matters because
   * layoutResourceIds.get answers 0 for a layout it does not hold. A constant set to 0 would make
   * its layout look unknown, and getDataBinder would quietly return null for it. A new layout
   * would take the next free number, 64, and needs a matching put in the static block and a case
   * in the switch.
   */
  private static final int LAYOUT_ACTIVITYBASE = 1;
  private static final int LAYOUT_ACTIVITYFILELROGRVRECEIVER1 = 2;
  private static final int LAYOUT_ACTIVITYFILELROGRVSENDER = 3;
  private static final int LAYOUT_ACTIVITYFSJSLROGRVDETAILLIST = 4;
  private static final int LAYOUT_ACTIVITYJSQ = 5;
  private static final int LAYOUT_ACTIVITYREDIANLROGRV = 6;
  private static final int LAYOUT_ACTIVITYSDT = 7;
  private static final int LAYOUT_ACTIVITYSELECTDEVICETPE = 8;
  private static final int LAYOUT_ACTIVITYSELECTLROGRVZLTYPE = 9;
  private static final int LAYOUT_ACTIVITYSETLROGRV = 10;
  private static final int LAYOUT_ACTIVITYSMYLROGRV = 11;
  private static final int LAYOUT_ACTIVITYWEBLROGRV = 12;
  private static final int LAYOUT_ACTIVITYWNL = 13;
  private static final int LAYOUT_ACTIVITYZLLROGRVDETAILLIST = 14;
  private static final int LAYOUT_ACTIVITYZLLROGRVLIST = 15;
  private static final int LAYOUT_ACTIVITYLROGRVFEEDBACKLROGRV = 16;
  private static final int LAYOUT_C42ACTIVITYCATEGORYDETAIL = 17;
  private static final int LAYOUT_C42ACTIVITYCONNECT = 18;
  private static final int LAYOUT_C42ACTIVITYDATASELECTION = 19;
  private static final int LAYOUT_C42ACTIVITYSET1LROGRV = 20;
  private static final int LAYOUT_C42ACTIVITYSPLLROGRV = 21;
  private static final int LAYOUT_C42ACTIVITYSUMMARY = 22;
  private static final int LAYOUT_C42ACTIVITYTABLROGRV = 23;
  private static final int LAYOUT_C42ACTIVITYTRANSFER = 24;
  private static final int LAYOUT_C42ACTIVITYTRANSFERHISTORYDETAIL = 25;
  private static final int LAYOUT_C42ACTIVITYTRANSFERHISTORYHOST = 26;
  private static final int LAYOUT_C42ACTIVITYTRANSFERRESULTCATEGORY = 27;
  private static final int LAYOUT_C42FRAGMENTCONNECTING = 28;
  private static final int LAYOUT_C42FRAGMENTHOTSPOTGUIDE = 29;
  private static final int LAYOUT_C42FRAGMENTHSJLROGRV = 30;
  private static final int LAYOUT_C42FRAGMENTHWJLROGRV = 31;
  private static final int LAYOUT_C42FRAGMENTMINELROGRV = 32;
  private static final int LAYOUT_C42FRAGMENTQRGENERATOR = 33;
  private static final int LAYOUT_C42FRAGMENTQRSCANNER = 34;
  private static final int LAYOUT_C42FRAGMENTSENDERCONNECT = 35;
  private static final int LAYOUT_C42FRAGMENTTRANSFERHISTORY = 36;
  private static final int LAYOUT_C42ITEMAPP = 37;
  private static final int LAYOUT_C42ITEMCATEGORYCARD = 38;
  private static final int LAYOUT_C42ITEMCONTACT = 39;
  private static final int LAYOUT_C42ITEMFILE = 40;
  private static final int LAYOUT_C42ITEMHISTORYPREVIEWMEDIA = 41;
  private static final int LAYOUT_C42ITEMHISTORYPREVIEWTEXT = 42;
  private static final int LAYOUT_C42ITEMMEDIAGRID = 43;
  private static final int LAYOUT_C42ITEMRECEIVEDAPK = 44;
  private static final int LAYOUT_C42ITEMRESULTAPP = 45;
  private static final int LAYOUT_C42ITEMSUMMARY = 46;
  private static final int LAYOUT_C42ITEMTRANSFERHEADER = 47;
  private static final int LAYOUT_C42ITEMTRANSFERHISTORY = 48;
  private static final int LAYOUT_C42ITEMTRANSFERPROGRESS = 49;
  private static final int LAYOUT_CONTROITEMLAYOUT = 50;
  private static final int LAYOUT_DIALOGBWL = 51;
  private static final int LAYOUT_DIALOGLJQR = 52;
  private static final int LAYOUT_DIALOGXY = 53;
  private static final int LAYOUT_FRAGMENTBASE = 54;
  private static final int LAYOUT_FRAGMENTLROGRVMATCHEDDEVICESLIST = 55;
  private static final int LAYOUT_ITEMBRAND = 56;
  private static final int LAYOUT_ITEMBWLLIST = 57;
  private static final int LAYOUT_ITEMKNOWLEDGE = 58;
  private static final int LAYOUT_ITEMLROGRVCSJSDETAIL = 59;
  private static final int LAYOUT_ITEMLROGRVKNOWLEDGEDETAIL = 60;
  private static final int LAYOUT_ITEMLROGRVLXRLISTDETAIL = 61;
  private static final int LAYOUT_SYDIALOGITEM = 62;
  private static final int LAYOUT_TABITEM = 63;

  /**
   * Keyed by R.layout resource id and valued by the local numbers above; the initial capacity
   * equals the 63 entries put in the static block. Being static, it is filled once when the class
   * is initialised and shared by every instance and every call.
   */
  public static final SparseIntArray layoutResourceIds = new SparseIntArray(63);

  static {
    // Each put pairs one R.layout id with its constant. For example, R.layout.activity_jsq is
    // stored with 5, so getDataBinder given that id reaches the LAYOUT_ACTIVITYJSQ case. A layout
    // left out of this block never reaches the switch, because its id then reads as 0 and the
    // method returns null.
    layoutResourceIds.put(R.layout.activity_base, LAYOUT_ACTIVITYBASE);
    layoutResourceIds.put(R.layout.activity_filelrogrv_receiver1, LAYOUT_ACTIVITYFILELROGRVRECEIVER1);
    layoutResourceIds.put(R.layout.activity_filelrogrv_sender, LAYOUT_ACTIVITYFILELROGRVSENDER);
    layoutResourceIds.put(R.layout.activity_fsjslrogrv_detail_list, LAYOUT_ACTIVITYFSJSLROGRVDETAILLIST);
    layoutResourceIds.put(R.layout.activity_jsq, LAYOUT_ACTIVITYJSQ);
    layoutResourceIds.put(R.layout.activity_redianlrogrv, LAYOUT_ACTIVITYREDIANLROGRV);
    layoutResourceIds.put(R.layout.activity_sdt, LAYOUT_ACTIVITYSDT);
    layoutResourceIds.put(R.layout.activity_select_devicetpe, LAYOUT_ACTIVITYSELECTDEVICETPE);
    layoutResourceIds.put(R.layout.activity_selectlrogrv_zltype, LAYOUT_ACTIVITYSELECTLROGRVZLTYPE);
    layoutResourceIds.put(R.layout.activity_setlrogrv, LAYOUT_ACTIVITYSETLROGRV);
    layoutResourceIds.put(R.layout.activity_smylrogrv, LAYOUT_ACTIVITYSMYLROGRV);
    layoutResourceIds.put(R.layout.activity_weblrogrv, LAYOUT_ACTIVITYWEBLROGRV);
    layoutResourceIds.put(R.layout.activity_wnl, LAYOUT_ACTIVITYWNL);
    layoutResourceIds.put(R.layout.activity_zllrogrv_detail_list, LAYOUT_ACTIVITYZLLROGRVDETAILLIST);
    layoutResourceIds.put(R.layout.activity_zllrogrv_list, LAYOUT_ACTIVITYZLLROGRVLIST);
    layoutResourceIds.put(R.layout.activitylrogrv_feedbacklrogrv, LAYOUT_ACTIVITYLROGRVFEEDBACKLROGRV);
    // The c42_ layouts take numbers 17 to 49. All entries are in ASCII order of resource name, so
    // "activity_zllrogrv_list" precedes "activitylrogrv_feedbacklrogrv" because '_' sorts before
    // 'l'. The same order is used for the constants, the switch cases and InnerLayoutIdLookup,
    // which keeps each layout at the same position in every list. The order itself has no effect
    // on lookups.
    layoutResourceIds.put(R.layout.c42_activity_category_detail, LAYOUT_C42ACTIVITYCATEGORYDETAIL);
    layoutResourceIds.put(R.layout.c42_activity_connect, LAYOUT_C42ACTIVITYCONNECT);
    layoutResourceIds.put(R.layout.c42_activity_data_selection, LAYOUT_C42ACTIVITYDATASELECTION);
    layoutResourceIds.put(R.layout.c42_activity_set1lrogrv, LAYOUT_C42ACTIVITYSET1LROGRV);
    layoutResourceIds.put(R.layout.c42_activity_spllrogrv, LAYOUT_C42ACTIVITYSPLLROGRV);
    layoutResourceIds.put(R.layout.c42_activity_summary, LAYOUT_C42ACTIVITYSUMMARY);
    layoutResourceIds.put(R.layout.c42_activity_tablrogrv, LAYOUT_C42ACTIVITYTABLROGRV);
    layoutResourceIds.put(R.layout.c42_activity_transfer, LAYOUT_C42ACTIVITYTRANSFER);
    layoutResourceIds.put(R.layout.c42_activity_transfer_history_detail, LAYOUT_C42ACTIVITYTRANSFERHISTORYDETAIL);
    layoutResourceIds.put(R.layout.c42_activity_transfer_history_host, LAYOUT_C42ACTIVITYTRANSFERHISTORYHOST);
    layoutResourceIds.put(R.layout.c42_activity_transfer_result_category, LAYOUT_C42ACTIVITYTRANSFERRESULTCATEGORY);
    layoutResourceIds.put(R.layout.c42_fragment_connecting, LAYOUT_C42FRAGMENTCONNECTING);
    layoutResourceIds.put(R.layout.c42_fragment_hotspot_guide, LAYOUT_C42FRAGMENTHOTSPOTGUIDE);
    layoutResourceIds.put(R.layout.c42_fragment_hsjlrogrv, LAYOUT_C42FRAGMENTHSJLROGRV);
    layoutResourceIds.put(R.layout.c42_fragment_hwjlrogrv, LAYOUT_C42FRAGMENTHWJLROGRV);
    layoutResourceIds.put(R.layout.c42_fragment_minelrogrv, LAYOUT_C42FRAGMENTMINELROGRV);
    layoutResourceIds.put(R.layout.c42_fragment_qr_generator, LAYOUT_C42FRAGMENTQRGENERATOR);
    layoutResourceIds.put(R.layout.c42_fragment_qr_scanner, LAYOUT_C42FRAGMENTQRSCANNER);
    layoutResourceIds.put(R.layout.c42_fragment_sender_connect, LAYOUT_C42FRAGMENTSENDERCONNECT);
    layoutResourceIds.put(R.layout.c42_fragment_transfer_history, LAYOUT_C42FRAGMENTTRANSFERHISTORY);
    layoutResourceIds.put(R.layout.c42_item_app, LAYOUT_C42ITEMAPP);
    layoutResourceIds.put(R.layout.c42_item_category_card, LAYOUT_C42ITEMCATEGORYCARD);
    layoutResourceIds.put(R.layout.c42_item_contact, LAYOUT_C42ITEMCONTACT);
    layoutResourceIds.put(R.layout.c42_item_file, LAYOUT_C42ITEMFILE);
    layoutResourceIds.put(R.layout.c42_item_history_preview_media, LAYOUT_C42ITEMHISTORYPREVIEWMEDIA);
    layoutResourceIds.put(R.layout.c42_item_history_preview_text, LAYOUT_C42ITEMHISTORYPREVIEWTEXT);
    layoutResourceIds.put(R.layout.c42_item_media_grid, LAYOUT_C42ITEMMEDIAGRID);
    layoutResourceIds.put(R.layout.c42_item_received_apk, LAYOUT_C42ITEMRECEIVEDAPK);
    layoutResourceIds.put(R.layout.c42_item_result_app, LAYOUT_C42ITEMRESULTAPP);
    layoutResourceIds.put(R.layout.c42_item_summary, LAYOUT_C42ITEMSUMMARY);
    layoutResourceIds.put(R.layout.c42_item_transfer_header, LAYOUT_C42ITEMTRANSFERHEADER);
    layoutResourceIds.put(R.layout.c42_item_transfer_history, LAYOUT_C42ITEMTRANSFERHISTORY);
    layoutResourceIds.put(R.layout.c42_item_transfer_progress, LAYOUT_C42ITEMTRANSFERPROGRESS);
    // Each constant is used by exactly one put. If two puts shared a constant, both layouts would
    // land in the same case, and views of the one whose tag differs would fail there with
    // IllegalArgumentException.
    layoutResourceIds.put(R.layout.contro_item_layout, LAYOUT_CONTROITEMLAYOUT);
    layoutResourceIds.put(R.layout.dialog_bwl, LAYOUT_DIALOGBWL);
    layoutResourceIds.put(R.layout.dialog_ljqr, LAYOUT_DIALOGLJQR);
    layoutResourceIds.put(R.layout.dialog_xy, LAYOUT_DIALOGXY);
    layoutResourceIds.put(R.layout.fragment_base, LAYOUT_FRAGMENTBASE);
    layoutResourceIds.put(R.layout.fragmentlrogrv_matcheddeviceslist, LAYOUT_FRAGMENTLROGRVMATCHEDDEVICESLIST);
    layoutResourceIds.put(R.layout.item_brand, LAYOUT_ITEMBRAND);
    layoutResourceIds.put(R.layout.item_bwl_list, LAYOUT_ITEMBWLLIST);
    layoutResourceIds.put(R.layout.item_knowledge, LAYOUT_ITEMKNOWLEDGE);
    layoutResourceIds.put(R.layout.itemlrogrv_csjs_detail, LAYOUT_ITEMLROGRVCSJSDETAIL);
    layoutResourceIds.put(R.layout.itemlrogrv_knowledge_detail, LAYOUT_ITEMLROGRVKNOWLEDGEDETAIL);
    layoutResourceIds.put(R.layout.itemlrogrv_lxrlist_detail, LAYOUT_ITEMLROGRVLXRLISTDETAIL);
    layoutResourceIds.put(R.layout.sy_dialog_item, LAYOUT_SYDIALOGITEM);
    // With this last put the table holds 63 entries, one for every local number from 1 to 63, so
    // each case in the switch below is reachable.
    layoutResourceIds.put(R.layout.tab_item, LAYOUT_TABITEM);
  }

  /**
   * Builds the binding object for a single inflated root view. The layout id is translated to a
   * local number, and the root view must carry a tag equal to the exact string expected for that
   * layout. The matching binding class is then constructed with the given component and view. A
   * layout id this class does not hold yields null rather than an error, while a held layout with
   * a wrong or missing tag throws.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, which is how an unknown layout id is
    // recognised. Any id not put in the static block gives 0 and goes straight to the final return
    // null.
    int localizedLayoutId = layoutResourceIds.get(layoutId);
    // Because the tag is read only inside this check, a view of a layout this mapper does not hold
    // is never examined. Such a view causes no exception here even if it has no tag at all.
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read; child views play no part in choosing the binding class.
      final Object tag = view.getTag();
      // An untagged view of a known layout is a hard error, raised as RuntimeException before any
      // case is tried. No binding is ever built for such a view.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case follows one pattern: accept a single tag string, construct one binding class,
      // and otherwise throw IllegalArgumentException naming the layout and the tag received. There
      // is no default branch. layoutResourceIds only holds the values 1 to 63, each has a case
      // here, and every case returns or throws, so control never falls out of the switch.
      switch(localizedLayoutId) {
        // Example: R.layout.activity_base maps to 1. With the tag "layout/activity_base_0" the
        // result is a new ActivityBaseBindingImpl. With any other tag, even one valid for another
        // layout such as "layout/fragment_base_0", the call throws.
        case  LAYOUT_ACTIVITYBASE: {
          // equals is called on the string literal, so a tag that is not a String simply fails the
          // match. That tag then ends in the exception below rather than in a ClassCastException.
          if ("layout/activity_base_0".equals(tag)) {
            return new ActivityBaseBindingImpl(component, view);
          }
          // The message appends the received tag by string concatenation, so a tag of any type
          // appears through its toString.
          throw new IllegalArgumentException("The tag for activity_base is invalid. Received: " + tag);
        }
        // The tag accepted here is the same key InnerLayoutIdLookup stores for
        // R.layout.activity_filelrogrv_receiver1. Passing that tag to getLayoutId and the result
        // back into getDataBinder therefore arrives at this case.
        case  LAYOUT_ACTIVITYFILELROGRVRECEIVER1: {
          if ("layout/activity_filelrogrv_receiver1_0".equals(tag)) {
            return new ActivityFilelrogrvReceiver1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_filelrogrv_receiver1 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFILELROGRVSENDER: {
          if ("layout/activity_filelrogrv_sender_0".equals(tag)) {
            return new ActivityFilelrogrvSenderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_filelrogrv_sender is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFSJSLROGRVDETAILLIST: {
          if ("layout/activity_fsjslrogrv_detail_list_0".equals(tag)) {
            return new ActivityFsjslrogrvDetailListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_fsjslrogrv_detail_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYJSQ: {
          if ("layout/activity_jsq_0".equals(tag)) {
            return new ActivityJsqBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_jsq is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREDIANLROGRV: {
          if ("layout/activity_redianlrogrv_0".equals(tag)) {
            return new ActivityRedianlrogrvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_redianlrogrv is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSDT: {
          if ("layout/activity_sdt_0".equals(tag)) {
            return new ActivitySdtBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sdt is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTDEVICETPE: {
          if ("layout/activity_select_devicetpe_0".equals(tag)) {
            return new ActivitySelectDevicetpeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_devicetpe is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTLROGRVZLTYPE: {
          if ("layout/activity_selectlrogrv_zltype_0".equals(tag)) {
            return new ActivitySelectlrogrvZltypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_selectlrogrv_zltype is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETLROGRV: {
          if ("layout/activity_setlrogrv_0".equals(tag)) {
            return new ActivitySetlrogrvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setlrogrv is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSMYLROGRV: {
          if ("layout/activity_smylrogrv_0".equals(tag)) {
            return new ActivitySmylrogrvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_smylrogrv is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBLROGRV: {
          if ("layout/activity_weblrogrv_0".equals(tag)) {
            return new ActivityWeblrogrvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_weblrogrv is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWNL: {
          if ("layout/activity_wnl_0".equals(tag)) {
            return new ActivityWnlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wnl is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYZLLROGRVDETAILLIST: {
          if ("layout/activity_zllrogrv_detail_list_0".equals(tag)) {
            return new ActivityZllrogrvDetailListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_zllrogrv_detail_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYZLLROGRVLIST: {
          if ("layout/activity_zllrogrv_list_0".equals(tag)) {
            return new ActivityZllrogrvListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_zllrogrv_list is invalid. Received: " + tag);
        }
        // This resource name has no underscore after "activity". The tag string, the message and
        // the binding class name all follow that exact spelling, and a tag written with the
        // underscore would fail the equals check for every view.
        case  LAYOUT_ACTIVITYLROGRVFEEDBACKLROGRV: {
          if ("layout/activitylrogrv_feedbacklrogrv_0".equals(tag)) {
            return new ActivitylrogrvFeedbacklrogrvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activitylrogrv_feedbacklrogrv is invalid. Received: " + tag);
        }
        // The c42_ layouts start here, numbered 17 to 49, with the same single-tag check as the
        // cases above.
        case  LAYOUT_C42ACTIVITYCATEGORYDETAIL: {
          if ("layout/c42_activity_category_detail_0".equals(tag)) {
            return new C42ActivityCategoryDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_activity_category_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_C42ACTIVITYCONNECT: {
          if ("layout/c42_activity_connect_0".equals(tag)) {
            return new C42ActivityConnectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_activity_connect is invalid. Received: " + tag);
        }
        case  LAYOUT_C42ACTIVITYDATASELECTION: {
          if ("layout/c42_activity_data_selection_0".equals(tag)) {
            return new C42ActivityDataSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_activity_data_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_C42ACTIVITYSET1LROGRV: {
          if ("layout/c42_activity_set1lrogrv_0".equals(tag)) {
            return new C42ActivitySet1lrogrvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_activity_set1lrogrv is invalid. Received: " + tag);
        }
        case  LAYOUT_C42ACTIVITYSPLLROGRV: {
          if ("layout/c42_activity_spllrogrv_0".equals(tag)) {
            return new C42ActivitySpllrogrvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_activity_spllrogrv is invalid. Received: " + tag);
        }
        case  LAYOUT_C42ACTIVITYSUMMARY: {
          if ("layout/c42_activity_summary_0".equals(tag)) {
            return new C42ActivitySummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_activity_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_C42ACTIVITYTABLROGRV: {
          if ("layout/c42_activity_tablrogrv_0".equals(tag)) {
            return new C42ActivityTablrogrvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_activity_tablrogrv is invalid. Received: " + tag);
        }
        case  LAYOUT_C42ACTIVITYTRANSFER: {
          if ("layout/c42_activity_transfer_0".equals(tag)) {
            return new C42ActivityTransferBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_activity_transfer is invalid. Received: " + tag);
        }
        case  LAYOUT_C42ACTIVITYTRANSFERHISTORYDETAIL: {
          if ("layout/c42_activity_transfer_history_detail_0".equals(tag)) {
            return new C42ActivityTransferHistoryDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_activity_transfer_history_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_C42ACTIVITYTRANSFERHISTORYHOST: {
          if ("layout/c42_activity_transfer_history_host_0".equals(tag)) {
            return new C42ActivityTransferHistoryHostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_activity_transfer_history_host is invalid. Received: " + tag);
        }
        case  LAYOUT_C42ACTIVITYTRANSFERRESULTCATEGORY: {
          if ("layout/c42_activity_transfer_result_category_0".equals(tag)) {
            return new C42ActivityTransferResultCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_activity_transfer_result_category is invalid. Received: " + tag);
        }
        // Fragment layouts are checked exactly like activity layouts; nothing in this mapper
        // treats them differently.
        case  LAYOUT_C42FRAGMENTCONNECTING: {
          if ("layout/c42_fragment_connecting_0".equals(tag)) {
            return new C42FragmentConnectingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_fragment_connecting is invalid. Received: " + tag);
        }
        case  LAYOUT_C42FRAGMENTHOTSPOTGUIDE: {
          if ("layout/c42_fragment_hotspot_guide_0".equals(tag)) {
            return new C42FragmentHotspotGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_fragment_hotspot_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_C42FRAGMENTHSJLROGRV: {
          if ("layout/c42_fragment_hsjlrogrv_0".equals(tag)) {
            return new C42FragmentHsjlrogrvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_fragment_hsjlrogrv is invalid. Received: " + tag);
        }
        case  LAYOUT_C42FRAGMENTHWJLROGRV: {
          if ("layout/c42_fragment_hwjlrogrv_0".equals(tag)) {
            return new C42FragmentHwjlrogrvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_fragment_hwjlrogrv is invalid. Received: " + tag);
        }
        case  LAYOUT_C42FRAGMENTMINELROGRV: {
          if ("layout/c42_fragment_minelrogrv_0".equals(tag)) {
            return new C42FragmentMinelrogrvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_fragment_minelrogrv is invalid. Received: " + tag);
        }
        case  LAYOUT_C42FRAGMENTQRGENERATOR: {
          if ("layout/c42_fragment_qr_generator_0".equals(tag)) {
            return new C42FragmentQrGeneratorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_fragment_qr_generator is invalid. Received: " + tag);
        }
        case  LAYOUT_C42FRAGMENTQRSCANNER: {
          if ("layout/c42_fragment_qr_scanner_0".equals(tag)) {
            return new C42FragmentQrScannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_fragment_qr_scanner is invalid. Received: " + tag);
        }
        case  LAYOUT_C42FRAGMENTSENDERCONNECT: {
          if ("layout/c42_fragment_sender_connect_0".equals(tag)) {
            return new C42FragmentSenderConnectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_fragment_sender_connect is invalid. Received: " + tag);
        }
        case  LAYOUT_C42FRAGMENTTRANSFERHISTORY: {
          if ("layout/c42_fragment_transfer_history_0".equals(tag)) {
            return new C42FragmentTransferHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_fragment_transfer_history is invalid. Received: " + tag);
        }
        // Each call constructs a new binding object and nothing is cached. Calling this method
        // twice for the same item view builds two separate bindings, so keeping one per view is up
        // to the caller.
        case  LAYOUT_C42ITEMAPP: {
          if ("layout/c42_item_app_0".equals(tag)) {
            return new C42ItemAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_item_app is invalid. Received: " + tag);
        }
        case  LAYOUT_C42ITEMCATEGORYCARD: {
          if ("layout/c42_item_category_card_0".equals(tag)) {
            return new C42ItemCategoryCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_item_category_card is invalid. Received: " + tag);
        }
        case  LAYOUT_C42ITEMCONTACT: {
          if ("layout/c42_item_contact_0".equals(tag)) {
            return new C42ItemContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_item_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_C42ITEMFILE: {
          if ("layout/c42_item_file_0".equals(tag)) {
            return new C42ItemFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_item_file is invalid. Received: " + tag);
        }
        case  LAYOUT_C42ITEMHISTORYPREVIEWMEDIA: {
          if ("layout/c42_item_history_preview_media_0".equals(tag)) {
            return new C42ItemHistoryPreviewMediaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_item_history_preview_media is invalid. Received: " + tag);
        }
        case  LAYOUT_C42ITEMHISTORYPREVIEWTEXT: {
          if ("layout/c42_item_history_preview_text_0".equals(tag)) {
            return new C42ItemHistoryPreviewTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_item_history_preview_text is invalid. Received: " + tag);
        }
        case  LAYOUT_C42ITEMMEDIAGRID: {
          if ("layout/c42_item_media_grid_0".equals(tag)) {
            return new C42ItemMediaGridBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_item_media_grid is invalid. Received: " + tag);
        }
        case  LAYOUT_C42ITEMRECEIVEDAPK: {
          if ("layout/c42_item_received_apk_0".equals(tag)) {
            return new C42ItemReceivedApkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_item_received_apk is invalid. Received: " + tag);
        }
        case  LAYOUT_C42ITEMRESULTAPP: {
          if ("layout/c42_item_result_app_0".equals(tag)) {
            return new C42ItemResultAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_item_result_app is invalid. Received: " + tag);
        }
        case  LAYOUT_C42ITEMSUMMARY: {
          if ("layout/c42_item_summary_0".equals(tag)) {
            return new C42ItemSummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_item_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_C42ITEMTRANSFERHEADER: {
          if ("layout/c42_item_transfer_header_0".equals(tag)) {
            return new C42ItemTransferHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_item_transfer_header is invalid. Received: " + tag);
        }
        case  LAYOUT_C42ITEMTRANSFERHISTORY: {
          if ("layout/c42_item_transfer_history_0".equals(tag)) {
            return new C42ItemTransferHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_item_transfer_history is invalid. Received: " + tag);
        }
        case  LAYOUT_C42ITEMTRANSFERPROGRESS: {
          if ("layout/c42_item_transfer_progress_0".equals(tag)) {
            return new C42ItemTransferProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for c42_item_transfer_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTROITEMLAYOUT: {
          if ("layout/contro_item_layout_0".equals(tag)) {
            return new ControItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for contro_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBWL: {
          if ("layout/dialog_bwl_0".equals(tag)) {
            return new DialogBwlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_bwl is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLJQR: {
          if ("layout/dialog_ljqr_0".equals(tag)) {
            return new DialogLjqrBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ljqr is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGXY: {
          if ("layout/dialog_xy_0".equals(tag)) {
            return new DialogXyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_xy is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBASE: {
          if ("layout/fragment_base_0".equals(tag)) {
            return new FragmentBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_base is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLROGRVMATCHEDDEVICESLIST: {
          if ("layout/fragmentlrogrv_matcheddeviceslist_0".equals(tag)) {
            return new FragmentlrogrvMatcheddeviceslistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragmentlrogrv_matcheddeviceslist is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBRAND: {
          if ("layout/item_brand_0".equals(tag)) {
            return new ItemBrandBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_brand is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBWLLIST: {
          if ("layout/item_bwl_list_0".equals(tag)) {
            return new ItemBwlListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bwl_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMKNOWLEDGE: {
          if ("layout/item_knowledge_0".equals(tag)) {
            return new ItemKnowledgeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_knowledge is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLROGRVCSJSDETAIL: {
          if ("layout/itemlrogrv_csjs_detail_0".equals(tag)) {
            return new ItemlrogrvCsjsDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for itemlrogrv_csjs_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLROGRVKNOWLEDGEDETAIL: {
          if ("layout/itemlrogrv_knowledge_detail_0".equals(tag)) {
            return new ItemlrogrvKnowledgeDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for itemlrogrv_knowledge_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLROGRVLXRLISTDETAIL: {
          if ("layout/itemlrogrv_lxrlist_detail_0".equals(tag)) {
            return new ItemlrogrvLxrlistDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for itemlrogrv_lxrlist_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_SYDIALOGITEM: {
          if ("layout/sy_dialog_item_0".equals(tag)) {
            return new SyDialogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sy_dialog_item is invalid. Received: " + tag);
        }
        // This is the last case, number 63. A layout numbered 64 that is put into
        // layoutResourceIds also needs its own case here. Without one, its views would pass the
        // positive check, fall out of the switch and get null.
        case  LAYOUT_TABITEM: {
          if ("layout/tab_item_0".equals(tag)) {
            return new TabItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tab_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the local number is 0, that is, for a layout id absent from
    // layoutResourceIds. Every mapped number has a case that returns or throws.
    return null;
  }

  /**
   * Overload for a layout inflated into several root views. It returns null for a null or empty
   * array and for an unmapped layout id. It also returns null for a mapped layout, because no
   * switch follows the tag check. An untagged first view of a mapped layout makes it throw
   * instead.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // This guard runs before the lookup, so the index 0 used below is always within the array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view method: 0 means the layout is not held here.
    int localizedLayoutId = layoutResourceIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views in the array are not looked at.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path through this overload that does not throw ends here. Callers therefore get no
    // binding from it for any layout listed in this class.
    return null;
  }

  /**
   * Reverse lookup from a view tag to a layout resource id, using the same tag strings that the
   * switch in getDataBinder compares against. Null and unknown tags both give 0, the same "not
   * found" value that layoutResourceIds.get uses for missing layouts.
   */
  @Override
  public final int getLayoutId(String tag) {
    // The early return for null skips the table lookup entirely. It also avoids initialising
    // InnerLayoutIdLookup for a call that could only answer 0.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys runs that nested class's static block, so the
    // 63 tag strings are loaded only once a tag lookup is actually made. For example,
    // "layout/dialog_xy_0" gives R.layout.dialog_xy.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The stored Integer is unboxed on return. A missing key gives null, which is turned into 0
    // here instead of causing a NullPointerException during unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric binding-variable id into its name through InnerBrLookup. Ids 0 to 24 are
   * known; for example, 12 gives "homeVm". Any other id, such as 25 or -1, gives null, because
   * SparseArray.get returns null for a missing key and no check is made here.
   */
  @Override
  public final String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the mappers this one depends on, so their layouts can be resolved too. A new list
   * holding three new mapper instances is built on every call, and nothing is cached between
   * calls.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three adds below, so the list never grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // Each entry is written with its full package name because all three classes share the simple
    // name DataBinderMapperImpl with this class. The list keeps them in the order they are added.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // These two mapper classes are referenced directly, so they must be present at run time. If
    // either is absent, this method fails with a linkage error when it reaches that line.
    result.add(new com.special.integration.DataBinderMapperImpl());
    result.add(new com.special.synthesize.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds only a static table and is never instantiated; being abstract prevents direct
   * instantiation. Its static block runs on the first use of sKeys, which within this class
   * happens only in convertBrIdToString.
   */
  public abstract static class InnerBrLookup {
    /**
     * Sized for its 25 entries, with ids 0 to 24. The keys are dense and ascending, so each name's
     * id equals its position in the block below.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(25);

    static {
      // Id 0 is paired with "_all", and the remaining names follow in ASCII order with capitals
      // first. That is why "KnowledgeViewVm" precedes "brandData" and "webVM" comes last. Changing
      // a number here changes the name convertBrIdToString returns for that id.
      sKeys.put(0, "_all");
      sKeys.put(1, "KnowledgeViewVm");
      sKeys.put(2, "brandData");
      sKeys.put(3, "feedBackVm");
      sKeys.put(4, "fragDetailVm");
      sKeys.put(5, "fragKlVm");
      sKeys.put(6, "fragKlVm1");
      sKeys.put(7, "fragKlVm2");
      sKeys.put(8, "fragfsjsDetailVm");
      sKeys.put(9, "fragfsjsItemDetailVm");
      sKeys.put(10, "fraghsjVm");
      sKeys.put(11, "fraghwjVm");
      sKeys.put(12, "homeVm");
      sKeys.put(13, "itemKnowledge");
      sKeys.put(14, "itemKnowledgeDetail");
      sKeys.put(15, "itembwl");
      sKeys.put(16, "mineVm");
      sKeys.put(17, "rdVm");
      sKeys.put(18, "receivelVm");
      sKeys.put(19, "selectdeviceVm");
      sKeys.put(20, "selectroomVm");
      sKeys.put(21, "setVm");
      sKeys.put(22, "smyVm");
      sKeys.put(23, "splVm");
      sKeys.put(24, "webVM");
    }
  }

  /**
   * Maps each tag string back to its R.layout id for getLayoutId. Like InnerBrLookup, it is filled
   * on the first access to sKeys rather than when the outer class loads.
   */
  public abstract static class InnerLayoutIdLookup {
    /**
     * Initial capacity 63 for the 63 entries below. Each key is exactly the tag string accepted by
     * the matching getDataBinder case: "layout/", then the resource name, then "_0".
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(63);

    static {
      // Round trip example: "layout/activity_base_0" gives R.layout.activity_base here.
      // layoutResourceIds turns that into 1, and case 1 accepts the same string and builds an
      // ActivityBaseBindingImpl.
      sKeys.put("layout/activity_base_0", R.layout.activity_base);
      sKeys.put("layout/activity_filelrogrv_receiver1_0", R.layout.activity_filelrogrv_receiver1);
      sKeys.put("layout/activity_filelrogrv_sender_0", R.layout.activity_filelrogrv_sender);
      sKeys.put("layout/activity_fsjslrogrv_detail_list_0", R.layout.activity_fsjslrogrv_detail_list);
      sKeys.put("layout/activity_jsq_0", R.layout.activity_jsq);
      sKeys.put("layout/activity_redianlrogrv_0", R.layout.activity_redianlrogrv);
      sKeys.put("layout/activity_sdt_0", R.layout.activity_sdt);
      sKeys.put("layout/activity_select_devicetpe_0", R.layout.activity_select_devicetpe);
      sKeys.put("layout/activity_selectlrogrv_zltype_0", R.layout.activity_selectlrogrv_zltype);
      sKeys.put("layout/activity_setlrogrv_0", R.layout.activity_setlrogrv);
      sKeys.put("layout/activity_smylrogrv_0", R.layout.activity_smylrogrv);
      sKeys.put("layout/activity_weblrogrv_0", R.layout.activity_weblrogrv);
      sKeys.put("layout/activity_wnl_0", R.layout.activity_wnl);
      sKeys.put("layout/activity_zllrogrv_detail_list_0", R.layout.activity_zllrogrv_detail_list);
      sKeys.put("layout/activity_zllrogrv_list_0", R.layout.activity_zllrogrv_list);
      sKeys.put("layout/activitylrogrv_feedbacklrogrv_0", R.layout.activitylrogrv_feedbacklrogrv);
      sKeys.put("layout/c42_activity_category_detail_0", R.layout.c42_activity_category_detail);
      sKeys.put("layout/c42_activity_connect_0", R.layout.c42_activity_connect);
      sKeys.put("layout/c42_activity_data_selection_0", R.layout.c42_activity_data_selection);
      sKeys.put("layout/c42_activity_set1lrogrv_0", R.layout.c42_activity_set1lrogrv);
      sKeys.put("layout/c42_activity_spllrogrv_0", R.layout.c42_activity_spllrogrv);
      sKeys.put("layout/c42_activity_summary_0", R.layout.c42_activity_summary);
      sKeys.put("layout/c42_activity_tablrogrv_0", R.layout.c42_activity_tablrogrv);
      sKeys.put("layout/c42_activity_transfer_0", R.layout.c42_activity_transfer);
      sKeys.put("layout/c42_activity_transfer_history_detail_0", R.layout.c42_activity_transfer_history_detail);
      sKeys.put("layout/c42_activity_transfer_history_host_0", R.layout.c42_activity_transfer_history_host);
      sKeys.put("layout/c42_activity_transfer_result_category_0", R.layout.c42_activity_transfer_result_category);
      sKeys.put("layout/c42_fragment_connecting_0", R.layout.c42_fragment_connecting);
      sKeys.put("layout/c42_fragment_hotspot_guide_0", R.layout.c42_fragment_hotspot_guide);
      sKeys.put("layout/c42_fragment_hsjlrogrv_0", R.layout.c42_fragment_hsjlrogrv);
      sKeys.put("layout/c42_fragment_hwjlrogrv_0", R.layout.c42_fragment_hwjlrogrv);
      sKeys.put("layout/c42_fragment_minelrogrv_0", R.layout.c42_fragment_minelrogrv);
      sKeys.put("layout/c42_fragment_qr_generator_0", R.layout.c42_fragment_qr_generator);
      sKeys.put("layout/c42_fragment_qr_scanner_0", R.layout.c42_fragment_qr_scanner);
      sKeys.put("layout/c42_fragment_sender_connect_0", R.layout.c42_fragment_sender_connect);
      sKeys.put("layout/c42_fragment_transfer_history_0", R.layout.c42_fragment_transfer_history);
      sKeys.put("layout/c42_item_app_0", R.layout.c42_item_app);
      sKeys.put("layout/c42_item_category_card_0", R.layout.c42_item_category_card);
      sKeys.put("layout/c42_item_contact_0", R.layout.c42_item_contact);
      sKeys.put("layout/c42_item_file_0", R.layout.c42_item_file);
      sKeys.put("layout/c42_item_history_preview_media_0", R.layout.c42_item_history_preview_media);
      sKeys.put("layout/c42_item_history_preview_text_0", R.layout.c42_item_history_preview_text);
      sKeys.put("layout/c42_item_media_grid_0", R.layout.c42_item_media_grid);
      sKeys.put("layout/c42_item_received_apk_0", R.layout.c42_item_received_apk);
      sKeys.put("layout/c42_item_result_app_0", R.layout.c42_item_result_app);
      sKeys.put("layout/c42_item_summary_0", R.layout.c42_item_summary);
      sKeys.put("layout/c42_item_transfer_header_0", R.layout.c42_item_transfer_header);
      sKeys.put("layout/c42_item_transfer_history_0", R.layout.c42_item_transfer_history);
      sKeys.put("layout/c42_item_transfer_progress_0", R.layout.c42_item_transfer_progress);
      sKeys.put("layout/contro_item_layout_0", R.layout.contro_item_layout);
      sKeys.put("layout/dialog_bwl_0", R.layout.dialog_bwl);
      sKeys.put("layout/dialog_ljqr_0", R.layout.dialog_ljqr);
      sKeys.put("layout/dialog_xy_0", R.layout.dialog_xy);
      sKeys.put("layout/fragment_base_0", R.layout.fragment_base);
      sKeys.put("layout/fragmentlrogrv_matcheddeviceslist_0", R.layout.fragmentlrogrv_matcheddeviceslist);
      sKeys.put("layout/item_brand_0", R.layout.item_brand);
      sKeys.put("layout/item_bwl_list_0", R.layout.item_bwl_list);
      sKeys.put("layout/item_knowledge_0", R.layout.item_knowledge);
      sKeys.put("layout/itemlrogrv_csjs_detail_0", R.layout.itemlrogrv_csjs_detail);
      sKeys.put("layout/itemlrogrv_knowledge_detail_0", R.layout.itemlrogrv_knowledge_detail);
      sKeys.put("layout/itemlrogrv_lxrlist_detail_0", R.layout.itemlrogrv_lxrlist_detail);
      sKeys.put("layout/sy_dialog_item_0", R.layout.sy_dialog_item);
      // A layout present in the switch and in layoutResourceIds but missing here can still be
      // bound by getDataBinder. However, getLayoutId would answer 0 for its tag, so both tables
      // need the entry.
      sKeys.put("layout/tab_item_0", R.layout.tab_item);
    }
  }
}

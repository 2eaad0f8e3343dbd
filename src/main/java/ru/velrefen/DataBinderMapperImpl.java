/*
 * Maps layout resource ids to their generated ViewDataBinding classes for thirty layouts, and maps
 * a root-view tag string back to a layout id. A static SparseIntArray turns each R.layout id into
 * a dense local id from 1 to 30; getDataBinder switches on that local id, checks the root view's
 * tag against the one string accepted for that layout, and constructs the matching binding. Two
 * lazily loaded holder classes answer getLayoutId and convertBrIdToString, and collectDependencies
 * supplies the library's base adapters mapper. Unknown layouts yield null or 0 rather than an
 * error.
 */
package ru.velrefen;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.velrefen.databinding.ActivityAccountInfoBindingImpl;
import ru.velrefen.databinding.ActivityAddAddressRequestFormBindingImpl;
import ru.velrefen.databinding.ActivityAgreementBindingImpl;
import ru.velrefen.databinding.ActivityAuthUserVerificationBindingImpl;
import ru.velrefen.databinding.ActivityConfirmCodeBindingImpl;
import ru.velrefen.databinding.ActivityDemonstrationBindingImpl;
import ru.velrefen.databinding.ActivityEnterFlatBindingImpl;
import ru.velrefen.databinding.ActivityLoginBindingImpl;
import ru.velrefen.databinding.ActivityQrRegistrationBindingImpl;
import ru.velrefen.databinding.ActivityQrScannerBindingImpl;
import ru.velrefen.databinding.ActivityRegistrationAddressesBindingImpl;
import ru.velrefen.databinding.ActivityServiceInfoBindingImpl;
import ru.velrefen.databinding.ActivityTenantInfoBindingImpl;
import ru.velrefen.databinding.DialogUnratedRequestsBindingImpl;
import ru.velrefen.databinding.FragmentAdvertsListBindingImpl;
import ru.velrefen.databinding.FragmentProfileBindingImpl;
import ru.velrefen.databinding.FragmentRequestChatBindingImpl;
import ru.velrefen.databinding.FragmentRequestsListBindingImpl;
import ru.velrefen.databinding.FragmentSetRequestReviewBindingImpl;
import ru.velrefen.databinding.ItemCounterCardBindingImpl;
import ru.velrefen.databinding.ItemCounterDataBindingImpl;
import ru.velrefen.databinding.ItemRequestInfoControlsBindingImpl;
import ru.velrefen.databinding.ItemRequestRatingBindingImpl;
import ru.velrefen.databinding.ScreenAdvertDetailsBindingImpl;
import ru.velrefen.databinding.WidgetBottomAccountsBindingImpl;
import ru.velrefen.databinding.WidgetBottomDeliverySettingsBindingImpl;
import ru.velrefen.databinding.WidgetBottomEditPhoneBindingImpl;
import ru.velrefen.databinding.WidgetBottomEditUserNameBindingImpl;
import ru.velrefen.databinding.WidgetBottomMonthsPickerBindingImpl;
import ru.velrefen.databinding.WidgetBottomPaymentBindingImpl;

/**
 * Holds no instance state; every table is static and filled once, so all instances share the same
 * lookups.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key and
   * getDataBinder relies on 0 meaning not one of these layouts. Each constant must stay unique and
   * must match its case label below.
   */
  private static final int LAYOUT_ACTIVITYACCOUNTINFO = 1;

  private static final int LAYOUT_ACTIVITYADDADDRESSREQUESTFORM = 2;

  private static final int LAYOUT_ACTIVITYAGREEMENT = 3;

  private static final int LAYOUT_ACTIVITYAUTHUSERVERIFICATION = 4;

  private static final int LAYOUT_ACTIVITYCONFIRMCODE = 5;

  private static final int LAYOUT_ACTIVITYDEMONSTRATION = 6;

  private static final int LAYOUT_ACTIVITYENTERFLAT = 7;

  private static final int LAYOUT_ACTIVITYLOGIN = 8;

  private static final int LAYOUT_ACTIVITYQRREGISTRATION = 9;

  private static final int LAYOUT_ACTIVITYQRSCANNER = 10;

  private static final int LAYOUT_ACTIVITYREGISTRATIONADDRESSES = 11;

  private static final int LAYOUT_ACTIVITYSERVICEINFO = 12;

  private static final int LAYOUT_ACTIVITYTENANTINFO = 13;

  private static final int LAYOUT_DIALOGUNRATEDREQUESTS = 14;

  private static final int LAYOUT_FRAGMENTADVERTSLIST = 15;

  private static final int LAYOUT_FRAGMENTPROFILE = 16;

  private static final int LAYOUT_FRAGMENTREQUESTCHAT = 17;

  private static final int LAYOUT_FRAGMENTREQUESTSLIST = 18;

  private static final int LAYOUT_FRAGMENTSETREQUESTREVIEW = 19;

  private static final int LAYOUT_ITEMCOUNTERCARD = 20;

  private static final int LAYOUT_ITEMCOUNTERDATA = 21;

  private static final int LAYOUT_ITEMREQUESTINFOCONTROLS = 22;

  private static final int LAYOUT_ITEMREQUESTRATING = 23;

  private static final int LAYOUT_SCREENADVERTDETAILS = 24;

  private static final int LAYOUT_WIDGETBOTTOMACCOUNTS = 25;

  private static final int LAYOUT_WIDGETBOTTOMDELIVERYSETTINGS = 26;

  private static final int LAYOUT_WIDGETBOTTOMEDITPHONE = 27;

  private static final int LAYOUT_WIDGETBOTTOMEDITUSERNAME = 28;

  private static final int LAYOUT_WIDGETBOTTOMMONTHSPICKER = 29;

  /**
   * Highest local id; the tables below are sized for exactly 30 layouts, so adding a layout means
   * adding a constant, a lookup entry, a switch case and a tag entry together.
   */
  private static final int LAYOUT_WIDGETBOTTOMPAYMENT = 30;

  /**
   * Capacity 30 matches the number of entries put below, so the array need not grow. Keys are the
   * R.layout ids themselves, arbitrary ints, hence a SparseIntArray rather than a plain array
   * indexed by id.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(30);

  static {
    // Runs once when the class is initialized, before any getDataBinder call can read the table;
    // for example R.layout.activity_login is stored under local id 8.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_info, LAYOUT_ACTIVITYACCOUNTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_address_request_form, LAYOUT_ACTIVITYADDADDRESSREQUESTFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_agreement, LAYOUT_ACTIVITYAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_auth_user_verification, LAYOUT_ACTIVITYAUTHUSERVERIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_confirm_code, LAYOUT_ACTIVITYCONFIRMCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_demonstration, LAYOUT_ACTIVITYDEMONSTRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_enter_flat, LAYOUT_ACTIVITYENTERFLAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qr_registration, LAYOUT_ACTIVITYQRREGISTRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qr_scanner, LAYOUT_ACTIVITYQRSCANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_registration_addresses, LAYOUT_ACTIVITYREGISTRATIONADDRESSES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_service_info, LAYOUT_ACTIVITYSERVICEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tenant_info, LAYOUT_ACTIVITYTENANTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_unrated_requests, LAYOUT_DIALOGUNRATEDREQUESTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_adverts_list, LAYOUT_FRAGMENTADVERTSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_request_chat, LAYOUT_FRAGMENTREQUESTCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_requests_list, LAYOUT_FRAGMENTREQUESTSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_set_request_review, LAYOUT_FRAGMENTSETREQUESTREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_counter_card, LAYOUT_ITEMCOUNTERCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_counter_data, LAYOUT_ITEMCOUNTERDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_request_info_controls, LAYOUT_ITEMREQUESTINFOCONTROLS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_request_rating, LAYOUT_ITEMREQUESTRATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.screen_advert_details, LAYOUT_SCREENADVERTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_bottom_accounts, LAYOUT_WIDGETBOTTOMACCOUNTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_bottom_delivery_settings, LAYOUT_WIDGETBOTTOMDELIVERYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_bottom_edit_phone, LAYOUT_WIDGETBOTTOMEDITPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_bottom_edit_user_name, LAYOUT_WIDGETBOTTOMEDITUSERNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_bottom_months_picker, LAYOUT_WIDGETBOTTOMMONTHSPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_bottom_payment, LAYOUT_WIDGETBOTTOMPAYMENT);
  }

  /**
   * Builds the binding for a single inflated root view. Returns null when layoutId is not one of
   * the thirty layouts here; for a known layout it either returns a new binding or throws, and
   * never returns null. The view's tag is what ties the inflated view to its layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Translates the resource id into the dense local id; an unknown resource id comes back as 0
    // and skips straight to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read from the root view passed in; only its equality with a fixed string is
      // tested, so any object may be attached but only a matching String passes.
      final Object tag = view.getTag();
      // A missing tag is reported with a plain RuntimeException, distinct from the
      // IllegalArgumentException thrown below for a tag that is present but wrong.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string of the form "layout/<layout name>_0", the same
      // strings used as keys in InnerLayoutIdLookup. Calling equals on the literal rather than on
      // tag works for a tag of any type.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACCOUNTINFO: {
          if ("layout/activity_account_info_0".equals(tag)) {
            return new ActivityAccountInfoBindingImpl(component, view);
          }
          // Reached when the view belongs to this layout id but carries another tag; the message
          // includes the received tag to show what was actually attached.
          throw new IllegalArgumentException("The tag for activity_account_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYADDADDRESSREQUESTFORM: {
          if ("layout/activity_add_address_request_form_0".equals(tag)) {
            return new ActivityAddAddressRequestFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_address_request_form is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAGREEMENT: {
          if ("layout/activity_agreement_0".equals(tag)) {
            return new ActivityAgreementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_agreement is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUTHUSERVERIFICATION: {
          if ("layout/activity_auth_user_verification_0".equals(tag)) {
            return new ActivityAuthUserVerificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_auth_user_verification is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONFIRMCODE: {
          if ("layout/activity_confirm_code_0".equals(tag)) {
            return new ActivityConfirmCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_confirm_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEMONSTRATION: {
          if ("layout/activity_demonstration_0".equals(tag)) {
            return new ActivityDemonstrationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_demonstration is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYENTERFLAT: {
          if ("layout/activity_enter_flat_0".equals(tag)) {
            return new ActivityEnterFlatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_enter_flat is invalid. Received: " + tag);
        }
        // Worked example: layoutId R.layout.activity_login maps to local id 8 and lands here; with
        // tag "layout/activity_login_0" it yields a new ActivityLoginBindingImpl built from
        // component and view, while a tag such as "layout/activity_agreement_0" throws instead.
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQRREGISTRATION: {
          if ("layout/activity_qr_registration_0".equals(tag)) {
            return new ActivityQrRegistrationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qr_registration is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQRSCANNER: {
          if ("layout/activity_qr_scanner_0".equals(tag)) {
            return new ActivityQrScannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qr_scanner is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTRATIONADDRESSES: {
          if ("layout/activity_registration_addresses_0".equals(tag)) {
            return new ActivityRegistrationAddressesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_registration_addresses is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSERVICEINFO: {
          if ("layout/activity_service_info_0".equals(tag)) {
            return new ActivityServiceInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_service_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTENANTINFO: {
          if ("layout/activity_tenant_info_0".equals(tag)) {
            return new ActivityTenantInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tenant_info is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUNRATEDREQUESTS: {
          if ("layout/dialog_unrated_requests_0".equals(tag)) {
            return new DialogUnratedRequestsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_unrated_requests is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADVERTSLIST: {
          if ("layout/fragment_adverts_list_0".equals(tag)) {
            return new FragmentAdvertsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_adverts_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILE: {
          if ("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREQUESTCHAT: {
          if ("layout/fragment_request_chat_0".equals(tag)) {
            return new FragmentRequestChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_request_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREQUESTSLIST: {
          if ("layout/fragment_requests_list_0".equals(tag)) {
            return new FragmentRequestsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_requests_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETREQUESTREVIEW: {
          if ("layout/fragment_set_request_review_0".equals(tag)) {
            return new FragmentSetRequestReviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_set_request_review is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOUNTERCARD: {
          if ("layout/item_counter_card_0".equals(tag)) {
            return new ItemCounterCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_counter_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOUNTERDATA: {
          if ("layout/item_counter_data_0".equals(tag)) {
            return new ItemCounterDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_counter_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREQUESTINFOCONTROLS: {
          if ("layout/item_request_info_controls_0".equals(tag)) {
            return new ItemRequestInfoControlsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_request_info_controls is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREQUESTRATING: {
          if ("layout/item_request_rating_0".equals(tag)) {
            return new ItemRequestRatingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_request_rating is invalid. Received: " + tag);
        }
        case  LAYOUT_SCREENADVERTDETAILS: {
          if ("layout/screen_advert_details_0".equals(tag)) {
            return new ScreenAdvertDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for screen_advert_details is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETBOTTOMACCOUNTS: {
          if ("layout/widget_bottom_accounts_0".equals(tag)) {
            return new WidgetBottomAccountsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_bottom_accounts is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETBOTTOMDELIVERYSETTINGS: {
          if ("layout/widget_bottom_delivery_settings_0".equals(tag)) {
            return new WidgetBottomDeliverySettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_bottom_delivery_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETBOTTOMEDITPHONE: {
          if ("layout/widget_bottom_edit_phone_0".equals(tag)) {
            return new WidgetBottomEditPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_bottom_edit_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETBOTTOMEDITUSERNAME: {
          if ("layout/widget_bottom_edit_user_name_0".equals(tag)) {
            return new WidgetBottomEditUserNameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_bottom_edit_user_name is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETBOTTOMMONTHSPICKER: {
          if ("layout/widget_bottom_months_picker_0".equals(tag)) {
            return new WidgetBottomMonthsPickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_bottom_months_picker is invalid. Received: " + tag);
        }
        // Last case, local id 30. The switch has no default, so a positive local id without a
        // matching case would fall through to return null; each constant in the lookup therefore
        // needs a case here.
        case  LAYOUT_WIDGETBOTTOMPAYMENT: {
          if ("layout/widget_bottom_payment_0".equals(tag)) {
            return new WidgetBottomPaymentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_bottom_payment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts absent from INTERNAL_LAYOUT_ID_LOOKUP; each of the thirty known
    // layouts returns or throws inside the switch.
    return null;
  }

  /**
   * Variant for layouts inflated into several root views. Returns null for a null or empty array
   * and for every layout here, since no branch builds a binding from a view array; the only side
   * effect is the tag check.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checking first keeps views[0] below from failing on a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout only the first view's tag is checked, and a missing tag throws the same
    // RuntimeException as the single-view overload.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: turns a root-view tag string into its R.layout id.
   * Returns 0 for a null tag or any string not in the table, e.g. "layout/activity_login_0" gives
   * R.layout.activity_login while "layout/activity_login" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap would accept a null key and return null, giving 0 anyway; returning here avoids
    // touching InnerLayoutIdLookup, so its table is not built just to answer a null tag.
    if (tag == null) {
      return 0;
    }
    // First access here triggers InnerLayoutIdLookup's static initializer; the Integer is unboxed
    // only after the null test, so an unknown tag cannot cause an unboxing NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name for a BR field id. Only id 0, mapped to "_all", is registered, so any other
   * id returns null from SparseArray.get rather than throwing.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a fresh list holding one new mapper from the data binding library's base adapters
   * package, sized 1 to match; a new instance is created on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class: the JVM initializes it, and so fills sKeys, only when convertBrIdToString first
   * reads sKeys, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 2 is only a starting size; a single entry is put.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Id 0 is the only BR id known to this mapper.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Same lazy-holder pattern as InnerBrLookup, initialized on the first getLayoutId call with a
   * non-null tag. Its keys must stay identical to the tag literals in getDataBinder, or a tag
   * accepted there would map to 0 here.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Sized 30 for the thirty layouts; values are R.layout ids, the same keys used in
     * INTERNAL_LAYOUT_ID_LOOKUP, so tag to layout id to local id forms a round trip.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(30);

    static {
      sKeys.put("layout/activity_account_info_0", R.layout.activity_account_info);
      sKeys.put("layout/activity_add_address_request_form_0", R.layout.activity_add_address_request_form);
      sKeys.put("layout/activity_agreement_0", R.layout.activity_agreement);
      sKeys.put("layout/activity_auth_user_verification_0", R.layout.activity_auth_user_verification);
      sKeys.put("layout/activity_confirm_code_0", R.layout.activity_confirm_code);
      sKeys.put("layout/activity_demonstration_0", R.layout.activity_demonstration);
      sKeys.put("layout/activity_enter_flat_0", R.layout.activity_enter_flat);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_qr_registration_0", R.layout.activity_qr_registration);
      sKeys.put("layout/activity_qr_scanner_0", R.layout.activity_qr_scanner);
      sKeys.put("layout/activity_registration_addresses_0", R.layout.activity_registration_addresses);
      sKeys.put("layout/activity_service_info_0", R.layout.activity_service_info);
      sKeys.put("layout/activity_tenant_info_0", R.layout.activity_tenant_info);
      sKeys.put("layout/dialog_unrated_requests_0", R.layout.dialog_unrated_requests);
      sKeys.put("layout/fragment_adverts_list_0", R.layout.fragment_adverts_list);
      sKeys.put("layout/fragment_profile_0", R.layout.fragment_profile);
      sKeys.put("layout/fragment_request_chat_0", R.layout.fragment_request_chat);
      sKeys.put("layout/fragment_requests_list_0", R.layout.fragment_requests_list);
      sKeys.put("layout/fragment_set_request_review_0", R.layout.fragment_set_request_review);
      sKeys.put("layout/item_counter_card_0", R.layout.item_counter_card);
      sKeys.put("layout/item_counter_data_0", R.layout.item_counter_data);
      sKeys.put("layout/item_request_info_controls_0", R.layout.item_request_info_controls);
      sKeys.put("layout/item_request_rating_0", R.layout.item_request_rating);
      sKeys.put("layout/screen_advert_details_0", R.layout.screen_advert_details);
      sKeys.put("layout/widget_bottom_accounts_0", R.layout.widget_bottom_accounts);
      sKeys.put("layout/widget_bottom_delivery_settings_0", R.layout.widget_bottom_delivery_settings);
      sKeys.put("layout/widget_bottom_edit_phone_0", R.layout.widget_bottom_edit_phone);
      sKeys.put("layout/widget_bottom_edit_user_name_0", R.layout.widget_bottom_edit_user_name);
      sKeys.put("layout/widget_bottom_months_picker_0", R.layout.widget_bottom_months_picker);
      // Last of the thirty entries; a layout added to the switch needs its tag added here too.
      sKeys.put("layout/widget_bottom_payment_0", R.layout.widget_bottom_payment);
    }
  }
}

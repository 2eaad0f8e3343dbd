/*
 * Groups distinct int constants in the range 1200 to 1254 under one class. No two constants share
 * a value, so a received code matches at most one of them.
 */
package ru.velrefen.screens;

public class RequestCodes {
    /**
     * The constants are not in numeric order, so check the whole list before adding one. For
     * example, 1202, 1205, 1209, 1211 and 1229 are still unused.
     */
    public static final int CODE_MESSAGE = 1201;
    public static final int CODE_PERMISSIONS = 1200;
    public static final int CODE_GALLERY = 1204;
    public static final int CODE_PHOTO = 1203;
    public static final int CODE_TAKE_PHOTO = 1206;
    public static final int CODE_CROPPED_PHOTO = 1207;
    public static final int CODE_LOGOUT_QUESTION = 1208;
    public static final int CODE_RESEND_CODE_QUESTION = 1210;
    public static final int CODE_REQUEST_NOT_CREATED = 1212;
    public static final int CODE_REGISTRATION_ERROR_DIALOG = 1223;
    public static final int CODE_NEW_VERSION_DIALOG = 1221;
    public static final int CODE_USER_VERIFIED = 1222;
    public static final int CODE_QR_PAY = 1220;
    public static final int CODE_PAYMENT = 1219;
    public static final int CODE_TAKE_DYNAMIC_FIELD_IMAGE = 1218;
    public static final int CODE_COUNTER_SEND_VALUE_DIALOG = 1224;
    public static final int CODE_DELETE_COUNTER_DIALOG = 1225;
    public static final int CODE_NO_FLAT_DIALOG = 1226;
    public static final int CODE_CAMERA_PERMISSIONS_DENIED_DIALOG = 1227;
    public static final int CODE_EMAIL_AGREEMENT = 1228;
    public static final int CODE_ADD_ADDRESS_REQUEST_OK_DIALOG = 1230;
    public static final int CODE_NO_SUM_DIALOG = 1231;
    public static final int CODE_NEW_VISITOR = 1247;
    public static final int CODE_EDIT_VISITOR = 1248;
    public static final int CODE_NEW_TRANSPORT = 1249;
    public static final int CODE_EDIT_TRANSPORT = 1250;
    public static final int CODE_NEW_REQUEST = 1252;
    public static final int CODE_NEW_KPP_REQUEST = 1253;
    public static final int CODE_ADD_TRANSPORT_DETAILS = 1254;
}

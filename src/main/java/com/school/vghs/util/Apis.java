/*
 * Holds the server addresses and request tags as string constants: three fixed prefixes, a nested
 * set of tag names, and endpoint URLs made by appending a path to BASE_PATH. Every value is a
 * compile-time constant, so it is inlined into the code that uses it, and that code must be
 * recompiled when a value here changes.
 */
package com.school.vghs.util;

public class Apis {

    /**
     * Every endpoint below appends its path directly after this prefix with no separator, so the
     * prefix must keep its trailing slash; for example, appending "contact_info" gives the prefix
     * followed by contact_info.
     */
    public static final String BASE_PATH = "https://school-portal.example/app/ws_api_v2/";
    /**
     * This prefix and the one below are standalone and are never joined with a path in this class.
     */
    public static final String IMAGE_PATH = "https://school-portal.example/app/";
    public static final String PHOTO_PATH = "https://s3-us-west-2.amazonaws.com/example-bucket/app/";

    /**
     * Each tag's value is the same text as its field name, so tags are plain labels and not
     * addresses. Several tags share a name with an outer constant: Tag.API_GET_HOMEWORK_RLYS is
     * the bare label, while Apis.API_GET_HOMEWORK_RLYS is a full URL, so the qualifier decides
     * which one a caller gets.
     */
    public class Tag {
        public static final String SPLASH_SCREEN = "SPLASH_SCREEN";
        public static final String STUDENT_PROFILE = "STUDENT_PROFILE";
        public static final String CONTACT_INFO = "CONTACT_INFO";
        public static final String ALL_BOOKS = "ALL_BOOKS";
        public static final String MY_BOOKS = "MY_BOOKS";
        public static final String GET_OTP = "GET_OTP";
        public static final String RESERVE_BOOKS = "RESERVE_BOOKS";
        public static final String GET_YEARS = "GET_YEARS";
        /**
         * The spelling GET_STDENT_INFO is used both here and in the outer API_GET_STDENT_INFO, so
         * any reference has to match it exactly.
         */
        public static final String GET_STDENT_INFO = "GET_STDENT_INFO";
        public static final String ASSIGNMENTS = "ASSIGNMENTS";
        public static final String API_GET_HOMEWORK_RLYS = "API_GET_HOMEWORK_RLYS";
        public static final String NOTIFICATIONS_READ_UPDATE = "NOTIFICATIONS_READ_UPDATE";
        public static final String RECENT_NOTIFICATIONS = "RECENT_NOTIFICATIONS";
        public static final String ATTENDANCE = "ATTENDANCE";
        public static final String PAY_U_STATUS = "PAY_U_STATUS";
        public static final String GET_GALLERY = "GET_GALLERY";
        public static final String GET_STUDENT_MESSAGES = "GET_STUDENT_MESSAGES";
    }

    /**
     * Unlike the other endpoints, this name uses the ADI_ prefix, but it is built in the same way
     * from BASE_PATH.
     */
    public static final String ADI_GET_ACADEMIC_YEARS = BASE_PATH + "get_tbls_data";
    public static final String API_GET_MSG_CATEGORIE_DATA = BASE_PATH + "get_templates_categories_data";
    public static final String API_GET_CONTACT_INFO = BASE_PATH + "contact_info";
    public static final String API_SEND_MSG_TO_SELECTED_USERS = BASE_PATH + "send_msg_toSelectedUsers";
    public static final String API_GET_STUDENT_LIST = BASE_PATH + "get_students_list";
    public static final String API_GET_STUDENTS_STAFF_GROUPS = BASE_PATH + "get_students_staff_groups";
    public static final String API_SEND_MSG = BASE_PATH + "send_msg";
    public static final String API_GET_OTP = BASE_PATH + "verify_mob_number";
    public static final String API_GET_ALL_BOOKS = BASE_PATH + "library_books_data";
    public static final String API_GET_MY_BOOKS = BASE_PATH + "my_library_books";
    public static final String API_RESERVE_BOOKS = BASE_PATH + "reserve_book";
    public static final String API_GET_STDENT_INFO = BASE_PATH + "student_data";
    public static final String API_GET_ASSIGNMENTS = BASE_PATH + "view_assignments";
    public static final String API_GET_HOMEWORK_RLYS = BASE_PATH + "student_messages_replies";
    public static final String API_RECENT_NOTIFICATIONS = BASE_PATH + "notifications";
    public static final String API_NOTIFICATION_RESPONSE = BASE_PATH + "notifications_response";
    public static final String API_RECENT_NOTIFICATIONS_READ_UPDATE = BASE_PATH + "recent_notification_read_update";
    public static final String API_GET_ATTENDANCE = BASE_PATH + "user_attendance";
    public static final String API_GET_BUSES = BASE_PATH + "get_buses";
    public static final String API_GET_GPS_VALUES = BASE_PATH + "get_gps_values";
    public static final String API_GET_STUDENT_FEE_TOTAL = BASE_PATH + "get_student_fees_totals";
    public static final String API_GET_PAY_U_STATUS = BASE_PATH + "payment_gateway_status";
    public static final String API_GET_GALLERY = BASE_PATH + "media_gallery";
    /**
     * This path already carries a fixed trailing segment, /1, so callers must not append another
     * one.
     */
    public static final String API_SPLASH_SCREEN = BASE_PATH + "splash_screen/1";
    public static final String API_GET_ClASS_TEACHER_CLASS = BASE_PATH + "get_classteacher_class";
    public static final String API_GET_TEACHER_CLASS = BASE_PATH + "get_teacher_classes";
    public static final String API_GET_TEACHER_SUBJECTS = BASE_PATH + "get_teacher_sujects_list";
    public static final String API_SEND_MSG_BY_ADMIN = BASE_PATH + "send_msg_by_admin";
    public static final String API_GET_SENT_CLASS = BASE_PATH + "get_sent_msg_toClassSectionList";
    public static final String API_GET_STAFF_SENT_MSGS = BASE_PATH + "get_staff_sent_messages";
    public static final String API_GET_STAFF_SENT_MSGS_DELETE = BASE_PATH + "del_staff_sent_messages";
    public static final String API_STUDENT_MSG_RLY = BASE_PATH + "student_msgs_reply";
    public static final String API_GET_MESSAGES = BASE_PATH + "get_student_messages";
    public static final String API_GET_STUDENT_PROFILE = BASE_PATH + "student_profile";


}

/*
 * Maps numeric application error codes, such as the code NetErrorParser reads from a 400 response
 * body, to Android string resource IDs for a localized message.
 */
package com.zalsarel.android.api.net.error;

import com.zalsarel.android.api.R;

/**
 * 业务级别的错误代码翻译
 */
public class ErrorCodeParser {

	/**
	 * Returns the resource ID for a listed code and 0 for anything else, including 0 itself;
	 * NetErrorParser replaces a 0 result with its generic message, and TextUtil.trans returns null
	 * for it.
	 */
	public static int getI18NMessageResourceWithErrorCode(int appErrorCode) {
		// Codes are grouped by leading digit (1xxx through 5xxx); a new server code needs its own
		// case and a matching string resource, or it falls through to 0.
		switch (appErrorCode) {
		case 1001:
			return R.string.error_client_authenticate_error;
		case 1002:
			return R.string.net_error_authenticate_user_error;
		case 1003:
			return R.string.net_error_refresh_token_error;
		case 1004:
			return R.string.invalid_user_registration_input;
		// 1005 has no return and falls through, so 1005 and 1006 give the same unauthorized_error
		// message.
		case 1005:
		case 1006:
			return R.string.unauthorized_error;
		case 1101:
			return R.string.net_error_user_not_exist;
		case 1102:
		// 1107 shares the already-exist message with 1102.
		case 1107:
			return R.string.net_error_user_alread_exist;
		case 1103:
			return R.string.net_error_user_profile_not_exist;
		case 1104:
			return R.string.net_error_user_profile_update_error;
		case 1105:
			return R.string.user_email_activated;
		case 1106:
			return R.string.user_email_not_activated;
		case 1201:
			return R.string.net_error_varification_code_error;
		case 1202:
			return R.string.net_error_invalid_mobile_number;
		case 1203:
			return R.string.net_error_invalid_varification;
		case 1204:
			return R.string.verification_time_out;
		case 1205:
			return R.string.verification_out_max_times;
		case 1206:
			return R.string.verification_limit_times;
		case 1301:
			return R.string.net_error_retrieve_info_error;
		case 1302:
			return R.string.net_error_content_share_error;
		case 1401:
			return R.string.net_error_invalid_goal_data_point;
		case 1402:
			return R.string.net_error_create_fetal_fail;
		case 1508:
			return R.string.net_error_bind_qq_exist;
		case 1999:
			return R.string.invalid_3rdparty_account_type;
		case 2001:
			return R.string.net_error_data_point_insert_error;
		case 2002:
			return R.string.no_valid_data_point_to_insert;
		case 2003:
			return R.string.data_not_exist;
		case 2101:
			return R.string.net_error_estimate_body_fat_error;
		case 2102:
			return R.string.net_error_estimate_fetal_weigt_error;
		case 2103:
			return R.string.net_error_health_status_error;
		case 2104:
			return R.string.net_error_weight_change_error;
		case 2202:
			return R.string.invalid_antenatal_check_data;
		case 3001:
			return R.string.net_error_device_not_exist;
		case 3002:
			return R.string.net_error_invalid_device_id;
		case 3003:
			return R.string.net_error_invalid_mac_address;
		case 3004:
			return R.string.net_error_invalid_configuration_error;
		// 3005 and 3006 both resolve to product_not_exist.
		case 3005:
		case 3006:
			return R.string.product_not_exist;
		case 3101:
			return R.string.net_error_device_have_not_binded;
		case 3102:
			return R.string.net_error_device_already_binded;
		case 3201:
			return R.string.net_error_message_not_exist;
		case 3301:
			return R.string.invalid_ip;
		case 3302:
			return R.string.city_not_exist;
		case 4001:
			return R.string.net_error_invalid_parameter_error;
		case 4002:
			return R.string.net_error_parameter_validation_error;
		case 4003:
			return R.string.net_error_invalid_device_token;
		case 5001:
			return R.string.net_error_db_insert_error;
		case 5002:
			return R.string.net_error_db_retrieve_error;
		case 5003:
			return R.string.net_error_db_save_error;
		case 5004:
			return R.string.net_error_db_delete_error;
		case 5005:
			return R.string.net_error_record_not_exist;
		}
		// Android never assigns 0 as a resource ID, so 0 marks an unknown code.
		return 0;
	}

}

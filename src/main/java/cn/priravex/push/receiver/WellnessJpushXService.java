/*
 * Subclasses the JPush JCommonService without adding any behaviour of its own.
 */
package cn.priravex.push.receiver;

import cn.jpush.android.service.JCommonService;

public class WellnessJpushXService extends JCommonService {

}

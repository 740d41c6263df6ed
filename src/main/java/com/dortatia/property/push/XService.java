/*
 * Subclasses the JPush common service without overriding anything, so every behaviour is
 * inherited.
 */
package com.dortatia.property.push;

import cn.jpush.android.service.JCommonService;

public class XService extends JCommonService {
}

/*
 * Registers two route entries, an activity and a provider, into the caller's map keyed by route
 * path. Each entry names its target class by string and passes this class's loader to
 * RouteMeta.build.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;

import java.util.Map;

public class Router$$Group$$webPay implements IRouteGroup {
  @Override
  public   void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/webPay/webPayActivity", RouteMeta.build(this.getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.webPayLib.WebPayActivity", "/webpay/webpayactivity", "webpay", null, -1, -2147483648));
    atlas.put("/webPay/webPayService", RouteMeta.build(this.getClass().getClassLoader(), RouteType.PROVIDER, "com.gs.android.webPayLib.WebPayServiceImpl", "/webpay/webpayservice", "webpay", null, -1, -2147483648));
  }
}

/*
 * Maps the IWebPayPayService interface name to the implementation class that the webPay group also
 * registers as a provider. The service can then be found by interface name rather than by path.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IProviderGroup;

import java.util.Map;

public class Router$$Providers$$webPayLib implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.gs.android.base.service.IWebPayPayService", RouteMeta.build(this.getClass().getClassLoader(), RouteType.PROVIDER, "com.gs.android.webPayLib.WebPayServiceImpl", "/webPay/webPayService", "webPay", null, -1, -2147483648));
  }
}

/*
 * Registers the announcement group's one provider route, resolved with this table's own class
 * loader, when Router first looks up a path under /announcement.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;

import java.util.Map;

public class Router$$Group$$announcement implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/announcement/AnnouncementService", RouteMeta.build(this.getClass().getClassLoader(), RouteType.PROVIDER, "com.gs.android.announcement.AnnouncementServiceImpl", "/announcement/announcementservice", "announcement", null, -1, -2147483648));
  }
}
